/*
 * Holds one city as Gson reads it from JSON, with Arabic and English names, currency, code and
 * phone number.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class City(
    @SerializedName("CityAR") val cityAR: String,
    @SerializedName("CityEN") val cityEN: String,
    @SerializedName("CityId") val cityId: Int,
    val PageUrl: String,
    @SerializedName("Currency") var currency : String,
    @SerializedName("CurrencyEN") var currencyEN : String,
    @SerializedName("Code") var code : String,
    @SerializedName("PhoneNumberNo") var phoneNumberNo : String
)
