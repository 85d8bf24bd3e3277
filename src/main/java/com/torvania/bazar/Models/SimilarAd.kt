/*
 * Holds a related ad's id, price, two titles and its FileBank.
 */
package com.torvania.bazar.Models

data class SimilarAd(
    val AdId: Int,
    val AdPrice: Double,
    val FileBank: FileBank,
    val Title: String,
    val TitleEN: String
)
