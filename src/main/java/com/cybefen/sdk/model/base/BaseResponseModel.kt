package com.cybefen.sdk.model.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The envelope every gateway reply shares; each SDK*Response adds its own "Data" payload.
 */
open class BaseResponseModel {
    /**
     * Null, not false, when a reply has no IsSuccess field, so test it with == true.
     */
    @Expose
    @SerializedName("IsSuccess")
    var isSuccess: Boolean? = null

    @Expose
    @SerializedName("Message")
    var message: String = ""

    @Expose
    @SerializedName("ValidationErrors")
    var validationErrors: List<ValidationErrors>? = null
}
