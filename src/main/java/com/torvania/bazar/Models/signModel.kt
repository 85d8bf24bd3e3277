package com.torvania.bazar.Models

/**
 * Unlike the other models, these property names are lower camel case.
 */
data class signModel(
    val msgAr: String,
    val msgEn: String,
    val status: Int,
    val sid: String
)
