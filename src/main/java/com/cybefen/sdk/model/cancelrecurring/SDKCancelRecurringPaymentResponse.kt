/*
 * Gson model for a cancel-recurring-payment reply that maps the JSON "Data" field to a nullable
 * boolean and inherits the rest from BaseResponseModel.
 */
package com.cybefen.sdk.model.cancelrecurring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.model.base.BaseResponseModel

data class SDKCancelRecurringPaymentResponse(

    @Expose
    @SerializedName("Data")
    var response: Boolean?,

    ) : BaseResponseModel()
