/*
 * Wraps a send-payment reply: the JSON Data object becomes response, next to the fields inherited
 * from BaseResponseModel.
 */
package com.cybefen.sdk.model.sendpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKSendPaymentResponse(
    @SerializedName("Data")
    @Expose
    var response: MFSendPaymentResponse?
) : BaseResponseModel()
