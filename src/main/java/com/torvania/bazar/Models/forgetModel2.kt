/*
 * Uses the same Gson key mapping as forgetModel, and also maps the JSON key Sid onto the
 * reassignable sid property.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class forgetModel2(
    @SerializedName("Flag") val flag: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("MessageEN") val messageEN: String,
    @SerializedName("Sid") var sid: String
)
