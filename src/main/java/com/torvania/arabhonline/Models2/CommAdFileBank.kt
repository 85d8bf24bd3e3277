/*
 * Describes one file tied to a commercial ad, as Gson reads it from JSON.
 */
package com.torvania.arabhonline.Models2

import com.google.gson.annotations.SerializedName

data class CommAdFileBank(
    val CommAdFileBankId: Int,
    @SerializedName("CommericalAdId") val commericalAdId: Int,
    val FileExtension: String,
    @SerializedName("FileURL") val fileURL: String
)
