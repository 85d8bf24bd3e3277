/*
 * Immutable record of an ad's id, price, two titles and nested FileBank; equality compares all
 * five fields.
 */
package com.torvania.bazar.Models

data class UserAd(
    val AdId: Int,
    val AdPrice: Double,
    val FileBank: FileBank,
    val Title: String,
    val TitleEN: String
)
