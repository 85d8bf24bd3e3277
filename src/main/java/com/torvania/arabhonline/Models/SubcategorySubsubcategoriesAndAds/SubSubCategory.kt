package com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds

/**
 * Plain data holder. Its id is a String, while the parent SubCategoryId is an Int.
 */
data class SubSubCategory(
    val SubSubCategoryId: String,
    val SubSubCategoryNameAR: String,
    val SubSubCategoryNameEN: String
)
