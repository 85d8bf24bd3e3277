package com.torvania.bazar.Models

/**
 * NavigateToLink decides whether Link is followed; dates are kept as raw strings.
 */
data class TodayShowModel(
    val City: String,
    val CityId: Int,
    val EndDate: String,
    val Image: String,
    val Link: String,
    val StartDate: String,
    val TodayShowId: Int,
    val NavigateToLink:Boolean
)
