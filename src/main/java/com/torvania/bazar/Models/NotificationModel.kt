/*
 * Holds one notification record mapped from JSON by Gson, carrying ad identifiers, like and love
 * flags, and paired plain and EN title and body text.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class NotificationModel(
        @SerializedName("AdId") val adId: Int,
        @SerializedName("CommericalAdId") val commericalAdId: Int,
        val AdViews: String,
        @SerializedName("Type") val type: Int,
        @SerializedName("IsLoved") val isLoved: Boolean,
        @SerializedName("IsLiked") var isLiked: Boolean,
        @SerializedName("Body") val body: String,
        @SerializedName("BodyEN") val bodyEN: String,
        @SerializedName("Date") val date: String,
        val DeviceTaken: String,
        val Id: String,
        val NotificationsId: Int,
        val Title: String,
        val TitleEN: String
    )
