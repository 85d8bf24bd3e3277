/*
 * Holds a direct-payment reply: Gson maps the JSON "Data" object into response, leaving it null
 * when absent.
 */
package com.cybefen.sdk.model.executepayment_cardinfo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

internal data class SDKDirectPaymentResponse(

    @Expose
    @SerializedName("Data")
    var response: DirectPaymentResponse?
) : BaseResponseModel()
