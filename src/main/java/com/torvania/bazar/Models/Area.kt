/*
 * Holds one area's Arabic and English names, its id and its governerate id.
 */
package com.torvania.bazar.Models

data class Area(
    val AreaAR: String,
    val AreaEN: String,
    val AreaId: Int,
    val GovernerateId: Int
)
