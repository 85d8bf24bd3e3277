package com.torvania.bazar.Models

/**
 * Charge and total are Double, so arithmetic on them can carry rounding error.
 */
data class PaymentMethod(
    val CurrencyIso: String,
    val ImageUrl: String,
    val IsDirectPayment: Boolean,
    val PaymentMethodAr: String,
    val PaymentMethodEn: String,
    val PaymentMethodId: Int,
    val ServiceCharge: Double,
    val TotalAmount: Double
)
