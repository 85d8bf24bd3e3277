package com.torvania.bazar.Models

/**
 * Only AdId is mutable, and it still participates in equals and hashCode.
 */
data class PaymentMethodsModel(
    val PackageId: Int,
    val PaymentMethods: List<PaymentMethod>,
    var AdId:String
)
