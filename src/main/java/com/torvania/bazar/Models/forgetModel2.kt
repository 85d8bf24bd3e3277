package com.torvania.bazar.Models

/**
 * Sid is mutable while the other fields stay read-only after construction.
 */
data class forgetModel2(
    val Flag: Int,
    val Message: String,
    val MessageEN: String,
    var Sid: String
)
