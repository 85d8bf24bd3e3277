package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * One order line: read back in the server's orders, and built empty with only productId and
 * quantity set for a new order, so the unset (null) keys are left out of the request.
 */
data class OrderItemkt(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("NameEN") val nameEN: String? = null,
    val OrderId: Int? = null,
    val OrderItemId: Int? = null,
    @SerializedName("Price") val price: Double? = null,
    val Product: Any? = null,
    @SerializedName("ProductId") var productId: String? = null,
    @SerializedName("Quantity") var quantity: String? = null,
    @SerializedName("Image") val image: String? = null
)
