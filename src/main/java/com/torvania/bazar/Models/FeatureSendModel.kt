/*
 * Bundles an ad identifier, a flag string and a list of Feature items under the JSON keys AdId,
 * Flag and Features.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

 class FeatureSendModel() {

    @SerializedName("AdId")
    private var adId: String? = null

    @SerializedName("Flag")
    private var Flag: String? = null

     @SerializedName("Features")
     private var features: List<Feature>? = null

    fun getAdId(): String? = adId

    fun setAdId(adId: String) {
        this.adId = adId
    }

    fun getFlag(): String? = Flag

    fun setFlag(Flag: String) {
        this.Flag = Flag
    }

    fun getFeatures(): List<Feature>? = features

    /**
     * Keeps the caller's list reference, so later changes made through a mutable view of that list
     * show here.
     */
    fun setFeatures(features: List<Feature>) {
        this.features = features
    }

}
