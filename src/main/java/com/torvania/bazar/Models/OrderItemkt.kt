package com.torvania.bazar.Models

/**
 * Product is typed Any, so equality depends on its runtime equals.
 */
data class OrderItemkt(
    val Name: String,
    val NameEN: String,
    val OrderId: Int,
    val OrderItemId: Int,
    val Price: Int,
    val Product: Any,
    val ProductId: Int,
    val Quantity: Int,
    val Image: Int
)
