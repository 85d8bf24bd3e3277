package com.torvania.bazar.Models

/**
 * Only info is var, letting it be filled after construction while the rest stay fixed.
 */
data class forgetModel(
    val Flag: Int,
    val Message: String,
    val MessageEN: String,
    var info: String
)
