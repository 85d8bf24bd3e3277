package com.torvania.bazar.Models

/**
 * Pairs one OrderId with the payment methods offered for it.
 */
data class CartPaymentMethodsModel(
    val OrderId: Int,
    val PaymentMethods: ArrayList<CartPaymentMethod>
)
