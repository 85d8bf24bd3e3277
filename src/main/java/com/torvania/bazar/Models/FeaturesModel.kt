package com.torvania.bazar.Models

/**
 * The id, names and descriptions are read-only. Price, currency and the flags can change after
 * parsing.
 */
data class FeaturesModel(
    val Ads: Any,
    val FeatureId: String,
    val FeatureNameAR: String,
    val FeatureNameEN: String,
    val FeatureDescription: String,
    val FeatureDescriptionEN: String,
    var FeaturePrice: Double,
    var isUsed: Boolean,
    var isSelected: Boolean,
    var Currency: String,
    var CurrencyEN: String
)
