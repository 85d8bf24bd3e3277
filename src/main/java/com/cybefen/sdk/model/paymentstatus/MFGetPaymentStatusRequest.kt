/*
 * Turns one invoice or payment id into the Key and KeyType pair of a status lookup.
 */
package com.cybefen.sdk.model.paymentstatus

import com.cybefen.sdk.utils.MFKeyType

class MFGetPaymentStatusRequest(
    invoiceId: String = "", paymentId: String = ""
) {
    var Key = ""
    var KeyType = ""

    // The id that was supplied becomes the lookup key
    init {
        // If both ids are empty, KeyType becomes the payment-id type and Key is empty; if both are
        // set, neither branch runs and both keep their defaults.
        if (invoiceId.isEmpty()) {
            Key = paymentId
            KeyType = MFKeyType.PAYMENT_ID
        } else if (paymentId.isEmpty()) {
            Key = invoiceId
            KeyType = MFKeyType.INVOICE_ID
        }
    }

}
