/*
 * Mirrors CommAdFileBank's JSON keys; here only FileURL is renamed, to fileURL.
 */
package com.torvania.arabhonline.Models2

import com.google.gson.annotations.SerializedName

data class CommAdFileBankX(
    val CommAdFileBankId: Int,
    val CommericalAdId: Int,
    val FileExtension: String,
    @SerializedName("FileURL") val fileURL: String
)
