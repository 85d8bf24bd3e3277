/*
 * Groups a subcategory's id, names, ads and nested SubSubCategory list from one JSON object.
 */
package com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds

import com.google.gson.annotations.SerializedName

import com.torvania.bazar.Models.MostViewedAd

/**
 * Unannotated properties use their own names as JSON keys.
 */
data class SubcategorySubsubcategoriesAndAds(
    @SerializedName("Ads") val ads: List<MostViewedAd>,
    val SubCategoryId: Int,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    @SerializedName("SubSubCategories") val subSubCategories: List<SubSubCategory>
)
