package com.torvania.bazar.Models

/**
 * Message and MessageEN carry the same text in two languages; Flag holds the status code.
 */
data class ForgetPasswordModel(
		val Flag: Int,
    val Message: String,
		val MessageEN: String


)
