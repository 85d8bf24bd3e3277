/*
 * Pairs a slider ad's string id with its FileBank; AdId can be reassigned.
 */
package com.torvania.bazar.Models

data class SliderAd(
    var AdId: String,
    val FileBank: FileBank
)
