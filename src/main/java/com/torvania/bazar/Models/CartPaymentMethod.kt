package com.torvania.bazar.Models

/**
 * ServiceCharge is a Double while TotalAmount is an Int.
 */
data class CartPaymentMethod(
    val CurrencyIso: String,
    val ImageUrl: String,
    val IsDirectPayment: Boolean,
    val PaymentMethodAr: String,
    val PaymentMethodEn: String,
    val PaymentMethodId: Int,
    val ServiceCharge: Double,
    val TotalAmount: Int
)
