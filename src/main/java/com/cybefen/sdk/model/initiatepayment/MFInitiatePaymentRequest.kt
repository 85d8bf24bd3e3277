package com.cybefen.sdk.model.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks which payment methods can pay an amount, and what each charges for it.
 * @param invoiceAmount The amount to pay.
 * @param currencyIso One of MFCurrencyISO.
 */
class MFInitiatePaymentRequest(
    @Expose
    @SerializedName("InvoiceAmount")
    var invoiceAmount: Double,

    @Expose
    @SerializedName("CurrencyIso")
    var currencyIso: String
)
