package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One payment attempt on an invoice; error is set when the attempt failed.
 */
class InvoiceTransaction(
    @Expose
    @SerializedName("PaymentId")
    var paymentId: String?,

    @Expose
    @SerializedName("TransactionStatus")
    var transactionStatus: String?,

    @Expose
    @SerializedName("Error")
    var error: String?
)
