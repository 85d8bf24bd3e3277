/*
 * A category with its id, Arabic and English names, a mutable selected flag and a nullable
 * ImageBank reference.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class Categories(
    @SerializedName("CategoryId") val categoryId: Int,
    @SerializedName("CategoryNameAR") val categoryNameAR: String,
    @SerializedName("CategoryNameEN") val categoryNameEN: String,
    @SerializedName("Selected") var selected: Boolean,
    @SerializedName("ImageBank") val imageBank:ImageBank?
)
