package com.torvania.bazar.Models

/**
 * These property names are the JSON keys themselves, so they need no @SerializedName.
 */
data class signModel(
    val msgAr: String,
    val msgEn: String,
    val status: Int,
    val sid: String
)
