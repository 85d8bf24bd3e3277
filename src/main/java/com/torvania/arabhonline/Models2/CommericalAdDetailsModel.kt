/*
 * Holds one commercial ad's details: likes, views, CommAdFileBankX files, phone, title and link.
 */
package com.torvania.arabhonline.Models2

import com.google.gson.annotations.SerializedName

/**
 * Only link is var, so it can be reassigned after parsing.
 */
data class CommericalAdDetailsModel(
    @SerializedName("AdLikes") val adLikes: String,
    val AdViews: String,
    @SerializedName("CommAdFileBanks") val commAdFileBanks: List<CommAdFileBankX>,
    val CommericalAdId: String,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    val Title: String,
    @SerializedName("Link") var link: String
)
