package com.torvania.bazar.shopMpdels

import com.google.gson.annotations.SerializedName

/**
 * fileURL reads the "FileURL" key through @SerializedName; the other names are the keys.
 */
data class ProductFileBank(
    val FileExtension: String,
    @SerializedName("FileURL") val fileURL: String,
    val ProductFileBankId: Int,
    val ProductId: Int
)
