/*
 * Drives MFSDKController against the PaymentGatewayStandIn gateway and checks which callback fires
 * and what it carries for each API call. Before each test, ApiFactory.BASE_URL is pointed at the
 * gateway's url, and the gateway is stopped after the test. A single callback object records every
 * outcome in result as a label plus a payload. await clears result, runs one call and polls until
 * a callback has fired, so each assertion sees exactly one call's outcome. Gateway fields such as
 * down, maintenance, tokens and recurring, and markPaid, set up the server side of each case.
 */
package com.cybefen.sdk.views

import com.cybefen.sdk.model.MFError
import com.cybefen.sdk.model.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.model.executepayment.MFExecutePaymentResponse
import com.cybefen.sdk.model.executepayment_cardinfo.DirectPaymentResponse
import com.cybefen.sdk.model.executepayment_cardinfo.MFCardInfo
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentRequest
import com.cybefen.sdk.model.initiatepayment.MFInitiatePaymentResponse
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusRequest
import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.model.sendpayment.MFSendPaymentRequest
import com.cybefen.sdk.model.sendpayment.SDKSendPaymentResponse
import com.cybefen.sdk.network.ApiFactory
import com.cybefen.sdk.utils.MFAPILanguage
import com.cybefen.sdk.utils.MFCurrencyISO
import com.cybefen.sdk.utils.MFNotificationOption
import com.torvania.bazar.payment.Config
import com.torvania.bazar.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PaymentGatewayStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MFSDKControllerTest {
    private val gateway = PaymentGatewayStandIn(Config.TOKEN)
    private val token = "Bearer ${Config.TOKEN}"
    /**
     * Label and payload of the latest callback, or null when none has fired since the last await
     * began. Failure labels can carry data, e.g. executeFail:<invoiceId>.
     */
    private var result: Pair<String, Any>? = null
    /**
     * Each override stores its own label, so a test can tell onExecutePaymentFail from onFail.
     * onGetPaymentStatusFailed keeps only the error, not the response.
     */
    private val controller = MFSDKController(object : MFSDKCallback<Any> {
        override fun onInitiatePaymentSuccess(response: MFInitiatePaymentResponse) { result = "initiate" to response }
        override fun onExecutePaymentSuccess(response: MFExecutePaymentResponse) { result = "execute" to response }
        override fun onDirectPaymentSuccess(response: DirectPaymentResponse) { result = "direct" to response }
        override fun onSendPaymentSuccess(response: SDKSendPaymentResponse) { result = "send" to response }
        override fun onExecutePaymentFail(invoiceId: String, error: MFError) { result = "executeFail:$invoiceId" to error }
        override fun onGetPaymentStatusSuccess(response: MFGetPaymentStatusResponse) { result = "status" to response }
        override fun onGetPaymentStatusFailed(response: MFGetPaymentStatusResponse, error: MFError) { result = "statusFail" to error }
        override fun onCancelTokenSuccess(data: Boolean) { result = "cancelToken" to data }
        override fun onCancelRecurringPaymentSuccess(data: Boolean) { result = "cancelRecurring" to data }
        override fun onFail(error: MFError) { result = "fail" to error }
    })

    /**
     * The last test rewrites BASE_URL itself, so this reset matters for the next test.
     */
    @Before fun pointAtGateway() { ApiFactory.BASE_URL = gateway.url }
    @After fun stopGateway() = gateway.stop()

    /**
     * Clearing result first matters: otherwise the previous call's result would satisfy waitFor at
     * once. If waitFor gives up while result is still null, the elvis throws AssertionError.
     */
    private fun await(call: () -> Unit): Pair<String, Any> {
        result = null
        call()
        waitFor { result != null }
        return result ?: throw AssertionError("no callback")
    }

    /**
     * The request built from 2 and 10.0 yields an invoice that the direct-payment test asserts is
     * a direct payment with a paymentURL.
     */
    private fun executeByCard(): MFExecutePaymentResponse =
        await { controller.executePaymentAPI(MFAPILanguage.EN, token, MFExecutePaymentRequest(2, 10.0)) }.second as MFExecutePaymentResponse

    /**
     * Sends the invoice id as text together with the invoice's paymentURL, which must not be null.
     */
    private fun directPay(invoice: MFExecutePaymentResponse, card: MFCardInfo) = await {
        controller.directPaymentAPI(MFAPILanguage.EN, token, invoice.invoiceId.toString(), invoice.paymentURL!!, card)
    }

    @Test
    fun sendPaymentCreatesInvoiceAndRefusesInvalidFields() {
        val sent = await {
            controller.sendPaymentAPI(MFAPILanguage.EN, token, MFSendPaymentRequest(25.5, "Sara", MFNotificationOption.LINK))
        }
        // The invoice id comes back as text. toInt turns it into the key of gateway.invoices,
        // whose stored value must equal the 25.5 sent, and the invoice URL must be the gateway url
        // + pay/ + id.
        val data = (sent.second as SDKSendPaymentResponse).response!!
        assertEquals("send", sent.first)
        assertEquals(25.5, gateway.invoices.getValue(data.invoiceId!!.toInt()).value, 0.0)
        assertEquals("${gateway.url}pay/${data.invoiceId!!.toInt()}", data.invoiceURL)

        // A blank customer name is refused with 400 and reported through onFail. The message joins
        // the server's lines with CRLF, one line per field as field --> reason.
        val refused = await {
            controller.sendPaymentAPI(MFAPILanguage.EN, token, MFSendPaymentRequest(5.0, " ", MFNotificationOption.SMS))
        }
        assertEquals("fail" to MFError(400, "Invalid data\r\nCustomerName --> The customer name is required\r\n"), refused)
    }

    @Test
    fun initiatePaymentListsMethodsWithCharges() {
        val (kind, response) = await {
            controller.initiatePaymentAPI(MFAPILanguage.EN, token, MFInitiatePaymentRequest(100.0, MFCurrencyISO.KUWAIT_KWD))
        }
        val methods = (response as MFInitiatePaymentResponse).paymentMethods
        assertEquals("initiate", kind)
        // The gateway lists two methods for 100.0. The second adds a 2.5 charge, giving a total of
        // 102.5.
        assertEquals(listOf(100.0, 102.5), methods.map { it.TotalAmount })
    }

    @Test
    fun executePaymentAnswersPaymentUrlAndStatusFollowsIt() {
        val invoice = await {
            controller.executePaymentAPI(MFAPILanguage.EN, token, MFExecutePaymentRequest(1, 12.0))
        }.second as MFExecutePaymentResponse
        assertEquals("${gateway.url}pay/${invoice.invoiceId}", invoice.paymentURL)

        // A lambda, so the same status query can run again after markPaid changes the gateway's
        // state.
        val status = { await { controller.getPaymentStatusAPI(MFAPILanguage.EN, token, MFGetPaymentStatusRequest(invoice.invoiceId.toString())) } }
        // An unpaid invoice does not reach onGetPaymentStatusFailed. The controller reports it
        // through onExecutePaymentFail with code -1 and the invoice id in the label.
        assertEquals("executeFail:${invoice.invoiceId}" to MFError(-1, "The invoice is not paid"), status())
        gateway.markPaid(invoice.invoiceId!!)
        val paid = status()
        assertEquals("status", paid.first)
        assertEquals("Paid", (paid.second as MFGetPaymentStatusResponse).invoiceStatus)
    }

    @Test
    fun statusOfASentInvoiceNotYetPaidSaysSo() {
        // A sendPayment invoice behaves the same: its status before payment comes back as
        // executeFail with the id parsed from the text response.
        val sent = await { controller.sendPaymentAPI(MFAPILanguage.EN, token, MFSendPaymentRequest(8.0, "Sara", MFNotificationOption.LINK)) }
        val id = (sent.second as SDKSendPaymentResponse).response!!.invoiceId!!.toInt()
        assertEquals("executeFail:$id" to MFError(-1, "The invoice is not paid"),
            await { controller.getPaymentStatusAPI(MFAPILanguage.EN, token, MFGetPaymentStatusRequest(id.toString())) })
    }

    @Test
    fun directPaymentIsDeclinedUntilPaidThenSavesToken() {
        val invoice = executeByCard()
        assertTrue(invoice.isDirectPayment!!)
        // saveToken = true means a successful payment should leave a token; the final assertion
        // checks that this token is in gateway.tokens.
        val card = MFCardInfo("4111111111111111", "12", "30", "123", saveToken = true)

        val declined = directPay(invoice, card)
        // Before markPaid, the gateway leaves the direct payment incomplete, and this is reported
        // as executeFail with code -1. The status query that follows reports Unpaid the same way.
        assertEquals("executeFail:${invoice.invoiceId}" to MFError(-1, "The payment was not completed"), declined)
        val status = await {
            controller.getPaymentStatusAPI(MFAPILanguage.EN, token, MFGetPaymentStatusRequest(invoice.invoiceId.toString()))
        }
        assertEquals("executeFail:${invoice.invoiceId}" to MFError(-1, "Unpaid"), status)

        gateway.markPaid(invoice.invoiceId!!)
        val (kind, paid) = directPay(invoice, card)
        assertEquals("direct", kind)
        // Only the last four digits come back; the first twelve are masked with asterisks.
        assertEquals("************1111", (paid as DirectPaymentResponse).cardInfo!!.number)
        assertTrue(paid.token!! in gateway.tokens)
    }

    @Test
    fun directPaymentWithBadCardReportsValidationErrors() {
        val invoice = executeByCard()
        // A four-digit card number fails the gateway's card validation. This comes back through
        // onExecutePaymentFail with -1, not through onFail.
        assertEquals("executeFail:${invoice.invoiceId}" to MFError(-1, "Invalid card\r\nCard.Number --> Invalid card number\r\n"),
            directPay(invoice, MFCardInfo("4111", "12", "30", "123")))
    }

    @Test
    fun cancelTokenAndRecurringPayment() {
        gateway.tokens += "tok-1"
        gateway.recurring += "rec-1"
        assertEquals("cancelToken" to true, await { controller.cancelTokenAPI(MFAPILanguage.EN, token, "tok-1") })
        // The first cancel removed tok-1, so a second cancel of the same token gets a 400 with an
        // invalid-token message.
        assertEquals("fail" to MFError(400, "Invalid data\r\ntoken --> Invalid token\r\n"),
            await { controller.cancelTokenAPI(MFAPILanguage.EN, token, "tok-1") })
        assertEquals("cancelRecurring" to true, await { controller.cancelRecurringPaymentAPI(MFAPILanguage.EN, token, "rec-1") })
        // Both cancels remove their entries from the gateway's sets.
        assertTrue(gateway.tokens.isEmpty() && gateway.recurring.isEmpty())
    }

    @Test
    fun serverDownAndWrongTokenAndNoConnection() {
        gateway.down = true
        // With the gateway down, initiate reports through onFail but execute reports through
        // onExecutePaymentFail with an empty invoice id. Both use 500 and the controller's own
        // serverError text, not the server's body.
        assertEquals("fail" to MFError(500, controller.serverError),
            await { controller.initiatePaymentAPI(MFAPILanguage.EN, token, MFInitiatePaymentRequest(1.0, MFCurrencyISO.KUWAIT_KWD)) })
        assertEquals("executeFail:" to MFError(500, controller.serverError),
            await { controller.executePaymentAPI(MFAPILanguage.EN, token, MFExecutePaymentRequest(1, 1.0)) })
        gateway.down = false
        gateway.maintenance = true
        // With maintenance on, the 503 body is passed through unchanged as the error text, markup
        // included.
        assertEquals("fail" to MFError(503, "<html><body>Service Unavailable</body></html>"),
            await { controller.initiatePaymentAPI(MFAPILanguage.EN, token, MFInitiatePaymentRequest(1.0, MFCurrencyISO.KUWAIT_KWD)) })
        gateway.maintenance = false

        // A wrong bearer token gets 401 with the server's denial message, before the recurring id
        // is looked at.
        assertEquals("fail" to MFError(401, "Authorization has been denied for this request.\r\n"),
            await { controller.cancelRecurringPaymentAPI(MFAPILanguage.EN, "Bearer wrong", "rec-1") })

        // ServerSocket(0) takes a free port, and use closes it at once, so the connection to that
        // port fails. The controller maps this to -2 with internetConnectionError.
        ApiFactory.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        assertEquals("fail" to MFError(-2, controller.internetConnectionError),
            await { controller.sendPaymentAPI(MFAPILanguage.EN, token, MFSendPaymentRequest(1.0, "Sara", MFNotificationOption.ALL)) })
    }
}
