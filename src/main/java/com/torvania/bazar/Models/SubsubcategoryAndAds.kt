/*
 * Groups one third-level category's id and names with its list of ads, parsed by Gson.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class SubsubcategoryAndAds(
    @SerializedName("Ads") val ads: List<MostViewedAd>,
    val SubSubCategoryId: Int,
    val SubSubCategoryNameAR: String,
    val SubSubCategoryNameEN: String
)
