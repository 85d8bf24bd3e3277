package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these by reflection; reading a field never assigned throws
 * UninitializedPropertyAccessException.
 */
class SignUpSendModel {

    /**
     * Serialized names must match the JSON keys exactly, case included.
     */
    @SerializedName("PhoneNumber")
    lateinit var PhoneNumber:String

    @SerializedName("ConfirmPassword")
    lateinit var  ConfirmPassword:String

    @SerializedName("Lang")
    lateinit var Lang:String

    @SerializedName("Password")
    lateinit var Password:String

    @SerializedName("Email")
    lateinit var  Email:String

    @SerializedName("CityId")
    lateinit var CityId:String
}
