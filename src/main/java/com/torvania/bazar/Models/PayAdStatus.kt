/*
 * Holds a status and message with ad price, chosen features, totals and balances, filled from JSON
 * through Gson key mapping.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Unannotated fields use their own names as keys, so UserBalance and UserBlance are separate keys
 * filling separate fields.
 */
data class PayAdStatus(
    @SerializedName("AdFeatures") var  adFeatures: List<FeaturesSelected>,
    @SerializedName("AdPrice") var  adPrice: Double,
    var  FreeBalance: Double,
    @SerializedName("Message") var  message: String,
    var  PayedTotal: Double,
    @SerializedName("Status") var  status: Int,
    @SerializedName("Total") var  total: Double,
    @SerializedName("UnPayedTotal") var  unPayedTotal:  Double,
    var  UserBalance: Double,
    @SerializedName("UserBlance") var  userBlance: Double
)
