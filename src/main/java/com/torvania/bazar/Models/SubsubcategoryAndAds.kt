package com.torvania.bazar.Models

/**
 * Groups Ads under one sub-sub-category, carrying names in both Arabic and English.
 */
data class SubsubcategoryAndAds(
    val Ads: List<MostViewedAd>,
    val SubSubCategoryId: Int,
    val SubSubCategoryNameAR: String,
    val SubSubCategoryNameEN: String
)
