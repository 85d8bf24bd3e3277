/*
 * Holds the Data part of a send-payment reply. Gson fills each field from the JSON key in its
 * annotation and leaves any missing key null.
 */
package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MFSendPaymentResponse(
    @SerializedName("InvoiceId")
    @Expose
    var invoiceId: Double?,

    @SerializedName("InvoiceURL")
    @Expose
    var invoiceURL: String?,

    @SerializedName("CustomerReference")
    @Expose
    var customerReference: String?,

    @SerializedName("UserDefinedField")
    @Expose
    var userDefinedField: String?
)
