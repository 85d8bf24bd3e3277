package com.torvania.bazar.Models

/**
 * Selected is the only mutable field and holds the current pick state.
 */
data class SubCategories(
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val SubCategoryId: Int,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    var Selected: Boolean
)
