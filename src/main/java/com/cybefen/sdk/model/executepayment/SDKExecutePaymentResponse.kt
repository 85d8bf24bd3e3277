package com.cybefen.sdk.model.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

/**
 * A class for ExecutePayment response base type.
 *
 */
data class SDKExecutePaymentResponse(

    @Expose
    @SerializedName("Data")
    var response: MFExecutePaymentResponse?,

    ) : BaseResponseModel()
