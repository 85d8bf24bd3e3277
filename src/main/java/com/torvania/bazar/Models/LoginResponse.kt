package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Renamed properties keep the response key in @SerializedName; the others are named as the key.
 * Error fields share this type with the token fields.
 */
data class LoginResponse(

    var access_token: String,
    var expires_in: Int,
    var token_type: String,
    var userName: String,
    @SerializedName("Name") var name: String,
    var error: String,
    var error_description: String,
    @SerializedName("UserBalance") var userBalance: String,
    var UserId: String,
    var Address: String,
    @SerializedName("ImageURL") var imageURL: String,
    var JoinDate: String,
    @SerializedName("CityAR") var cityAR: String,
    @SerializedName("CityEN") var cityEN: String,
    @SerializedName("Currency") var currency:String,
    @SerializedName("CurrencyEN") var currencyEN:String,
    @SerializedName("Code") var code:String,
    @SerializedName("PhoneNumberNo") var phoneNumberNo:String,
    var CityId:String,

    ) {

}
