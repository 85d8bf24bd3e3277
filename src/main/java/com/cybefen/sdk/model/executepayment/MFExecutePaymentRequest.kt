package com.cybefen.sdk.model.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Creates an invoice to be paid with one of the methods InitiatePayment listed.
 * @param paymentMethodId The PaymentMethodId chosen.
 * @param invoiceValue The amount to pay.
 */
class MFExecutePaymentRequest(
    @Expose
    @SerializedName("PaymentMethodId")
    var paymentMethodId: Int,

    @Expose
    @SerializedName("InvoiceValue")
    var invoiceValue: Double
) {
    /**
     * Optional and null unless set; Gson leaves null fields out of the body unless its builder
     * serializes nulls.
     */
    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String? = null

    /**
     * Optional as well, and null unless set.
     */
    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String? = null
}
