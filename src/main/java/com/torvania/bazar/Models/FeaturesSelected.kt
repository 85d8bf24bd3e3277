package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Properties without @SerializedName must keep the JSON key as their name.
 */
data class FeaturesSelected(
    @SerializedName("FeatureId") val featureId: String,
    val CreateDate: String,
    val FeatureDescription: String,
    @SerializedName("FeatureNameAR") val featureNameAR: String,
    @SerializedName("FeatureNameEN") val featureNameEN: String,
    @SerializedName("FeaturePrice") val featurePrice: Double,
    val IsPayed: Boolean
)
