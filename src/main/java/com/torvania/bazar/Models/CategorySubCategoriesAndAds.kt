/*
 * Gson model for one category with its subcategories and ads.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * CategoryId and both name fields have no annotation, so they bind only to identically named JSON
 * keys.
 */
data class CategorySubCategoriesAndAds(
    @SerializedName("Ads") val ads: List<MostViewedAd>,
    val CategoryId: Int,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    @SerializedName("SubCategories") val subCategories: List<SubCategory>
)
