/*
 * Holds one order's details as read-only values: address parts, contact data, payment flag, totals
 * and an item list.
 */
package com.torvania.bazar.Views_shop

/**
 * As a data class, equality, hashCode and copy use every property; the Any-typed fields take any
 * non-null value.
 */
data class CancelOrderModel(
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
    val OrderId: Int,
    val OrderItems: List<Any>,
    val OrderReferenceNumber: String,
    val OrderTotal: Int,
    val OrderTransaction: Any,
    val OrderTransactionId: Any,
    val PhoneNumber: String,
    val Shipping: Int,
    val Total: Int,
    val User: Any,
    val UserId: Any,
    val UserName: String,
    val street: String
)
