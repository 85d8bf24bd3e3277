package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Body of the new-order request (Api.ApiOrders): the delivery form and the cart lines, under the
 * keys the server's order (AddOrderResult) uses. Unset values stay null and are left out.
 */
class SendProductsOrderModel {
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null

    @SerializedName("Country")
    var country: String? = null

    @SerializedName("City")
    var city: String? = null

    @SerializedName("Area")
    var area: String? = null

    @SerializedName("Block")
    var block: String? = null

    /**
     * Keys are matched exactly, so "street" stays lower-case and "HouseBuliding" keeps its
     * spelling.
     */
    @SerializedName("street")
    var street: String? = null

    @SerializedName("HouseBuliding")
    var houseBuliding: String? = null

    @SerializedName("Number")
    var number: String? = null

    @SerializedName("Notes")
    var notes: String? = null

    /**
     * Null leaves OrderItems out of the body; an empty list sends [].
     */
    @SerializedName("OrderItems")
    var orderItems: ArrayList<OrderItemkt>? = null
}
