package com.torvania.bazar.shopMpdels

/**
 * Property names mirror JSON keys; ProductId is a String here, unlike ProductFileBank's Int.
 */
data class ProductsModelItem(
    val Description: String,
    val DescriptionEN: String,
    val Name: String,
    val NameEN: String,
    val PageUrl: String,
    val Price: Double,
    val ProductFileBanks: List<ProductFileBank?>,
    val ProductId: String,
    val Quantity: Int,
    var count :String
)
