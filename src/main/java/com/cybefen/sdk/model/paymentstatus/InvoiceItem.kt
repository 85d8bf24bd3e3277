package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One line of an invoice.
 */
class InvoiceItem(
    @Expose
    @SerializedName("ItemName")
    var itemName: String?,

    @Expose
    @SerializedName("Quantity")
    var quantity: Int?,

    @Expose
    @SerializedName("UnitPrice")
    var unitPrice: Double?
)
