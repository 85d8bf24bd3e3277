/*
 * Holds one commercial ad parsed by Gson, which maps each capitalized JSON key onto a Kotlin
 * property.
 */
package com.torvania.arabhonline.Models2

import com.google.gson.annotations.SerializedName

data class CommericalAdsModel(
        @SerializedName("AdLikes") val adLikes: String,
        @SerializedName("AdViews") val adViews: String,
        @SerializedName("CommAdFileBank") val commAdFileBank: CommAdFileBank,
        @SerializedName("CommericalAdId") val commericalAdId: String,
        val PhoneNumber: String,
        @SerializedName("Title") val title: String,
        @SerializedName("TitleEN") var titleEN:String,
        @SerializedName("IsLiked") var isLiked: Boolean
)
