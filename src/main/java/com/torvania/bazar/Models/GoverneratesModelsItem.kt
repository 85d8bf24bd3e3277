package com.torvania.bazar.Models

/**
 * Selected is the only mutable field, so a selection can be toggled in place without copying.
 */
data class GoverneratesModelsItem(
    val Areas: List<Any>,
    val City: CityX,
    val CityId: Int,
    val GovernerateAR: String,
    val GovernerateEN: String,
    val GovernerateId: Int,
    var Selected: Boolean
)
