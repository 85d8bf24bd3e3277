package com.torvania.bazar.Models

/**
 * Extension and URL are separate strings, so neither one is derived from the other.
 */
data class ImageBank(
    val ImageBankId: Int,
    val ImageExtension: String,
    val ImageURL: String
)
