package com.cybefen.sdk.utils

/**
 * PaymentType values of a direct payment: a saved card token, or the card's own details.
 */
object Const {
    /**
     * Lower-case as written; PaymentType carries exactly these strings.
     */
    const val KEY_TOKEN = "token"
    const val KEY_CARD = "card"
}
