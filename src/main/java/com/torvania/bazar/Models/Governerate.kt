/*
 * Governorate record whose properties match JSON keys by their exact names, with Areas left
 * untyped.
 */
package com.torvania.bazar.Models

data class Governerate(
    val Areas: List<Any>,
    val CityId: Int,
    val GovernerateAR: String,
    val GovernerateEN: String,
    val GovernerateId: Int
)
