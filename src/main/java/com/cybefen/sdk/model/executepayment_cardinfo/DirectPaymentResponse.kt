package com.cybefen.sdk.model.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *
 * > #### Note <br>
 * > - CardInfo Response Model:
 * after Execute Payment using the Card Information: - getCardInfoResponse().
 * contains info about: if the card is saved or not.
 */
class DirectPaymentResponse(
    @Expose
    @SerializedName("Status")
    var status: String?,

    @Expose
    @SerializedName("ErrorMessage")
    var errorMessage: String? = "",

    @Expose
    @SerializedName("PaymentId")
    var paymentId: String?,

    @Expose
    @SerializedName("Token")
    var token: String?,

    @Expose
    @SerializedName("RecurringId")
    var recurringId: String?,

    @Expose
    @SerializedName("CardInfo")
    var cardInfo: CardInfo?,

    @Expose
    @SerializedName("PaymentURL")
    var paymentURL: String?

) {


}
