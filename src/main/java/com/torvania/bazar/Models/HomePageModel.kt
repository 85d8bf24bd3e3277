/*
 * Home screen payload made of categories, slider ads, and three ad lists (latest, most viewed and
 * top), which all share the MostViewedAd type.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class HomePageModel(
    @SerializedName("Categories") val categories: List<Category>,
    @SerializedName("LatestAds") val latestAds: List<MostViewedAd>,
    @SerializedName("MostViewedAds") val mostViewedAds: List<MostViewedAd>,
    @SerializedName("SliderAds") val sliderAds: List<SliderAd>,
    @SerializedName("TopAds") val topAds: List<MostViewedAd>
)
