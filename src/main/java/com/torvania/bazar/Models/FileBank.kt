package com.torvania.bazar.Models

/**
 * Property names double as JSON keys, so renaming any property breaks parsing.
 */
data class FileBank(
    val AdId: Int,
    val FileBankId: Int,
    val FileExtension: String,
    val FileURL: String

)
