/*
 * Gson model for one category: its id, its two names and its image bank, each read from the
 * annotated key.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("CategoryId") val categoryId: Int,
    @SerializedName("CategoryNameAR") val categoryNameAR: String,
    @SerializedName("CategoryNameEN") val categoryNameEN: String,
    @SerializedName("ImageBank") val imageBank: ImageBank
)
