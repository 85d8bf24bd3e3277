/*
 * Defines the methods through which an implementer receives results: seven deliver a response
 * object or a Boolean, and three deliver an MFError.
 */
package com.cybefen.sdk.views

import com.cybefen.sdk.model.MFError
import com.cybefen.sdk.model.executepayment.MFExecutePaymentResponse
import com.cybefen.sdk.model.executepayment_cardinfo.DirectPaymentResponse
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentResponse
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.model.sendpayment.SDKSendPaymentResponse

interface MFSDKCallback<T> {

    fun onInitiatePaymentSuccess(response: MFInitiatePaymentResponse)

    fun onExecutePaymentSuccess(response: MFExecutePaymentResponse)

    fun onDirectPaymentSuccess(response: DirectPaymentResponse)

    fun onSendPaymentSuccess(response: SDKSendPaymentResponse)

    /**
     * Pairs the error with an invoice id passed as a String.
     */
    fun onExecutePaymentFail(invoiceId: String, error: MFError)

    fun onGetPaymentStatusSuccess(response: MFGetPaymentStatusResponse)

    /**
     * Unlike the other two failure methods, this one still receives the status response along with
     * the error.
     */
    fun onGetPaymentStatusFailed(response: MFGetPaymentStatusResponse, error: MFError)

    /**
     * Reports its result as a single Boolean rather than a response object.
     */
    fun onCancelTokenSuccess(data: Boolean)

    fun onCancelRecurringPaymentSuccess(data: Boolean)

    fun onFail(error: MFError)
}
