package com.torvania.bazar.Models

/**
 * Holds one category with its subcategories and ads, without an image field.
 */
data class CategorySubCategoriesAndAds(
    val Ads: List<MostViewedAd>,
    val CategoryId: Int,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val SubCategories: List<SubCategory>
)
