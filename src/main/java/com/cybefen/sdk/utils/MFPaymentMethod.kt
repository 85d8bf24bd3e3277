package com.cybefen.sdk.utils

/**
 * Short codes for payment methods; values are case-sensitive strings, so KNET is "kn" while MPGS
 * is uppercase "M".
 */
object MFPaymentMethod {

    /**
     * All payment methods
     */
    const val ALL = "all"

    /**
     * For KNET
     */
    const val KNET = "kn"

    /**
     * For Visa Master
     */
    const val VISA_MASTER = "vm"

    /**
     * For American Express
     */
    const val AMEX = "ae"

    /**
     * For Benefit: Bahrain
     */
    const val BENEFIT = "b"


    /**
     * For mada: Saudi Arabia
     */
    const val MADA = "md"


    /**
     * For UAE Debit cards
     */
    const val DEBIT_CARD_UAE = "uaecc"

    /**
     * For Qatar Debit card
     */
    const val QATAR_DEBIT_CARD = "np"


    /**
     * Same short-code form as the other methods.
     */
    const val SADAD = "s"


    const val MPGS = "M"
}
