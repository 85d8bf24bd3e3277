/*
 * One governorate entry with its city and areas. Selected is its only var, so it can change after
 * parsing.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class GoverneratesModelsItem(
    val Areas: List<Any>,
    val City: CityX,
    val CityId: Int,
    @SerializedName("GovernerateAR") val governerateAR: String,
    @SerializedName("GovernerateEN") val governerateEN: String,
    @SerializedName("GovernerateId") val governerateId: Int,
    @SerializedName("Selected") var selected: Boolean
)
