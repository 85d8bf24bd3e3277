/*
 * Carries the initiate-payment reply's "PaymentMethods" JSON array, which Gson deserialises into
 * an ArrayList of PaymentMethod.
 */
package com.cybefen.sdk.model.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvania.bazar.Models.PaymentMethod

import java.util.ArrayList

class MFInitiatePaymentResponse(

    @Expose
    @SerializedName("PaymentMethods")
    var paymentMethods: ArrayList<PaymentMethod>
)
