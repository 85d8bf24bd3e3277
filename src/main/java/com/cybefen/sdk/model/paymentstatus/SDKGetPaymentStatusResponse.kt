/*
 * Wraps the payment-status reply: Gson maps the JSON "Data" object into response, which is null
 * when that key is absent.
 */
package com.cybefen.sdk.model.paymentstatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

internal data class SDKGetPaymentStatusResponse(

    @Expose
    @SerializedName("Data")
    var response: MFGetPaymentStatusResponse?
) : BaseResponseModel()
