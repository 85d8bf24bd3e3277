/*
 * A balance package whose id, name and price all stay strings, with Arabic and English currency
 * labels in mutable fields.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class BalancesModel(
    @SerializedName("PackageId") val packageId: String,
    @SerializedName("PackageName") val packageName: String,
    @SerializedName("PackagePrice") val packagePrice: String,
    @SerializedName("Currency") var currency: String,
    @SerializedName("CurrencyEN") var currencyEN : String
)
