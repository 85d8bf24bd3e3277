package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * fileBankId and fileURL take their JSON keys from @SerializedName; the other names are the keys.
 */
data class FileBank(
    val AdId: Int,
    @SerializedName("FileBankId") val fileBankId: Int,
    val FileExtension: String,
    @SerializedName("FileURL") val fileURL: String

)
