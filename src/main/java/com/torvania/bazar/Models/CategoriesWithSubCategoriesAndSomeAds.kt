/*
 * Holds one category parsed by Gson, along with its image, its subcategories and a list of ads.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties bind to JSON keys with exactly the same name, and ImageBankId takes
 * whatever JSON type arrives.
 */
data class CategoriesWithSubCategoriesAndSomeAds(
    @SerializedName("AdDTOs") val adDTOs: List<MostViewedAd>,
    val CategoryId: Int,
    @SerializedName("CategoryNameAR") val categoryNameAR: String,
    @SerializedName("CategoryNameEN") val categoryNameEN: String,
    val ImageBank: ImageBank,
    val ImageBankId: Any,
    @SerializedName("SubCategories") val subCategories: List<SubCategory>
)
