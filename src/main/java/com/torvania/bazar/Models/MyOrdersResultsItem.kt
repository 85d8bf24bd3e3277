package com.torvania.bazar.Models

/**
 * Property names match the order record's keys exactly, so renaming one breaks mapping;
 * OrderTransaction and OrderTransactionId are Any because their shape is unfixed.
 */
data class MyOrdersResultsItem(
    val Area: String,
    val Block: String,
    val City: String,
    val Country: String,
    val CreatedDate: String,
    val Email: String,
    val HouseBuliding: String,
    val IsPayed: Boolean,
    val ItemsTotal: Int,
    val Name: String,
    val Notes: String,
    val Number: String,
    val OrderId: Int,
    val OrderItems: ArrayList<OrderItem>,
    val OrderReferenceNumber: String,
    val OrderTotal: Int,
    val OrderTransaction: Any,
    val OrderTransactionId: Any,
    val PhoneNumber: String,
    val Shipping: Int,
    val UserId: String,
    val UserName: String,
    val street: String
)
