/*
 * Carries the sign-up fields that Gson writes under the annotated capitalized keys.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

class SignUpSendModel {

    /**
     * Each property is lateinit, so reading it in Kotlin before it is assigned throws.
     */
    @SerializedName("PhoneNumber")
    lateinit var phoneNumber:String

    @SerializedName("ConfirmPassword")
    lateinit var  confirmPassword:String

    @SerializedName("Lang")
    lateinit var Lang:String

    @SerializedName("Password")
    lateinit var password:String

    @SerializedName("Email")
    lateinit var  email:String

    @SerializedName("CityId")
    lateinit var cityId:String
}
