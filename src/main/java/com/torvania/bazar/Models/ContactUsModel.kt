package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Data class holding both Arabic and English text for about and address; the four social links may
 * be null, and no field gets a format check.
 */
data class ContactUsModel(
    val AboutCompanyAR: String,
    val AboutCompanyEN: String,
    @SerializedName("AdressAR") val adressAR: String,
    @SerializedName("AdressEN") val adressEN: String,
    val ContactUsDetailsId: String,
    @SerializedName("Email") val email: String,
    @SerializedName("FacebookLink") val facebookLink: String?,
    @SerializedName("InstgramLink") val instgramLink: String?,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("TwitterLink") val twitterLink: String?,
    @SerializedName("YoutubeLink") val youtubeLink: String?
)
