package com.torvania.bazar.Models

/**
 * Three ad lists share the MostViewedAd shape, so one item type serves all.
 */
data class HomePageModel(
    val Categories: List<Category>,
    val LatestAds: List<MostViewedAd>,
    val MostViewedAds: List<MostViewedAd>,
    val SliderAds: List<SliderAd>,
    val TopAds: List<MostViewedAd>
)
