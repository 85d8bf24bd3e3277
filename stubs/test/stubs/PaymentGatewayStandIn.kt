// Stand-in for the payment gateway that com.cybefen.sdk talks to (the real one can't be had here).
// A small working gateway on 127.0.0.1: it keeps invoices, payment attempts, saved card tokens and
// recurring payments in memory and answers the paths of network/ApiFactory.kt from them. It is a
// billing service: a payment stays unpaid until a test's own call to markPaid() settles it.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Runs an HTTP server on a free loopback port that keeps invoices, saved tokens and recurring ids
 * in memory. Each request first meets the down and maintenance switches; then GET /pay/{id} shows
 * an invoice's state without a token, and every other path needs the Bearer apiToken given to the
 * constructor before its JSON body is dispatched by path. ExecutePayment and SendPayment create
 * unpaid invoices numbered from 1001 by count, and a payment id is the invoice id plus its attempt
 * number, as in pay-1001-2. A direct payment on an invoice that markPaid has not settled records a
 * Failed attempt and answers IsSuccess false, so a test calls execute, then markPaid, then the
 * direct URL; only then can it save the token and recurring ids that the cancel paths later
 * remove. InitiatePayment works out the service charge to three decimals: an amount of 10 at 2.5
 * percent gives round(250) / 1000 = 0.25, for a total of 10.25.
 */
class PaymentGatewayStandIn(private val apiToken: String) {
    private class Method(val id: Int, val en: String, val ar: String, val chargePercent: Double, val direct: Boolean)
    class Invoice(val id: Int, val value: Double, val customerName: String?, val customerReference: String?,
                  val userDefinedField: String?, val method: Int?) {
        var paid = false
        val transactions = mutableListOf<Map<String, Any?>>()
    }

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val methods = listOf(Method(1, "KNET", "كي نت", 0.0, false),
        Method(2, "VISA/MASTER", "فيزا / ماستر", 2.5, true))
    val invoices = mutableMapOf<Int, Invoice>()
    val tokens = mutableSetOf<String>()
    val recurring = mutableSetOf<String>()
    /** While true every call answers 500, as a gateway that is down. */
    var down = false
    /** While true every call answers 503 with its web server's HTML page, as a gateway under maintenance. */
    var maintenance = false
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                reply(ex, 500, mapOf("Message" to e.toString()))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** What a customer paying on the payment page would do: settles the invoice. */
    fun markPaid(invoiceId: Int) {
        val invoice = invoices.getValue(invoiceId)
        invoice.paid = true
        invoice.transactions += mapOf("PaymentId" to nextPaymentId(invoice), "TransactionStatus" to "Succss", "Error" to null)
    }

    private fun handle(ex: HttpExchange) {
        if (down) return reply(ex, 500, mapOf("Message" to "Service unavailable"))
        if (maintenance) return send(ex, 503, "text/html", "<html><body>Service Unavailable</body></html>")
        val path = ex.requestURI.path.trimEnd('/')
        if (ex.requestMethod == "GET" && path.startsWith("/pay/")) {
            val invoice = invoices[path.removePrefix("/pay/").toIntOrNull()]
            val text = if (invoice == null) "No such invoice" else if (invoice.paid) "Paid" else "Unpaid"
            return send(ex, 200, "text/html", "<html><body>$text</body></html>")
        }
        if (ex.requestHeaders.getFirst("Authorization") != "Bearer $apiToken")
            return reply(ex, 401, mapOf("Message" to "Authorization has been denied for this request."))
        val body = ex.requestBody.reader().readText()
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val query = (ex.requestURI.query ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to it.substringAfter("=") }
        when {
            path == "/v2/InitiatePayment" -> initiate(ex, json)
            path == "/v2/ExecutePayment" -> execute(ex, json)
            path == "/v2/SendPayment" -> sendPayment(ex, json)
            path == "/v2/GetPaymentStatus" -> status(ex, json)
            path == "/v2/CancelToken" -> cancel(ex, tokens, query["token"], "token")
            path == "/v2/CancelRecurringPayment" -> cancel(ex, recurring, query["recurringId"], "recurringId")
            path.startsWith("/direct/") -> direct(ex, path.removePrefix("/direct/").toIntOrNull(), json)
            else -> reply(ex, 404, mapOf("Message" to "No HTTP resource was found that matches the request URI."))
        }
    }

    private fun initiate(ex: HttpExchange, json: JsonObject) {
        val amount = json.num("InvoiceAmount")
        if (amount == null || amount <= 0) return invalid(ex, "InvoiceAmount", "The amount must be greater than zero")
        val currency = json.str("CurrencyIso") ?: "KWD"
        ok(ex, mapOf("PaymentMethods" to methods.map {
            val charge = Math.round(amount * it.chargePercent * 10) / 1000.0
            mapOf("PaymentMethodId" to it.id, "PaymentMethodEn" to it.en, "PaymentMethodAr" to it.ar,
                "ImageUrl" to "${url}img/${it.id}.png", "IsDirectPayment" to it.direct,
                "ServiceCharge" to charge, "TotalAmount" to amount + charge, "CurrencyIso" to currency)
        }))
    }

    private fun execute(ex: HttpExchange, json: JsonObject) {
        val method = methods.find { it.id == json.num("PaymentMethodId")?.toInt() }
            ?: return invalid(ex, "PaymentMethodId", "Invalid payment method")
        val value = json.num("InvoiceValue")
        if (value == null || value <= 0) return invalid(ex, "InvoiceValue", "The value must be greater than zero")
        val invoice = newInvoice(value, null, json, method.id)
        invoice.transactions += mapOf("PaymentId" to nextPaymentId(invoice), "TransactionStatus" to "InProgress", "Error" to null)
        ok(ex, mapOf("InvoiceId" to invoice.id, "IsDirectPayment" to method.direct,
            "PaymentURL" to url + (if (method.direct) "direct/" else "pay/") + invoice.id,
            "CustomerReference" to invoice.customerReference, "UserDefinedField" to invoice.userDefinedField))
    }

    private fun sendPayment(ex: HttpExchange, json: JsonObject) {
        val errors = mutableListOf<Map<String, String>>()
        val value = json.num("InvoiceValue")
        if (value == null || value <= 0) errors += mapOf("Name" to "InvoiceValue", "Error" to "The value must be greater than zero")
        if (json.str("CustomerName").isNullOrBlank()) errors += mapOf("Name" to "CustomerName", "Error" to "The customer name is required")
        if (json.str("NotificationOption") !in setOf("all", "sms", "eml", "lnk"))
            errors += mapOf("Name" to "NotificationOption", "Error" to "Invalid notification option")
        if (errors.isNotEmpty())
            return reply(ex, 400, mapOf("IsSuccess" to false, "Message" to "Invalid data", "ValidationErrors" to errors))
        val invoice = newInvoice(value!!, json.str("CustomerName"), json, null)
        ok(ex, mapOf("InvoiceId" to invoice.id, "InvoiceURL" to "${url}pay/${invoice.id}",
            "CustomerReference" to invoice.customerReference, "UserDefinedField" to invoice.userDefinedField))
    }

    private fun status(ex: HttpExchange, json: JsonObject) {
        val key = json.str("Key") ?: ""
        val invoice = when (json.str("KeyType")) {
            "InvoiceId" -> invoices[key.toIntOrNull()]
            "PaymentId" -> invoices.values.find { inv -> inv.transactions.any { it["PaymentId"] == key } }
            else -> null
        } ?: return invalid(ex, "Key", "Invalid key")
        ok(ex, mapOf("InvoiceId" to invoice.id, "InvoiceStatus" to if (invoice.paid) "Paid" else "Pending",
            "InvoiceValue" to invoice.value, "CustomerName" to invoice.customerName,
            "CustomerReference" to invoice.customerReference, "UserDefinedField" to invoice.userDefinedField,
            "InvoiceTransactions" to invoice.transactions.reversed()),
            if (invoice.paid) "" else "The invoice is not paid")
    }

    private fun direct(ex: HttpExchange, invoiceId: Int?, json: JsonObject) {
        val invoice = invoices[invoiceId] ?: return invalid(ex, "InvoiceId", "Invalid invoice")
        val card = json.getAsJsonObject("Card")
        val token = json.str("Token")
        when (json.str("PaymentType")) {
            "card" -> if (card == null || (card.str("Number") ?: "").length !in 12..19)
                return reply(ex, 200, mapOf("IsSuccess" to false, "Message" to "Invalid card",
                    "ValidationErrors" to listOf(mapOf("Name" to "Card.Number", "Error" to "Invalid card number"))))
            "token" -> if (token !in tokens)
                return reply(ex, 200, mapOf("IsSuccess" to false, "Message" to "Invalid token", "ValidationErrors" to emptyList<Any>()))
            else -> return invalid(ex, "PaymentType", "Invalid payment type")
        }
        val paymentId = nextPaymentId(invoice)
        if (!invoice.paid) {
            invoice.transactions += mapOf("PaymentId" to paymentId, "TransactionStatus" to "Failed", "Error" to "Unpaid")
            return reply(ex, 200, mapOf("IsSuccess" to false, "Message" to "The payment was not completed",
                "Data" to mapOf("Status" to "Unpaid", "ErrorMessage" to "The payment was not completed", "PaymentId" to paymentId)))
        }
        val number = card?.str("Number") ?: ""
        val saved = if (json.bool("SaveToken") == true) "tok-${invoice.id}".also { tokens += it } else token
        val recurringId = if (json.bool("IsRecurring") == true) "rec-${invoice.id}".also { recurring += it } else null
        ok(ex, mapOf("Status" to "SUCCESS", "ErrorMessage" to "", "PaymentId" to paymentId, "Token" to saved,
            "RecurringId" to recurringId, "PaymentURL" to "${url}pay/${invoice.id}",
            "CardInfo" to mapOf("Number" to if (number.isEmpty()) "" else "*".repeat(number.length - 4) + number.takeLast(4),
                "Brand" to if (number.startsWith("4")) "Visa" else "Master")))
    }

    private fun cancel(ex: HttpExchange, set: MutableSet<String>, id: String?, name: String) =
        if (id != null && set.remove(id)) ok(ex, true) else invalid(ex, name, "Invalid $name")

    /** The id of the invoice's next payment attempt. */
    private fun nextPaymentId(invoice: Invoice) = "pay-${invoice.id}-${invoice.transactions.size + 1}"

    private fun newInvoice(value: Double, customerName: String?, json: JsonObject, method: Int?): Invoice {
        val invoice = Invoice(invoices.size + 1001, value, customerName, json.str("CustomerReference"),
            json.str("UserDefinedField"), method)
        invoices[invoice.id] = invoice
        return invoice
    }

    private fun ok(ex: HttpExchange, data: Any?, message: String = "") =
        reply(ex, 200, mapOf("IsSuccess" to true, "Message" to message, "ValidationErrors" to null, "Data" to data))

    private fun invalid(ex: HttpExchange, name: String, error: String) = reply(ex, 400, mapOf("IsSuccess" to false,
        "Message" to "Invalid data", "ValidationErrors" to listOf(mapOf("Name" to name, "Error" to error))))

    private fun reply(ex: HttpExchange, code: Int, body: Any) = send(ex, code, "application/json", gson.toJson(body))

    private fun send(ex: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.num(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asDouble
    private fun JsonObject.bool(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asBoolean
}
