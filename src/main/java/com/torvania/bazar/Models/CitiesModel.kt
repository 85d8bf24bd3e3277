/*
 * Gson model for one city, with its names, currency, code and phone number.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Most fields here are vars, so selected and the others can change after parsing, and PageUrl
 * binds to JSON only by its exact property name.
 */
data class CitiesModel(
    @SerializedName("CityAR") val cityAR:String,
    @SerializedName("CityEN") val cityEN:String,
    @SerializedName("CityId") val cityId:Int,
    @SerializedName("Selected") var selected:Boolean,
    var PageUrl:String,
    @SerializedName("Currency") var currency:String,
    @SerializedName("CurrencyEN") var currencyEN:String,
    @SerializedName("Code") var code:String,
    @SerializedName("PhoneNumberNo") var phoneNumberNo:String
)
