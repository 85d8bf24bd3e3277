/*
 * An area entry with names, ids, its GovernerateX and a selected flag, which is var so it can
 * change after creation.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class AreasModelItem(
    @SerializedName("AreaAR") val areaAR: String,
    @SerializedName("AreaEN") val areaEN: String,
    @SerializedName("AreaId") val areaId: Int,
    val Governerate: GovernerateX,
    val GovernerateId: Int,
    @SerializedName("Selected") var selected: Boolean
)
