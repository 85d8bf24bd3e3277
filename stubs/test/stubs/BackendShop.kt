// The backend stand-in's shop: the products on sale, the delivery policy, orders placed
// from a cart, their payment and cancelling. Seeded from backend-data.json's "shop"; the orders
// live in BackendStandIn.State. Payment works as a billing service: the payment page a payment URL
// leads to answers unpaid, and only a test's own call to markOrderPaid() settles an order.
package stubs

import stubs.BackendStandIn.PaymentMethod

class ShopProduct(val id: Int, val name: String, val nameEn: String, val description: String,
                  val descriptionEn: String, val price: Double, val stock: Int, val images: List<String>)
class ShopSeed(val products: List<ShopProduct>, val shippingCost: Int, val paymentMethods: List<PaymentMethod>)

/** One line of an order, as the product was when ordered. */
class OrderLine(val product: ShopProduct, val quantity: Int)
class ShopOrder(val id: Int, val userName: String, val fields: Map<String, String?>, val lines: List<OrderLine>,
                val shipping: Int, val created: String) {
    val total get() = lines.sumOf { it.product.price * it.quantity } + shipping
    var paid = false
    /** The payment method the last payment URL was asked for. */
    var method: PaymentMethod? = null
}

private const val SHOP_PAGE = 4
/** The delivery form's keys, as the app's SendProductsOrderModel and MyOrdersResultsItem name them. */
private val ORDER_FIELDS = listOf("Name", "Email", "PhoneNumber", "Country", "City", "Area", "Block", "street",
    "HouseBuliding", "Number", "Notes")

/** Stores a new order of the user's from (product id, quantity) pairs, as POST /api/ApiOrders does. */
fun BackendStandIn.placeOrder(userName: String, fields: Map<String, String?>, items: List<Pair<Int, Int>>): ShopOrder =
    synchronized(this) {
        if (items.isEmpty()) throw BackendStandIn.Refused(400, "The order has no items.")
        val lines = items.map { (id, quantity) ->
            val product = state.shop.products.find { it.id == id } ?: throw BackendStandIn.Refused(400, "No product $id.")
            if (quantity < 1) throw BackendStandIn.Refused(400, "The quantity of product $id is invalid.")
            OrderLine(product, quantity)
        }
        ShopOrder((state.orders.maxOfOrNull { it.id } ?: 0) + 1, userName, fields, lines, state.shop.shippingCost, now())
            .also { state.orders += it }
    }

/** The gateway has settled the order's payment (what only a test does). */
fun BackendStandIn.markOrderPaid(orderId: Int) = synchronized(this) { state.orders.first { it.id == orderId }.paid = true }

internal fun BackendStandIn.productJson(p: ShopProduct) = mapOf("ProductId" to p.id.toString(), "Name" to p.name,
    "NameEN" to p.nameEn, "Description" to p.description, "DescriptionEN" to p.descriptionEn, "Price" to p.price,
    "Quantity" to p.stock, "ProductFileBanks" to p.images.map { mapOf("FileURL" to link(it)) })

private fun BackendStandIn.orderJson(o: ShopOrder) = o.fields + mapOf("OrderId" to o.id,
    "OrderReferenceNumber" to "${1000 + o.id}", "CreatedDate" to o.created, "IsPayed" to o.paid,
    "ItemsTotal" to o.lines.sumOf { it.quantity },
    "OrderItems" to o.lines.map {
        mapOf("Name" to it.product.name, "NameEN" to it.product.nameEn, "Price" to it.product.price,
            "Quantity" to it.quantity, "Image" to it.product.images.firstOrNull()?.let { image -> link(image) })
    })

/** A form field by name, whatever its case, as ASP.NET binds form fields. */
private fun BackendStandIn.Call.field(name: String) = form.entries.find { it.key.equals(name, true) }?.value

internal fun BackendStandIn.shopRoutes() {
    /** The caller's order named by the request; 404 for an order that isn't theirs, as for none. */
    fun BackendStandIn.Call.ownOrder(id: String?): ShopOrder =
        state.orders.find { it.id.toString() == id && it.userName == user!!.userName }
            ?: throw BackendStandIn.Refused(404, "No order $id.")

    get("/api/Products/GetAllProducts") { state.shop.products.take(SHOP_PAGE).map { productJson(it) } }
    get("/api/Products/GetAllProducts/{page}") { page(state.shop.products, intParam(0), SHOP_PAGE).map { productJson(it) } }
    get("/api/Products/{id}") {
        productJson(state.shop.products.find { it.id == intParam(0) } ?: throw BackendStandIn.Refused(404, "No product."))
    }

    get("/api/APIDeliveryPolicies/GetDeliveryPolicyData") { mapOf("ShippingCost" to state.shop.shippingCost) }

    post("/api/ApiOrders", needsUser = true) {
        val items = json.getAsJsonArray("OrderItems")?.map { it.asJsonObject }.orEmpty().map {
            (it.get("ProductId")?.asString?.toIntOrNull() ?: -1) to (it.get("Quantity")?.asString?.toIntOrNull() ?: 0)
        }
        orderJson(placeOrder(user!!.userName, ORDER_FIELDS.associateWith { json.get(it)?.asString }, items))
    }

    post("/api/ApiOrders/PostPayForOrder/{orderId}", needsUser = true) {
        val order = ownOrder(params[0])
        if (order.paid) throw BackendStandIn.Refused(400, "The order is already paid.")
        mapOf("OrderId" to order.id, "PaymentMethods" to paymentMethodsJson(state.shop.paymentMethods))
    }

    // Answers the payment URL as a bare JSON string.
    post("/api/ApiOrders/PostExcutePayForOrder", needsUser = true) {
        val order = ownOrder(field("OrderId"))
        val method = paymentMethod(state.shop.paymentMethods)
        if (order.paid) throw BackendStandIn.Refused(400, "The order is already paid.")
        order.method = method
        "$url/shop/pay/${order.id}?lang=${field("Lang")}"
    }

    // The gateway's payment page: what is to be paid, and whether it is.
    get("/shop/pay/{orderId}") {
        val order = state.orders.find { it.id == intParam(0) } ?: throw BackendStandIn.Refused(404, "No order.")
        val html = "<html><body><h1>Order ${orderJson(order)["OrderReferenceNumber"]}</h1>" +
            "<p>${order.method?.en}: ${order.total} KD</p><p>${if (order.paid) "paid" else "unpaid"}</p></body></html>"
        BackendStandIn.Reply(200, html.toByteArray(), "text/html")
    }

    get("/api/ApiOrders/GetUserOrders", needsUser = true) {
        state.orders.filter { it.userName == user!!.userName }.sortedByDescending { it.id }.map { orderJson(it) }
    }

    // Cancels the caller's order while it is unpaid.
    post("/api/ApiOrders/PostDeleteOrder/{orderId}", needsUser = true) {
        val order = ownOrder(params[0])
        if (order.paid) throw BackendStandIn.Refused(400, "A paid order can't be cancelled.")
        state.orders.remove(order)
        orderJson(order)
    }
}
