package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Each property reads the order record's key named in @SerializedName, or its own name (street);
 * OrderTransaction and OrderTransactionId are Any because their shape is unfixed.
 */
data class MyOrdersResultsItem(
    @SerializedName("Area") val area: String,
    @SerializedName("Block") val block: String,
    @SerializedName("City") val city: String,
    @SerializedName("Country") val country: String,
    @SerializedName("CreatedDate") val createdDate: String,
    @SerializedName("Email") val email: String,
    @SerializedName("HouseBuliding") val houseBuliding: String,
    @SerializedName("IsPayed") val isPayed: Boolean,
    @SerializedName("ItemsTotal") val itemsTotal: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Notes") val notes: String,
    @SerializedName("Number") val number: String,
    @SerializedName("OrderId") val orderId: Int,
    @SerializedName("OrderItems") val orderItems: ArrayList<OrderItemkt>,
    @SerializedName("OrderReferenceNumber") val orderReferenceNumber: String,
    val OrderTotal: Int,
    val OrderTransaction: Any,
    val OrderTransactionId: Any,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    val Shipping: Int,
    val UserId: String,
    val UserName: String,
    val street: String
)
