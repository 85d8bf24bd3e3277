package com.torvania.bazar.Models

/**
 * Selected is the only mutable field, so selection can change without copying; it is not part of
 * the other names.
 */
data class SubSubCategories(
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    val SubSubCategoryId: Int,
    val SubSubCategoryNameAR: String,
    val SubSubCategoryNameEN: String,
var Selected:Boolean
)
