/*
 * Robolectric tests for the shop flow, run in English on a 360x640dp screen against a fresh test
 * backend. The flow goes from the product grid and its paging, through the product stepper that
 * writes the "cart" pref, the cart, the delivery form and order placement, to payment methods and
 * the gateway page. Further tests cover My Orders with cancelling and the cart badge's polling.
 * Helpers write and read the cart pref as JSON and wait for a screen's progress_bar to go. Other
 * helpers scroll lists so that rows are laid out and can be read.
 */
package com.torvania.bazar

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torvania.bazar.Views.Login
import com.torvania.bazar.Views_shop.Cart
import com.torvania.bazar.Views_shop.CartContinue
import com.torvania.bazar.Views_shop.CartPaymentMethods
import com.torvania.bazar.Views_shop.MyOrders
import com.torvania.bazar.Views_shop.Order
import com.torvania.bazar.Views_shop.PaymentGateway
import com.torvania.bazar.Views_shop.ProductDetails
import com.torvania.bazar.Views_shop.Shop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn
import stubs.markOrderPaid
import stubs.placeOrder
import stubs.productJson
import java.net.URL

/** J39 shop and cart pref, J40 cart to payment page, J41 my orders and cancelling: against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ShopJobsTest {
    /**
     * Runs in every new instance, so the English language pref is set after the backend is made
     * and before each test.
     */
    private val backend = freshBackend().also { setPrefs("language" to "en") }
    /**
     * The ten delivery fields, in the order the delivery screen reports them as empty.
     */
    private val form = listOf(R.id.Name, R.id.Email, R.id.Phone, R.id.Country, R.id.City, R.id.Area, R.id.Block,
        R.id.Street, R.id.HouseBuliding, R.id.Number)

    /** Sara, a user of the stand-in, logged in. */
    private fun logIn() {
        // The user is added under its userName "sara", which orders record as their userName.
        backend.state.users["sara"] = BackendStandIn.User("sara", "secret1", "Sara", "sara@example.com", "99001122", 1)
        loggedInAs(backend.state.users.getValue("sara"))
    }

    /** The cart pref as ProductDetails stores it: product id to count. */
    private fun cartOf(vararg items: Pair<Int, String>) = setPrefs("cart" to Gson().toJson(items.map { (id, count) ->
        backend.productJson(backend.state.shop.products.first { it.id == id }) + ("count" to count) }))

    /**
     * Reads the cart pref back as (ProductId, count) string pairs, in stored order.
     */
    private fun cart() = JsonParser.parseString(pref("cart")).asJsonArray.map { it.asJsonObject }
        .map { it["ProductId"].asString to it["count"].asString }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /** A screen whose request shows progress_bar, once the answer is in. */
    private fun <T : android.app.Activity> answered(screen: T): T {
        val bar = screen.findViewById<View>(R.id.progress_bar)
        // Polls until the progress bar is no longer visible, which means the request has been
        // answered.
        assertTrue("answered", waitFor { bar.visibility != View.VISIBLE })
        return screen
    }

    /** Waits until the list holds count rows (scrolling to its end, as a user reads on); gives row(i). */
    private fun listed(screen: android.app.Activity, id: Int, count: Int): (Int) -> View {
        val list = screen.findViewById<RecyclerView>(id)
        // Each poll scrolls to the last item and lays out, so the list can ask for further pages,
        // until the adapter holds count items.
        assertTrue("listed", waitFor { list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }; layOut(screen)
            list.adapter?.itemCount == count })
        // The returned function scrolls to row i and lays out first, so findViewByPosition finds
        // it; !! fails otherwise.
        return { i -> list.scrollToPosition(i); layOut(screen); list.layoutManager!!.findViewByPosition(i)!! }
    }

    private fun shopGrid(): Pair<Shop, (Int) -> View> {
        val shop = launch(Shop::class.java)
        return shop to listed(shop, R.id.bottom_recyclerview, backend.state.shop.products.size)
    }

    private fun openProduct(name: String): ProductDetails {
        val (_, card) = shopGrid()
        (0 until 6).map(card).first { it.findViewById<TextView>(R.id.nameText).text == name }.performClick()
        return answered(openNext(ProductDetails::class.java))
    }

    @Test
    fun shopOpensAProductWhoseCountGoesToTheCartAndIsUpdatedThere() {
        val (shop, card) = shopGrid()
        assertEquals(backend.state.shop.products.map { it.nameEn },
            (0 until 6).map { card(it).findViewById<TextView>(R.id.nameText).text.toString() })
        // The third product is sold out, so its card shows QuantityOut.
        assertEquals(View.VISIBLE, card(2).findViewById<View>(R.id.QuantityOut).visibility)
        card(0).performClick()
        var details = answered(openNext(ProductDetails::class.java))
        // Two taps from 1 give a count of 3; at a unit price of 25.0, that makes 75.0.
        repeat(2) { click(details, R.id.plusImage) }
        click(details, R.id.Go)
        assertEquals(listOf("1" to "3"), cart())
        assertEquals(listOf("3", "75.0"), listOf(text(details, R.id.quantityAfter), text(details, R.id.priceAfter)))
        click(details, R.id.continueShopping)
        assertTrue(details.isFinishing)
        // The badge counts products in the cart, so one product with count 3 shows "1".
        assertTrue("badge", waitFor { text(shop, R.id.numberInCart) == "1" && shop.findViewById<View>(R.id.numberInCart).isShown })

        details = openProduct("Smart watch")
        // A product already in the cart reopens with "Update cart" and its stored count.
        assertEquals(listOf("Update cart", "3"), listOf(text(details, R.id.addToCartText), text(details, R.id.quntityText)))
        click(details, R.id.minusImage)
        // Lowering the count to 2 replaces the cart entry instead of adding a second one.
        click(details, R.id.Go)
        assertEquals(listOf("1" to "2"), cart())
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp") // the first page does not fit, so the user scrolls to its end
    fun theShopAsksForOnePageAtATime() {
        val shop = launch(Shop::class.java)
        val list = shop.findViewById<RecyclerView>(R.id.bottom_recyclerview)
        assertTrue(waitFor { list.adapter != null })
        layOut(shop)
        synchronized(backend) { // the next page is slow to come while the user scrolls on at the end
            // Three times it scrolls to the end and back by one while the next page is held back.
            repeat(3) { list.scrollBy(0, 5000); layOut(shop); list.scrollBy(0, -1); layOut(shop) }
        }
        listed(shop, R.id.bottom_recyclerview, backend.state.shop.products.size)
        repeat(2) { list.scrollBy(0, 5000); layOut(shop); waitFor(300) { false } }
        // Only pages 2 and 3 appear, once each, so scrolling while a page is pending, or after the
        // last page, asks for nothing more.
        assertEquals(listOf("2", "3"), asked("GetAllProducts/").map { it.substringAfterLast('/') })
    }

    @Test
    fun theStepperStaysWithinTheStockAndASoldOutProductCantBeAdded() {
        val watch = openProduct("Smart watch")
        // Six taps stop at the stock of 5: 5 × 25.0 = 125.0; six minus taps stop at 1.
        repeat(6) { click(watch, R.id.plusImage) }
        assertEquals(listOf("5", "125.0"), listOf(text(watch, R.id.quntityText), text(watch, R.id.price)))
        repeat(6) { click(watch, R.id.minusImage) }
        assertEquals(listOf("1", "25.0"), listOf(text(watch, R.id.quntityText), text(watch, R.id.price)))

        val backpack = openProduct("Backpack")
        assertEquals(listOf("Out of stock", "0"), listOf(text(backpack, R.id.addToCartText), text(backpack, R.id.quntityText)))
        // For a sold-out product, both Go and plus are disabled.
        assertFalse(backpack.findViewById<View>(R.id.Go).isEnabled || backpack.findViewById<View>(R.id.plusImage).isEnabled)
    }

    @Test
    fun cartChangesAndRemovesThenOrdersAndOpensThePaymentPage() {
        logIn()
        cartOf(1 to "1", 4 to "2")
        var cart = launch(Cart::class.java)
        var row = listed(cart, R.id.recyclerview, 2)
        // Total is subtotal plus delivery 2: 25.0 + 2 × 4.0 + 2 = 35.0.
        assertTrue(waitFor { text(cart, R.id.total) == "35.0" })
        row(0).findViewById<View>(R.id.editClick).performClick()
        val details = answered(openNext(ProductDetails::class.java))
        click(details, R.id.plusImage)
        click(details, R.id.Go)
        click(details, R.id.complete)
        cart = answered(openNext(Cart::class.java))
        row = listed(cart, R.id.recyclerview, 2)
        // After raising product 1 to 2: 50.0 + 8.0 = 58.0, plus delivery 2 gives 60.0.
        assertEquals(listOf("58.0", "2", "60.0"), listOf(R.id.SubTotal, R.id.DeliveryCost, R.id.total).map { text(cart, it) })
        row(1).findViewById<View>(R.id.deleteClick).performClick()
        assertEquals(listOf("1" to "2"), cart())
        // Deleting product 4 leaves 50.0 + 2 = 52.0.
        assertEquals("52.0", text(cart, R.id.total))

        click(cart, R.id.Go)
        val delivery = answered(openNext(CartContinue::class.java))
        // Each field gets "x" plus its own id, so the stored street can be matched to the Street
        // field.
        form.forEach { delivery.findViewById<EditText>(it).setText("x$it") }
        click(delivery, R.id.Go)
        assertTrue("ordered", waitFor { delivery.isFinishing })
        val methods = answered(openNext(CartPaymentMethods::class.java))
        val order = backend.state.orders.single()
        assertEquals(listOf("sara", 52.0, "x${R.id.Street}"), listOf(order.userName, order.total, order.fields["street"]))
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast())
        // A placed order empties the cart pref to an empty JSON array.
        assertEquals("[]", pref("cart"))
        val method = listed(methods, R.id.recyclerview, 2)
        (0..1).map(method).first { it.findViewById<TextView>(R.id.nameText).text == "KNET" }.performClick()
        answered(methods)

        val gateway = openNext(PaymentGateway::class.java)
        val page = shadowOf(gateway.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("${backend.url}/shop/pay/${order.id}?lang=en", page)
        // The gateway page is fetched from the backend; it names the method and total and shows
        // the order as unpaid.
        assertTrue(URL(page).readText().contains("<p>KNET: 52.0 KD</p><p>unpaid</p>"))
    }

    @Test
    fun cartGoesOnOnlyWithItemsAndAsksAGuestToLogIn() {
        val cart = launch(Cart::class.java)
        click(cart, R.id.Go)
        // With an empty cart, Go opens nothing.
        assertNull(nextScreen())
        cartOf(2 to "1")
        click(cart, R.id.Go)
        // With an item in the cart but no login, Go opens Login.
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun eachEmptyDeliveryFieldIsNamedAndNothingIsOrdered() {
        logIn()
        cartOf(2 to "1")
        val delivery = answered(launch(CartContinue::class.java))
        val fields = form.map { delivery.findViewById<EditText>(it) }
        // Two spaces count as empty.
        fields.forEach { it.setText("  ") }
        for (field in fields) {
            click(delivery, R.id.Go)
            // Each click names the first field still empty by its hint; that field is then filled,
            // so the next click names the next one.
            assertEquals("Please complete the required data , ${field.hint}", ShadowToast.getTextOfLatestToast())
            field.setText("filled")
        }
        assertTrue(backend.state.orders.isEmpty())
        assertNull(nextScreen())
    }

    @Test
    fun anOrderIsSentOnceAndARefusedOneSaysItFailed() {
        logIn()
        cartOf(2 to "1")
        val delivery = answered(launch(CartContinue::class.java))
        form.forEach { delivery.findViewById<EditText>(it).setText("x$it") }
        backend.state.tokens.clear() // the login has expired
        click(delivery, R.id.Go)
        // Go is disabled right after the click, before any answer arrives.
        assertFalse("no second order while one is sent", delivery.findViewById<View>(R.id.Go).isEnabled)
        assertTrue("refused", waitFor { ShadowToast.getTextOfLatestToast() == "Failed" })
        // A refused order leads to Login, places no order and keeps the cart.
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)
        assertTrue(backend.state.orders.isEmpty())
        assertEquals(listOf("2" to "1"), cart())
    }

    @Test
    fun myOrdersShowsPaidAndUnpaidAndCancelsAnUnpaidOrder() {
        logIn()
        // Items are (product id, count) pairs.
        val paid = backend.placeOrder("sara", mapOf("Name" to "Sara"), listOf(2 to 1))
        val unpaid = backend.placeOrder("sara", mapOf("Name" to "Sara"), listOf(1 to 2, 5 to 1))
        backend.markOrderPaid(paid.id)
        val orders = launch(MyOrders::class.java)
        val row = listed(orders, R.id.recyclerview, 2)
        // Order refs show 1000 plus the id, newest first, so the later unpaid order is listed
        // first.
        assertEquals(listOf("#${1000 + unpaid.id}" to "Unpaid", "#${1000 + paid.id}" to "Paid"),
            (0..1).map(row).map { it.findViewById<TextView>(R.id.orderRef).text.toString() to it.findViewById<TextView>(R.id.StatusText).text.toString() })

        row(1).performClick()
        // A paid order hides its cancel text.
        assertEquals(View.INVISIBLE, openNext(Order::class.java).findViewById<View>(R.id.cancelText).visibility)
        row(0).performClick()
        val order = openNext(Order::class.java)
        listed(order, R.id.itemsRecycler, 2)
        click(order, R.id.cancelText)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue("closed", waitFor { order.isFinishing })
        // Confirming removes the unpaid order on the backend, leaving only the paid one.
        assertEquals(listOf(paid), backend.state.orders)
        assertEquals("Paid", listed(launch(MyOrders::class.java), R.id.recyclerview, 1)(0).findViewById<TextView>(R.id.StatusText).text.toString())
    }

    @Test
    fun theCartBadgeStopsPollingOnceTheShopIsDestroyed() {
        startProcess()
        val shop = Robolectric.buildActivity(Shop::class.java).setup()
        val badge = shop.get().findViewById<TextView>(R.id.numberInCart)
        shop.pause().stop().destroy()
        cartOf(1 to "1", 2 to "1")
        waitFor(300) { false }
        // The cart pref changes after destroy, yet the badge stays "0", so no poll updated it
        // after the shop was destroyed.
        assertEquals("0", badge.text.toString())
    }
}
