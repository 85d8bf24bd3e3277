/*
 * Gson model of a delivery policy with its id, delivery time, shipping cost, titles and texts, in
 * plain and EN-suffixed sets.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Only ShippingCost is remapped, and every other property is read from a JSON key spelled exactly
 * like its name.
 */
data class PolicesModel(
        val DeliveryPolicyId: Int,
        val DeliveryTime: Int,
        @SerializedName("ShippingCost") val shippingCost: Int,
        val Text: String,
        val Text2: String,
        val Text3: String,
        val TextEN: String,
        val TextEN2: String,
        val TextEN3: String,
        val Title: String,
        val Title2: String,
        val TitleEN: String,
        val TitleEN2: String
)
