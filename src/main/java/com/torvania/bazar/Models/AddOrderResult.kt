/*
 * Carries an order result read from JSON; every property name matches its JSON key except orderId,
 * which @SerializedName maps from OrderId.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson can fill this class without running its constructor, so non-null properties may still hold
 * null when keys are absent.
 */
data class AddOrderResult(
    val Area: String,
    val Block: String,
    val City: String,
    val Country: String,
    val CreatedDate: String,
    val Email: String,
    val HouseBuliding: String,
    val IsPayed: Boolean,
    val Name: String,
    val Notes: String,
    val Number: String,
    @SerializedName("OrderId") val orderId: Int,
    val OrderItems: List<OrderItemkt>,
    val OrderReferenceNumber: String,
    val OrderTotal: Int,
    val OrderTransaction: Any,
    val OrderTransactionId: Any,
    val PhoneNumber: String,
    val Shipping: Int,
    val Total: Int,
    val User: Any,
    val UserId: String,
    val UserName: String,
    val street: String
)
