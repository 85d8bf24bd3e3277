/*
 * Models one Gson-parsed sub-subcategory: an id and names suffixed AR and EN.
 */
package com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps each JSON key to its property.
 */
data class SubSubCategory(
    @SerializedName("SubSubCategoryId") val subSubCategoryId: String,
    @SerializedName("SubSubCategoryNameAR") val subSubCategoryNameAR: String,
    @SerializedName("SubSubCategoryNameEN") val subSubCategoryNameEN: String
)
