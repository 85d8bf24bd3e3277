/*
 * Wraps one feature identifier that Gson maps to the JSON key FeatureId; it stays null until set.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

class Feature {

    @SerializedName("FeatureId")
    private var featureId: String? = null

    fun getFeatureId(): String? = featureId

    fun setFeatureId(featureId: String) {
        this.featureId = featureId
    }

}
