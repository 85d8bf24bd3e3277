/*
 * Builds the Retrofit service behind RetrofitInterface from path constants and a base URL held in
 * shared mutable fields. create uses FULL_URL when it is set and BASE_URL otherwise, then clears
 * FULL_URL, so a full URL must be assigned just before the create call it is meant for. Each call
 * builds a new OkHttp client with three-minute timeouts.
 */
package com.cybefen.sdk.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiFactory {
    var BASE_URL = ""
    var FULL_URL = ""

    //Cancel Recurring Payment
    const val API_CANCEL_RECURRING_PAYMENT = "v2/CancelRecurringPayment"

    //CancelToken
    const val API_CANCEL_TOKEN = "v2/CancelToken"

    // Direct Payment
    const val API_EXECUTE_DIRECT_PAYMENT = "?"

    //ExecutePayment
    const val API_EXECUTE_PAYMENT = "v2/ExecutePayment"

    //GetPaymentStatus
    const val API_GET_PAYMENT_STATUS = "v2/GetPaymentStatus"

    //InitiatePayment
    const val API_INITIATE_PAYMENT = "v2/InitiatePayment"

    //Invoices
    const val API_INVOICES_CREATE = "ApiInvoices/CreateInvoiceIso"
    const val API_INVOICES_TRANSACTION = "ApiInvoices/Transaction/{payment_id}"

    //sendpayment
    const val API_SEND_PAYMENT = "v2/SendPayment"

    //master visa payment
    const val API_VISA_MASTER_PAYMENT = "ApiInvoices/ManageDirectPayment"

    //Token
    const val LOGIN_API = "Token"


    fun create(): RetrofitInterface {
        val interceptor = HttpLoggingInterceptor()
        // Requests carry the authorization token and card data, so nothing is logged
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .build()

        val base_url = if (FULL_URL.isEmpty()) BASE_URL else FULL_URL

        // A full URL is used for a single call only
        if (FULL_URL.isNotEmpty()) FULL_URL = ""

        // Retrofit throws if the chosen URL is not a valid HTTP URL or its path lacks a trailing
        // slash, so BASE_URL must be set before create runs.
        return Retrofit.Builder()
            .baseUrl(base_url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(RetrofitInterface::class.java)
    }
}
