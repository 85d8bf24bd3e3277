package com.torvania.bazar.Models

/**
 * Price is held as a String; Currency and CurrencyEN are mutable.
 */
data class BalancesModel(
    val PackageId: String,
    val PackageName: String,
    val PackagePrice: String,
    var Currency: String,
    var CurrencyEN : String
)
