package com.torvania.bazar.Models

/**
 * ImageBank is nullable; Selected is mutable and affects equality.
 */
data class Categories(
    val CategoryId: Int,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    var Selected: Boolean,
    val ImageBank:ImageBank?
)
