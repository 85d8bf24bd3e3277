/*
 * Holds a city with its list of Governerate entries; unlike City, PhoneNumberNo is an Int.
 */
package com.torvania.bazar.Models

data class CityX(
    val CityAR: String,
    val CityEN: String,
    val CityId: Int,
    val Code: String,
    val Currency: String,
    val CurrencyEN: String,
    val Governerates: List<Governerate>,
    val PageUrl: String,
    val PhoneNumberNo: Int
)
