package com.torvania.bazar.Models

/**
 * All fields are var; changing one after hashing breaks lookups in hash-based collections.
 */
data class PayAdStatus(
    var  AdFeatures: List<AdFeature>,
    var  AdPrice: Double,
    var  FreeBalance: Double,
    var  Message: String,
    var  PayedTotal: Double,
    var  Status: Int,
    var  Total: Double,
    var  UnPayedTotal:  Double,
    var  UserBalance: Double,
    var  UserBlance: Double
)
