/*
 * Wraps each payment-gateway endpoint as a method that builds a Retrofit call through
 * ApiFactory.create(), enqueues it, and turns the outcome into exactly one callback on the
 * listener given at construction. Every response handler sorts outcomes the same way: HTTP 200
 * goes to a success callback, 500 becomes the fixed serverError text, any other status has its
 * error body rendered by parseErrorMessage, and a call that gets no response becomes code -2.
 * Payment-execution and status paths report failures through onExecutePaymentFail with an invoice
 * id, while the rest use onFail. Direct payment also rewrites ApiFactory's shared FULL_URL before
 * it builds its call.
 */
package com.cybefen.sdk.views

import com.cybefen.sdk.model.MFError
import com.cybefen.sdk.model.base.ValidationErrors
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
import com.cybefen.sdk.network.ApiFactory

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The only per-instance state is the listener and three constant strings, so each enqueued request
 * reports independently to the same listener, and one instance can start several requests.
 */
class MFSDKController(val listener: MFSDKCallback<Any>) {
    val configError = "Configuration error"
    /**
     * Paired with code -2 whenever Retrofit calls onFailure, so the listener can tell that no HTTP
     * response arrived.
     */
    val internetConnectionError = "Internet connection error"
    /**
     * Replaces whatever body came back whenever the status is exactly 500; the body is not parsed
     * in that case.
     */
    val serverError = "Server is down, please contact the SDK developer"

    /**
     * Turns a JSON error body into one line per entry, "Message" first and then "Name --> Error"
     * for each validation error, each ending in "\r\n". A body with neither key, one that fails
     * to parse inside the try, or one that is not JSON at all (an HTML or plain-text error page)
     * falls back to the raw body text.
     */
    private fun parseErrorMessage(error: String): String {
        val jsonObject = try { JSONObject(error) } catch (e: JSONException) { return error }
        return try {
            var message = ""

            if (jsonObject.has("Message"))
                message = jsonObject.getString("Message") + "\r\n"

            if (jsonObject.has("ValidationErrors")) {
                val array = jsonObject.getJSONArray("ValidationErrors")
                for (i in 0 until array.length()) {
                    val `object` = array.getJSONObject(i)
                    // JSONObject's indexer throws when "Name" or "Error" is missing, so one
                    // incomplete entry sends control to the catch, and the whole raw body is
                    // returned, including any Message already gathered.
                    message += `object`["Name"].toString() + " --> " + `object`["Error"] + "\r\n"
                }
            }
            // Example: {"Message":"Invalid
            // data","ValidationErrors":[{"Name":"Amount","Error":"Required"}]} gives "Invalid
            // data\r\nAmount --> Required\r\n", while {"Code":5} has neither key and returns the
            // body unchanged.
            if (message.isEmpty()) error else message

        } catch (e: Exception) {
            e.printStackTrace()
            error
        }
    }
    /**
     * Overload for errors that arrive inside a decoded 200 body, so there is no raw text to fall
     * back on.
     */
    private fun parseErrorMessage(msg: String?, validationErrors: List<ValidationErrors>?): String {
        // A null or empty msg adds nothing. For example, msg "Bad card" with one error named
        // "CardNumber" with error "Invalid" gives "Bad card\r\nCardNumber --> Invalid\r\n".
        var message = if (msg != null && msg.isNotEmpty())
            msg + "\r\n"
        else
            ""

        if (validationErrors != null) {
            for (validationError in validationErrors) {
                message += validationError.name + " --> " + validationError.error + "\r\n"
            }
        }
        // Unlike the String overload, this has no fallback: a null message and null errors return
        // an empty string.
        return message
    }

    /* Send Payment */
    fun sendPaymentAPI(lang: String, token: String, sendPaymentModel: MFSendPaymentRequest) {
        ApiFactory.create().sendPayment(lang, "application/json", token, sendPaymentModel)
            .enqueue(object : Callback<SDKSendPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKSendPaymentResponse>,
                    response: Response<SDKSendPaymentResponse>
                ) {
                    // The listener gets the whole decoded body here, whereas initiate and execute
                    // pass on only its inner response field.
                    if (response.code() == 200) {
                        listener.onSendPaymentSuccess(response.body()!!)
                    } else if (response.code() == 500) {
                        listener.onFail(MFError(response.code(), serverError))
                    } else {
                        // OkHttp's ResponseBody.string() reads the stream to its end and can be
                        // consumed only once, so it is read a single time and handed straight to
                        // the parser.
                        listener.onFail(MFError(response.code(), parseErrorMessage(response.errorBody()!!.string())))
                    }
                }

                override fun onFailure(call: Call<SDKSendPaymentResponse>, t: Throwable) {
                    // The Throwable is not inspected, so timeouts, connection errors and any
                    // exception Retrofit reports here all reach the listener as the same -2
                    // message.
                    listener.onFail(MFError(-2, internetConnectionError))
                }

            })
    }

    /* Initiate Payment */
    fun initiatePaymentAPI(lang: String, token: String, request: MFInitiatePaymentRequest) {
        ApiFactory.create().initiatePayment(lang, "application/json", token, request)
            .enqueue(object : Callback<SDKInitiatePaymentResponse> {
                override fun onResponse(
                    call: Call<SDKInitiatePaymentResponse>,
                    response: Response<SDKInitiatePaymentResponse>
                ) {
                    if (response.code() == 200) {
                        // Success unwraps the body's response field, so the listener never sees
                        // the envelope around it.
                        listener.onInitiatePaymentSuccess(response.body()!!.response!!)
                    } else if (response.code() == 500) {
                        listener.onFail(MFError(response.code(), serverError))
                    } else {
                        listener.onFail(MFError(response.code(), parseErrorMessage(response.errorBody()!!.string())))
                    }
                }

                override fun onFailure(call: Call<SDKInitiatePaymentResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))
                }

            })
    }

    /* Execute Payment */
    fun executePaymentAPI(
        lang: String,
        token: String,
        mfExecutePaymentRequest: MFExecutePaymentRequest
    ) {
        ApiFactory.create().executePayment(lang, "application/json", token, mfExecutePaymentRequest)
            .enqueue(object : Callback<SDKExecutePaymentResponse> {
                override fun onResponse(
                    call: Call<SDKExecutePaymentResponse>,
                    response: Response<SDKExecutePaymentResponse>
                ) {
                    if (response.code() == 200) {
                        listener.onExecutePaymentSuccess(response.body()!!.response!!)
                    } else if (response.code() == 500) {
                        // Execute failures go through onExecutePaymentFail with an empty invoice
                        // id, since this request yields no id before the gateway answers.
                        listener.onExecutePaymentFail("", MFError(response.code(), serverError))
                    } else {
                        listener.onExecutePaymentFail(
                            "",
                            MFError(response.code(), parseErrorMessage(response.errorBody()!!.string()))
                        )
                    }
                }

                override fun onFailure(call: Call<SDKExecutePaymentResponse>, t: Throwable) {
                    listener.onExecutePaymentFail("", MFError(-2, internetConnectionError))
                }

            })
    }

    /* Execute Direct Payment */
    fun directPaymentAPI(
        lang: String,
        token: String,
        invoiceId: String,
        paymentURL: String,
        mfCardInfo: MFCardInfo
    ) {

        ApiFactory.FULL_URL = if (paymentURL.endsWith("/")) paymentURL else "$paymentURL/"

        ApiFactory.create().directPayment(lang, "application/json", token, mfCardInfo)
            .enqueue(object : Callback<SDKDirectPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKDirectPaymentResponse>,
                    response: Response<SDKDirectPaymentResponse>
                ) {
                    if (response.code() == 200) {
                        // A 200 status alone is not success here: the body's isSuccess flag
                        // decides, and failures within a 200 use code -1 with the caller's
                        // invoiceId.
                        if (response.body()?.isSuccess!!) {
                            listener.onDirectPaymentSuccess(response.body()!!.response!!)
                        } else if (response.body()?.response != null) {
                            listener.onExecutePaymentFail(
                                invoiceId,
                                MFError(-1, response.body()?.response?.errorMessage!!)
                            )
                        } else {
                            // Used when the gateway returns no inner response. The envelope
                            // message and its validation errors are joined by the list overload of
                            // parseErrorMessage.
                            listener.onExecutePaymentFail(
                                invoiceId,
                                MFError(
                                    -1,
                                    parseErrorMessage(
                                        response.body()?.message!!, response.body()?.validationErrors!!
                                    )
                                )
                            )
                        }
                    } else if (response.code() == 500) {
                        // Unlike onFailure below, the HTTP-error branches carry the invoiceId the
                        // caller passed in.
                        listener.onExecutePaymentFail(invoiceId, MFError(response.code(), serverError))
                    } else {
                        listener.onExecutePaymentFail(
                            invoiceId, MFError(
                                response.code(), parseErrorMessage(response.errorBody()!!.string())
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<SDKDirectPaymentResponse>, t: Throwable) {
                    // A network failure is reported with an empty invoice id rather than
                    // invoiceId.
                    listener.onExecutePaymentFail("", MFError(-2, internetConnectionError))
                }

            })
    }

    /* Get Payment Status */
    fun getPaymentStatusAPI(
        lang: String,
        token: String,
        paymentStatusModel: MFGetPaymentStatusRequest
    ) {
        ApiFactory.create()
            .getPaymentStatus(lang, "application/json", token, paymentStatusModel)
            .enqueue(object : Callback<SDKGetPaymentStatusResponse> {
                override fun onResponse(
                    call: Call<SDKGetPaymentStatusResponse>,
                    response: Response<SDKGetPaymentStatusResponse>
                ) {
                    if (response.code() == 200) {
                        // The first transaction decides the outcome: a successful call whose first
                        // transaction status equals the literal "Succss" is reported as success.
                        // An invoice with no transactions yet falls through to the envelope message.
                        if (response.body()?.isSuccess!! &&
                            response.body()?.response?.invoiceTransactions?.firstOrNull()?.transactionStatus == "Succss"
                        ) {
                            // Only this branch reaches onGetPaymentStatusSuccess. Every other
                            // outcome of a status query goes to onExecutePaymentFail, so callers
                            // handle it like a failed payment.
                            listener.onGetPaymentStatusSuccess(response.body()!!.response!!)
                        } else if (response.body()?.isSuccess!! &&
                            response.body()?.response?.invoiceTransactions?.firstOrNull()?.transactionStatus == "Failed"
                        ) {
                            // For a "Failed" first transaction, the message is that transaction's
                            // error text, and the invoice id is converted with toString().
                            listener.onExecutePaymentFail(
                                response.body()?.response?.invoiceId.toString(),
                                MFError(
                                    -1,
                                    response.body()?.response?.invoiceTransactions?.get(0)?.error!!
                                )
                            )
                        } else {
                            // Reached when isSuccess is false, when no transaction exists, or when
                            // the first status is any other value. The envelope's message is used
                            // with code -1.
                            listener.onExecutePaymentFail(
                                response.body()?.response?.invoiceId.toString(),
                                MFError(-1, response.body()!!.message)
                            )
                        }
                    } else if (response.code() == 500) {
                        // Retrofit leaves body() null for non-2xx responses, so the id passed here
                        // and below becomes the text "null".
                        listener.onExecutePaymentFail(
                            response.body()?.response?.invoiceId.toString(),
                            MFError(response.code(), serverError)
                        )
                    } else {
                        listener.onExecutePaymentFail(
                            response.body()?.response?.invoiceId.toString(), MFError(
                                response.code(), parseErrorMessage(response.errorBody()!!.string())
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<SDKGetPaymentStatusResponse>, t: Throwable) {
                    // A network failure in a status query goes to onFail, not
                    // onExecutePaymentFail, so no invoice id accompanies it.
                    listener.onFail(MFError(-2, internetConnectionError))
                }

            })
    }

    /* Cancel Recurring Payment */
    fun cancelRecurringPaymentAPI(lang: String, token: String, recurringId: String) {
        ApiFactory.create().cancelRecurringPayment(lang, "application/json", token, recurringId)
            .enqueue(object : Callback<SDKCancelRecurringPaymentResponse> {
                override fun onResponse(
                    call: Call<SDKCancelRecurringPaymentResponse>,
                    response: Response<SDKCancelRecurringPaymentResponse>
                ) {
                    if (response.code() == 200) {
                        // The listener receives only the body's response field.
                        listener.onCancelRecurringPaymentSuccess(response.body()?.response!!)
                    } else if (response.code() == 500) {
                        listener.onFail(MFError(response.code(), serverError))
                    } else {
                        listener.onFail(MFError(response.code(), parseErrorMessage(response.errorBody()!!.string())))
                    }
                }

                override fun onFailure(call: Call<SDKCancelRecurringPaymentResponse>, t: Throwable) {
                    listener.onFail(MFError(-2, internetConnectionError))

                }

            })
    }

    /* Cancel Token */
    fun cancelTokenAPI(lang: String, token: String, tokenId: String) {
        // This call passes three arguments and no content-type literal, unlike every other request
        // in this class.
        ApiFactory.create().cancelToken(lang, token, tokenId)
            .enqueue(object : Callback<SDKCancelTokenResponse> {
                override fun onResponse(
                    call: Call<SDKCancelTokenResponse>,
                    response: Response<SDKCancelTokenResponse>
                ) {
                    if (response.code() == 200) {
                        listener.onCancelTokenSuccess(response.body()?.response!!)
                    } else if (response.code() == 500) {
                        listener.onFail(MFError(response.code(), serverError))
                    } else {
                        listener.onFail(MFError(response.code(), parseErrorMessage(response.errorBody()!!.string())))
                    }
                }

                override fun onFailure(call: Call<SDKCancelTokenResponse>, t: Throwable) {
                    // Same -2 reporting as the other non-payment calls, whatever the Throwable
                    // was.
                    listener.onFail(MFError(-2, internetConnectionError))
                }

            })
    }
}
