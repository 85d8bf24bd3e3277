package com.torvania.arabhonline.Models2

/**
 * Same fields and types as CommAdFileBankX; the two classes are separate types and do not convert
 * implicitly.
 */
data class CommAdFileBank(
    val CommAdFileBankId: Int,
    val CommericalAdId: Int,
    val FileExtension: String,
    val FileURL: String
)
