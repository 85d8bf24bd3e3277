package com.torvania.bazar.shopMpdels

import com.google.gson.annotations.SerializedName

/**
 * Keys come from @SerializedName or the name; ProductId is a String, unlike ProductFileBank's Int.
 */
data class ProductsModelItem(
    @SerializedName("Description") val description: String,
    @SerializedName("DescriptionEN") val descriptionEN: String,
    @SerializedName("Name") val name: String,
    @SerializedName("NameEN") val nameEN: String,
    val PageUrl: String,
    @SerializedName("Price") val price: Double,
    @SerializedName("ProductFileBanks") val productFileBanks: List<ProductFileBank>,
    @SerializedName("ProductId") val productId: String,
    @SerializedName("Quantity") val quantity: Int,
    var count :String
)
