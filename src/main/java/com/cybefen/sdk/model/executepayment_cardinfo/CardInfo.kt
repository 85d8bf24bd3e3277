package com.cybefen.sdk.model.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The card a direct payment was charged to, as the gateway reports it back (the number masked).
 */
data class CardInfo(
    @Expose
    @SerializedName("Number")
    var number: String? = "",

    @Expose
    @SerializedName("Brand")
    var brand: String? = ""
)
