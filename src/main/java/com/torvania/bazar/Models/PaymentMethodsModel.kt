/*
 * Groups the payment options listed for one package and ad id.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class PaymentMethodsModel(
    val PackageId: Int,
    @SerializedName("PaymentMethods") val paymentMethods: List<PaymentMethod>,
    @SerializedName("AdId") var adId:String
)
