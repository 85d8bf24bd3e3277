package com.torvania.bazar.shopMpdels

/**
 * Property names match the JSON keys, so renaming them breaks deserialization.
 */
data class ProductFileBank(
    val FileExtension: String,
    val FileURL: String,
    val ProductFileBankId: Int,
    val ProductId: Int
)
