/*
 * Gson fills a message and a model state from the JSON keys Message and ModelState.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeneralResponse {
    /**
     * Both properties are lateinit, so reading one that the JSON lacked throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("Message")
    @Expose
    lateinit var message: String
    @SerializedName("ModelState")
    @Expose
    lateinit var modelState: ModelState
}
