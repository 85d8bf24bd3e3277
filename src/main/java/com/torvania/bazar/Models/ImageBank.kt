/*
 * Image record in which only imageURL is renamed, while the other properties match JSON keys by
 * name.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class ImageBank(
    val ImageBankId: Int,
    val ImageExtension: String,
    @SerializedName("ImageURL") val imageURL: String
)
