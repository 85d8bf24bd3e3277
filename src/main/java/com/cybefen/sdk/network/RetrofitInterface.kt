/*
 * Declares the payment service calls as Retrofit POST methods. Each one returns an unstarted Call
 * whose JSON reply the Gson converter turns into its SDK response type. Every method takes the
 * language and the Authorization value as headers, and all but cancelToken also take Content-Type.
 * Paths are relative to the base URL chosen in ApiFactory.create, which is where an instance is
 * obtained.
 */
package com.cybefen.sdk.network

import com.cybefen.sdk.model.cancelrecurring.SDKCancelRecurringPaymentResponse
import com.cybefen.sdk.model.canceltoken.SDKCancelTokenResponse
import com.cybefen.sdk.model.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.model.executepayment.SDKExecutePaymentResponse
import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.model.executepayment_cardinfo.SDKDirectPaymentResponse
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.model.initiatepayment.SDKInitiatePaymentResponse
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.model.paymentstatus.SDKGetPaymentStatusResponse
import com.cybefen.sdk.model.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.model.sendpayment.SDKSendPaymentResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface RetrofitInterface {

    /**
     * Gson serializes the card details as the JSON request body.
     */
    @POST(ApiFactory.API_EXECUTE_DIRECT_PAYMENT) // direct payment with card info
    fun directPayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Body body: MFCardInfo
    ): Call<SDKDirectPaymentResponse>


    /**
     * The caller runs the returned Call with execute or enqueue and reads the reply body as
     * SDKExecutePaymentResponse.
     */
    @POST(ApiFactory.API_EXECUTE_PAYMENT) // execute payment
    fun executePayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Body body: MFExecutePaymentRequest
    ): Call<SDKExecutePaymentResponse>


    @POST(ApiFactory.API_INITIATE_PAYMENT)
    fun initiatePayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Body body: MFInitiatePaymentRequest
    ): Call<SDKInitiatePaymentResponse>


    @POST(ApiFactory.API_GET_PAYMENT_STATUS)
    fun getPaymentStatus(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Body body: MFGetPaymentStatusRequest
    ): Call<SDKGetPaymentStatusResponse>


    /**
     * Sends no body. The token id goes out as a query parameter, so tokenId abc gives
     * v2/CancelToken?token=abc, and no Content-Type header is set.
     */
    @POST(ApiFactory.API_CANCEL_TOKEN)
    fun cancelToken(
        @Header("Accept-Language") lang: String,
        @Header("Authorization") token: String,
        @Query("token") tokenId: String
    ): Call<SDKCancelTokenResponse>


    /**
     * Also sends no body. The recurring id travels as the recurringId query parameter, yet a
     * Content-Type header is still passed.
     */
    @POST(ApiFactory.API_CANCEL_RECURRING_PAYMENT)
    fun cancelRecurringPayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Query("recurringId") recurringId: String
    ): Call<SDKCancelRecurringPaymentResponse>
    
    /**
     * The reply's Data object lands in SDKSendPaymentResponse.response as an
     * MFSendPaymentResponse.
     */
    @POST(ApiFactory.API_SEND_PAYMENT)
    fun sendPayment(
        @Header("Accept-Language") lang: String,
        @Header("Content-Type") contentType: String,
        @Header("Authorization") token: String,
        @Body body: MFSendPaymentRequest
    ): Call<SDKSendPaymentResponse>

}
