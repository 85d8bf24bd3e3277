package com.cybefen.sdk.model.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A class for ExecutePayment Response.
 *
 */
class MFExecutePaymentResponse(

    /**
     * The unique ID number of the invoice.
     */
    @Expose
    @SerializedName("InvoiceId")
    var invoiceId: Int?,

    /**
     * Once this is set to true, that means the integration in fully DirectPayment, otherwise it will be false
     */
    @Expose
    @SerializedName("IsDirectPayment")
    var isDirectPayment: Boolean?,

    /**
     * The URL where the customer completes the payment.
     */
    @Expose
    @SerializedName("PaymentURL")
    var paymentURL: String?,

    /**
     * Optional. A string that can be used for any purpose like internal ID, UserName, IP Address,
     * or anything.
     */
    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String?,

    /**
     * Optional. A data field for additional data
     * (e.g., multiple invoices selected by the customer in the merchant website).
     */
    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String?
) {

}
