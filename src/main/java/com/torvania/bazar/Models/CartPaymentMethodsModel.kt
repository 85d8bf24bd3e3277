/*
 * Pairs an order id with the list of payment methods offered for that order.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class CartPaymentMethodsModel(
    val OrderId: Int,
    @SerializedName("PaymentMethods") val paymentMethods: ArrayList<CartPaymentMethod>
)
