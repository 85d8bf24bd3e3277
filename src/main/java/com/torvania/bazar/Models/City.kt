package com.torvania.bazar.Models

/**
 * Data class, so equals, hashCode and copy cover all eight fields; PhoneNumberNo is a String here.
 */
data class City(
    val CityAR: String,
    val CityEN: String,
    val CityId: Int,
    val PageUrl: String,
    var Currency : String,
    var CurrencyEN : String,
    var Code : String,
    var PhoneNumberNo : String
)
