package com.torvania.bazar.Models

/**
 * No SerializedName annotations, so property names must match the JSON keys exactly.
 */
data class FeaturesSelected(
    val FeatureId: String,
    val CreateDate: String,
    val FeatureDescription: String,
    val FeatureNameAR: String,
    val FeatureNameEN: String,
    val FeaturePrice: Double,
    val IsPayed: Boolean
)
