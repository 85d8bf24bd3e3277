/*
 * Holds one third-level category parsed by Gson, with its own names and its parents' names in both
 * languages.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * The selected flag is the only var, so it can be changed after parsing.
 */
data class SubSubCategories(
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    @SerializedName("SubSubCategoryId") val subSubCategoryId: Int,
    @SerializedName("SubSubCategoryNameAR") val subSubCategoryNameAR: String,
    @SerializedName("SubSubCategoryNameEN") val subSubCategoryNameEN: String,
@SerializedName("Selected") var selected:Boolean
)
