/*
 * Gson maps the capitalized JSON keys Flag, Message and MessageEN onto lowercase properties; info
 * has no annotation, so Gson matches it by its own name.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class forgetModel(
    @SerializedName("Flag") val flag: Int,
    @SerializedName("Message") val message: String,
    @SerializedName("MessageEN") val messageEN: String,
    var info: String
)
