package com.torvania.bazar.Models

/**
 * Description is non-null in Kotlin but may still be null when Gson fills it.
 */
data class PaymentsModel(
    val Description: String

)
