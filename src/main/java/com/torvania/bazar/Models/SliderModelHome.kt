/*
 * Holds the home slider items alongside the total page count.
 */
package com.torvania.bazar.Models

data class SliderModelHome(
    var TotalPages: Int,
    var data: List<DataSlider>
)
