/*
 * Describes one feature with Arabic and English names, descriptions and currencies, plus a price;
 * Gson uses the annotated keys, while Ads, isUsed and isSelected keep their own names as keys.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class FeaturesModel(
    val Ads: Any,
    @SerializedName("FeatureId") val featureId: String,
    @SerializedName("FeatureNameAR") val featureNameAR: String,
    @SerializedName("FeatureNameEN") val featureNameEN: String,
    @SerializedName("FeatureDescription") val featureDescription: String,
    @SerializedName("FeatureDescriptionEN") val featureDescriptionEN: String,
    @SerializedName("FeaturePrice") var featurePrice: Double,
    var isUsed: Boolean,
    var isSelected: Boolean,
    @SerializedName("Currency") var currency: String,
    @SerializedName("CurrencyEN") var currencyEN: String
)
