/*
 * Describes one payment option: Arabic and English labels, image, currency, service charge and
 * total amount.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName keep their capitalized names as JSON keys.
 */
data class PaymentMethod(
    val CurrencyIso: String,
    @SerializedName("ImageUrl") val imageUrl: String,
    val IsDirectPayment: Boolean,
    @SerializedName("PaymentMethodAr") val paymentMethodAr: String,
    @SerializedName("PaymentMethodEn") val paymentMethodEn: String,
    @SerializedName("PaymentMethodId") val paymentMethodId: Int,
    val ServiceCharge: Double,
    val TotalAmount: Double
)
