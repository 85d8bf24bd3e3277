package com.cybefen.sdk.model.executepayment_cardinfo

import com.cybefen.sdk.utils.Const

/** ### A class for request to execute payment using Card Info (BSMPG)
 * #### Note <br>
 * When the `Bypass3DS` is set to `true`,
 * it means you don't need to redirect the customer to Payment URL to complete the given payment method,
 * and you will get the full response from the getCardInfoResponse() method.
 */
class MFCardInfo {

    /**
     * Property names are capitalised on purpose, so a serializer that uses field names emits these
     * exact keys.
     */
    private var IsRecurring: Boolean? = null
    private var IntervalDays: Int? = null

    /**
     * Only Bypass3DS is public, so callers may change it after construction.
     */
    var Bypass3DS: Boolean? = null

    private var PaymentType: String? = null
    private var Token: String? = null
    private var Card: CardInfo? = null

    private var SaveToken: Boolean? = null

    /** ### Constructor
     * - Use this call when you want to execute payment with a token.
     */
    internal constructor(cardToken: String) {
        // A token payment starts non-recurring, with no Card and no SaveToken set.
        IsRecurring = false
        Bypass3DS = true // Merchant can set it

        PaymentType = Const.KEY_TOKEN
        Token = cardToken
    }

    /** ### Constructor
     * - Use this call to execute payment with Card info.
     *
     * You should pass card field info like: number, expiryMonth, expiryYear, securityCode.
     *
     * @param number (String) The card number.
     * @param expiryMonth (String) The Expiry month.
     * @param expiryYear (String) The Expiry year.
     * @param securityCode (String) The Security code.
     * @param saveToken (Boolean) To save the card or not.
     * @param bypass3DS (Boolean) To pass 3DS or not.
     */
    internal constructor(
        number: String, expiryMonth: String, expiryYear: String, securityCode: String,
        saveToken: Boolean = false,
        bypass3DS: Boolean = true
    ) {

        // This first Bypass3DS assignment is overwritten a few lines below by the bypass3DS
        // argument.
        IsRecurring = false
        Bypass3DS = true // Merchant can set it

        // Only one of Card or Token is ever set, and PaymentType says which.
        PaymentType = Const.KEY_CARD
        Card = CardInfo(number, expiryMonth, expiryYear, securityCode)
        SaveToken = saveToken // Merchant can set it
        Bypass3DS = bypass3DS // Merchant can set it
    }

    /**
     * Marks the payment as recurring every `intervalDays` days and turns off saving the token.
     * @param intervalDays (Int) The number of days between each billing occurrence (cycle) for recurring invoice.
     */
    internal fun setRecurringIntervalDays(intervalDays: Int) {
        // Calling this clears SaveToken even when the card constructor set it to true.
        IsRecurring = true
        IntervalDays = intervalDays

        SaveToken = false
    }

    /**
     * Private nested type, distinct from the public CardInfo in the same package.
     */
    private data class CardInfo(
        var Number: String,
        var ExpiryMonth: String,
        var ExpiryYear: String,
        var SecurityCode: String
    )
}
