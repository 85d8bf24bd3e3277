package com.torvania.bazar.Models

/**
 * Fields are non-null, so a missing or null value in parsed input breaks the no-null guarantee;
 * Category is typed Any.
 */
data class SubCategory(
    val Category: Any,
    val CategoryId: Int,
    val CreateAt: String,
    val ImageBank: ImageBank,
    val ImageBankId: Int,
    val Order: Int,
    val PageUrl: String,
    val ShowOnMenu: Boolean,
    val SubCategoryId: Int,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String
)
