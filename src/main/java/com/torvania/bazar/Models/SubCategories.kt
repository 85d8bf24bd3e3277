/*
 * Holds a bilingual subcategory with its parent category names, as parsed by Gson.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class SubCategories(
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    @SerializedName("SubCategoryId") val subCategoryId: Int,
    @SerializedName("SubCategoryNameAR") val subCategoryNameAR: String,
    @SerializedName("SubCategoryNameEN") val subCategoryNameEN: String,
    @SerializedName("Selected") var selected: Boolean
)
