/*
 * Gson model of a user profile: contact details, string balances, a nested City object plus flat
 * city, currency and code fields.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties such as CityId and PhoneNumberNo use their own names as JSON keys.
 */
data class ProfileResponse(
        var Id:String,
        @SerializedName("Name") var name:String,
        @SerializedName("Address") var address:String,
        @SerializedName("PhoneNumber") var phoneNumber:String,
        @SerializedName("Email") var email:String,
        @SerializedName("ImageURL") var imageURL:String,
        @SerializedName("UserBalance") var userBalance:String,
        @SerializedName("FreePackageBalance") var freePackageBalance:String,
        @SerializedName("City") var city:City,
        var CityId:String,
        var CityAR:String,
        var CityEN:String,
        var Currency:String,
        var CurrencyEN:String,
        var Code:String,
        var PhoneNumberNo:String
)
