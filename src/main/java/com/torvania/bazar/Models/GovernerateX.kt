/*
 * Same governorate shape as Governerate, but with a typed Area list and an untyped City.
 */
package com.torvania.bazar.Models

data class GovernerateX(
    val Areas: List<Area>,
    val City: Any,
    val CityId: Int,
    val GovernerateAR: String,
    val GovernerateEN: String,
    val GovernerateId: Int
)
