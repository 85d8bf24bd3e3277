/*
 * Holds one subcategory record parsed by Gson, with its names in Arabic and English.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Fields without an annotation map to JSON keys spelled exactly as the property names.
 */
data class SubCategory(
    val Category: Any,
    val CategoryId: Int,
    val CreateAt: String,
    @SerializedName("ImageBank") val imageBank: ImageBank,
    val ImageBankId: Int,
    val Order: Int,
    val PageUrl: String,
    val ShowOnMenu: Boolean,
    @SerializedName("SubCategoryId") val subCategoryId: Int,
    @SerializedName("SubCategoryNameAR") val subCategoryNameAR: String,
    @SerializedName("SubCategoryNameEN") val subCategoryNameEN: String
)
