/*
 * One payment option for a cart, with localized names, image, currency code, service charge and
 * total.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName, such as CurrencyIso, take JSON keys spelled as the property
 * name.
 */
data class CartPaymentMethod(
    val CurrencyIso: String,
    @SerializedName("ImageUrl") val imageUrl: String,
    val IsDirectPayment: Boolean,
    @SerializedName("PaymentMethodAr") val paymentMethodAr: String,
    @SerializedName("PaymentMethodEn") val paymentMethodEn: String,
    @SerializedName("PaymentMethodId") val paymentMethodId: Int,
    val ServiceCharge: Double,
    val TotalAmount: Int
)
