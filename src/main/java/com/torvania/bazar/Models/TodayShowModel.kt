/*
 * Holds one show entry parsed by Gson, tied to a city, with an image, a link, a navigation flag
 * and dates kept as plain strings.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class TodayShowModel(
    val City: String,
    val CityId: Int,
    val EndDate: String,
    @SerializedName("Image") val image: String,
    @SerializedName("Link") val link: String,
    val StartDate: String,
    @SerializedName("TodayShowId") val todayShowId: Int,
    @SerializedName("NavigateToLink") val navigateToLink:Boolean
)
