package com.cybefen.sdk.utils

/**
 * The value says which kind of id a status lookup carries.
 */
object MFKeyType {
    /**The key type can be InvoiceId, or PaymentId */
    const val INVOICE_ID = "InvoiceId"
    const val PAYMENT_ID = "PaymentId"
}
