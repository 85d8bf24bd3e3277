/*
 * Holds an invoice's status as Gson reads it from the payment-status reply, with each JSON key
 * mapped by @SerializedName onto a nullable property. Every property starts null, so a key missing
 * from the JSON leaves null here rather than a default. The object is built either empty or
 * through a constructor that sets all fifteen properties at once.
 */
package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MFGetPaymentStatusResponse {
    @Expose
    @SerializedName("InvoiceId")
    var invoiceId: Int? = null

    @Expose
    @SerializedName("InvoiceStatus")
    var invoiceStatus: String? = null

    @Expose
    @SerializedName("InvoiceReference")
    var invoiceReference: String? = null

    @Expose
    @SerializedName("CustomerReference")
    var customerReference: String? = null

    /**
     * Dates stay as the raw JSON strings; nothing in this class parses them.
     */
    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String? = null

    @Expose
    @SerializedName("ExpiryDate")
    var expiryDate: String? = null

    /**
     * invoiceValue is the numeric Double, while invoiceDisplayValue below is a separate String
     * property that is not derived from it.
     */
    @Expose
    @SerializedName("InvoiceValue")
    var invoiceValue: Double? = null

    @Expose
    @SerializedName("Comments")
    var comments: String? = null

    @Expose
    @SerializedName("CustomerName")
    var customerName: String? = null

    @Expose
    @SerializedName("CustomerMobile")
    var customerMobile: String? = null

    @Expose
    @SerializedName("CustomerEmail")
    var customerEmail: String? = null

    @Expose
    @SerializedName("UserDefinedField")
    var userDefinedField: String? = null

    @Expose
    @SerializedName("InvoiceDisplayValue")
    var invoiceDisplayValue: String? = null

    /**
     * Gson uses the declared generic types to build InvoiceItem and InvoiceTransaction elements; a
     * JSON null or a missing key leaves these lists null, not empty.
     */
    @Expose
    @SerializedName("InvoiceItems")
    var invoiceItems: List<InvoiceItem>? = null

    @Expose
    @SerializedName("InvoiceTransactions")
    var invoiceTransactions: List<InvoiceTransaction>? = null

    /**
     * The no-arg constructor lets Gson create the object normally, so the null initialisers run
     * before the JSON values are filled in.
     */
    constructor()

    /**
     * Takes non-null Strings and lists but stores them in nullable properties; only invoiceId and
     * invoiceValue accept null.
     */
    constructor(
        invoiceId: Int?,
        invoiceStatus: String,
        invoiceReference: String,
        customerReference: String,
        createdDate: String,
        expiryDate: String,
        invoiceValue: Double?,
        comments: String,
        customerName: String,
        customerMobile: String,
        customerEmail: String,
        userDefinedField: String,
        invoiceDisplayValue: String,
        invoiceItems: List<InvoiceItem>,
        invoiceTransactions: List<InvoiceTransaction>
    ) {
        this.invoiceId = invoiceId
        this.invoiceStatus = invoiceStatus
        this.invoiceReference = invoiceReference
        this.customerReference = customerReference
        this.createdDate = createdDate
        this.expiryDate = expiryDate
        this.invoiceValue = invoiceValue
        this.comments = comments
        this.customerName = customerName
        this.customerMobile = customerMobile
        this.customerEmail = customerEmail
        this.userDefinedField = userDefinedField
        this.invoiceDisplayValue = invoiceDisplayValue
        this.invoiceItems = invoiceItems
        this.invoiceTransactions = invoiceTransactions
    }
}
