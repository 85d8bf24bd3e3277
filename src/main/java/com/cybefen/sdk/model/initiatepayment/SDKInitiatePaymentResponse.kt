/*
 * Wraps the initiate-payment reply: Gson maps the JSON "Data" object into response, which is null
 * if absent.
 */
package com.cybefen.sdk.model.initiatepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

internal data class SDKInitiatePaymentResponse(

    @Expose
    @SerializedName("Data")
    var response: MFInitiatePaymentResponse?
) : BaseResponseModel()
