package com.torvania.bazar.Models

/**
 * Selected is mutable, so toggling it changes equals and hashCode.
 */
data class AreasModelItem(
    val AreaAR: String,
    val AreaEN: String,
    val AreaId: Int,
    val Governerate: GovernerateX,
    val GovernerateId: Int,
    var Selected: Boolean
)
