package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Creates an invoice and sends its link to the customer.
 * @param invoiceValue The amount to pay.
 * @param customerName The customer's name.
 * @param notificationOption One of MFNotificationOption.
 */
class MFSendPaymentRequest(
    @Expose
    @SerializedName("InvoiceValue")
    var invoiceValue: Double,

    @Expose
    @SerializedName("CustomerName")
    var customerName: String,

    @Expose
    @SerializedName("NotificationOption")
    var notificationOption: String
) {
    /** One of MFCurrencyISO. */
    @Expose
    @SerializedName("DisplayCurrencyIso")
    var displayCurrencyIso: String? = null

    /** One of MFMobileISO. */
    @Expose
    @SerializedName("MobileCountryCode")
    var mobileCountryCode: String? = null

    /**
     * Optional, like every setter below; a value left null is left out of the JSON under Gson's
     * default settings.
     */
    @Expose
    @SerializedName("CustomerMobile")
    var customerMobile: String? = null

    /**
     * Optional; null unless the caller sets it.
     */
    @Expose
    @SerializedName("CustomerEmail")
    var customerEmail: String? = null

    /** One of MFInvoiceLanguage. */
    @Expose
    @SerializedName("Language")
    var language: Int? = null

    /**
     * Optional free text sent with the invoice; null unless set.
     */
    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String? = null

    /**
     * Optional free text sent with the invoice; null unless set.
     */
    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String? = null
}
