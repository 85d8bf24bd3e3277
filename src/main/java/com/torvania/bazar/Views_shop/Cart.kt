/*
 * Shows a shopping cart kept as a JSON array of ProductsModelItem under the "cart" preference key,
 * lists its items and works out subtotal, delivery and total. Each of setupList, addToCart,
 * deleteItemFromCart and hasThisItem reads and parses that string again; every change writes the
 * whole list back, then calls setupList to redraw. Amounts live in the SubTotal and DeliveryCost
 * text views, and updateCosts reads them back as numbers. On each resume the delivery cost is
 * requested from the API and the list is rebuilt. The Go button moves on to checkout or to login.
 */
package com.torvania.bazar.Views_shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Adapters.CartAdapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.PolicesModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.Login
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Cart : AppCompatActivity() {
    lateinit var context: Context
    lateinit var activity: Activity
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        context = this
        // Runs before super.onCreate and setContentView, so whatever it applies to this activity
        // is in place before the layout is inflated; context is set first because the call needs
        // it.
        Urls_Functions.activitySetStyle(context)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        context = this
        activity = this
        val tiitletext = findViewById<CustomTextView>(R.id.titileText)
        tiitletext.text = context.resources.getString(R.string.Cart)
        findViewById<LinearLayout>(R.id.back).setOnClickListener {onBackPressed() }
        // Continues to checkout when the cart has items, asking for login first if needed
        findViewById<LinearLayout>(R.id.Go).setOnClickListener {
            val gson = Gson()
            val elementOut = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
            val cartJson = Urls_Functions.getPrefrenceWithKey(context, "cart")
            // A missing or empty cart string, or a list that parses to nothing, makes the click do
            // nothing.
            if (cartJson == null || cartJson == "") {
            } else {
                var cartItemsModel: ArrayList<ProductsModelItem>?
                cartItemsModel = gson.fromJson<ArrayList<ProductsModelItem>>(cartJson, elementOut)
                if (cartItemsModel == null || cartItemsModel.size <= 0) {
                } else {
                    // Any stored value other than the text "true" sends the user to Login instead
                    // of CartContinue.
                    if (Urls_Functions.getPrefrenceWithKey(context, "login").equals("true")) {
                        startActivity(Intent(context, CartContinue::class.java))
                    } else {
                        startActivity(Intent(context, Login::class.java))
                    }
                }
            }
        }


    }

    fun updateCosts() {
        val subTotal = findViewById<CustomTextView>(R.id.SubTotal).text.toString().toDouble()
        val deliveryCost = findViewById<CustomTextView>(R.id.DeliveryCost).text.toString().toDouble()
        val total = subTotal + deliveryCost
        findViewById<CustomTextView>(R.id.total).text = "" + total
    }

    override fun onPostResume() {
        super.onPostResume()
        // The policy request is asynchronous and setupList runs at once; both end in updateCosts,
        // so the total shown reflects whichever finished last.
        getPolices(context)
        setupList()
    }

    fun setupList() {
        val gson = Gson()
        val elementOut = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
        val cartJson = Urls_Functions.getPrefrenceWithKey(this, "cart")
        // With no stored cart, both amounts are reset to "0.0" and the list is hidden, giving a
        // total of 0.0; a later policy response can still overwrite DeliveryCost.
        if (cartJson == null || cartJson == "") {
            findViewById<CustomTextView>(R.id.SubTotal).text = "0.0"
            findViewById<CustomTextView>(R.id.DeliveryCost).text = "0.0"
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            updateCosts()
        } else {
            val cartItemsModel = gson.fromJson<ArrayList<ProductsModelItem>>(cartJson, elementOut)
            if (cartItemsModel == null || cartItemsModel.size <= 0) {
                findViewById<CustomTextView>(R.id.SubTotal).text = "0.0"
                findViewById<CustomTextView>(R.id.DeliveryCost).text = "0.0"
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                updateCosts()

            } else {
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                // A new layout manager and adapter are built on every call, so the list always
                // mirrors the freshly parsed preference rather than an earlier copy.
                findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
                val adapt: RecyclerView.Adapter<*> = CartAdapter(context, cartItemsModel)
                findViewById<RecyclerView>(R.id.recyclerview).adapter = adapt
                adapt.notifyDataSetChanged()
                // Subtotal is price times count for each entry; e.g. price 10.0 with count 2 plus
                // price 5.5 with count 1 gives 25.5.
                var sumSubTotal = 0.0
                for (i in cartItemsModel.indices) {
                    sumSubTotal += cartItemsModel[i].price * cartItemsModel[i].count.toInt()
                }
                findViewById<CustomTextView>(R.id.SubTotal).text = "" + sumSubTotal
                updateCosts()
            }
        }
    }

    /**
     * Removes the first entry whose productId matches, saves the shortened list and redraws; if
     * nothing matches the list is saved unchanged.
     */
    fun deleteItemFromCart(prod: ProductsModelItem) {
        val gson = Gson()
        val elementOut = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
        val cartJson = Urls_Functions.getPrefrenceWithKey(this, "cart")
        if (cartJson == null || cartJson == "") {
        } else {
            val cartItemsModel = gson.fromJson<ArrayList<ProductsModelItem>>(cartJson, elementOut)
            if (cartItemsModel == null || cartItemsModel.size <= 0) {
            } else {
                for (i in cartItemsModel.indices) {
                    if (prod.productId == cartItemsModel[i].productId) {
                        cartItemsModel.remove(cartItemsModel[i])
                        val snackbar = Snackbar
                            .make(findViewById<ConstraintLayout>(R.id.coordinatorLayout), context.resources.getString(R.string.ItemDeleted), Snackbar.LENGTH_LONG).setAction(context.resources.getString(R.string.BackDeletion)) {
                                addToCart(prod)
                            }

                        snackbar.show()
                        // Stops the loop right after the removal because the list has shrunk and
                        // the remaining indices no longer line up.
                        break
                    }
                }
                val carList = gson.toJson(cartItemsModel, elementOut)
                Urls_Functions.SetPrefrenceWithKey(this, "cart", carList)
            }
        }
        setupList()
    }

    /**
     * Shows the progress spinner, fetches delivery policy data and, on a successful response with
     * a body, puts shippingCost into DeliveryCost and recomputes the total.
     */
    private fun getPolices(context: Context) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val prefs = getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userToken = prefs.getString("id", "")
        val userToken2 = "Bearer " + Urls_Functions.getPrefrenceWithKey(context, "access_token")
        api.GetDeliveryPolicyData().enqueue(object : Callback<PolicesModel> {
            override fun onResponse(call: Call<PolicesModel>, response: Response<PolicesModel>) {
                Gson().toJson(response.body())
                if (response.isSuccessful) {
                    val polices = response.body()
                    if (polices!=null) {
                        findViewById<CustomTextView>(R.id.DeliveryCost).text = "" + polices.shippingCost
                        updateCosts()
                    }
                }
                // Runs for every response, successful or not, before the spinner is hidden.
                Urls_Functions.CheckResponseCode(context, response.code())
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE

            }

            // On a network failure only the spinner is hidden; DeliveryCost keeps whatever it
            // held.
            override fun onFailure(call: Call<PolicesModel>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * There are three cases. With no stored cart it saves a one-item list. If an entry with the
     * same productId exists, that entry is replaced by mProduct, so a changed count overwrites the
     * old one rather than adding to it. Otherwise mProduct is appended. Each case saves the list
     * and redraws.
     */
    fun addToCart(mProduct: ProductsModelItem) {
        val gson = Gson()
        val elementOut = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
        val cartJson = Urls_Functions.getPrefrenceWithKey(this, "cart")
        if (cartJson == null || cartJson == "") {
            val cartItemsModel: MutableList<ProductsModelItem?> = ArrayList()
            cartItemsModel.add(mProduct)
            val cartList = gson.toJson(cartItemsModel, elementOut)
            Urls_Functions.SetPrefrenceWithKey(this, "cart", cartList)
            setupList()
        } else {
            val cartItemsModel = gson.fromJson<ArrayList<ProductsModelItem>>(cartJson, elementOut)
            // hasThisItem parses the same preference string again, so it sees the same list as
            // cartItemsModel here.
            if (hasThisItem(mProduct)) {
                if (cartItemsModel == null || cartItemsModel.size <= 0) {
                } else {
                    for (i in cartItemsModel.indices) {
                        if (mProduct.productId == cartItemsModel[i].productId) {
                            cartItemsModel[i] = mProduct
                            break
                        }
                    }
                    val cartList = gson.toJson(cartItemsModel, elementOut)
                    Urls_Functions.SetPrefrenceWithKey(this, "cart", cartList)
                    setupList()
                }
            } else {
                cartItemsModel!!.add(mProduct)
                val cartList = gson.toJson(cartItemsModel, elementOut)
                Urls_Functions.SetPrefrenceWithKey(this, "cart", cartList)
                setupList()
            }
        }
    }

    /**
     * Scans the stored cart for a matching productId; a missing string, an empty string or an
     * empty list gives false.
     */
    fun hasThisItem(prod: ProductsModelItem): Boolean {
        val gson = Gson()
        val elementOut = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
        val cartJson = Urls_Functions.getPrefrenceWithKey(this, "cart")
        if (cartJson == null || cartJson == "") {
            return false
        } else {
            val cartItemsModel = gson.fromJson<ArrayList<ProductsModelItem>>(cartJson, elementOut)
            if (cartItemsModel == null || cartItemsModel.size <= 0) {
                return false
            } else {
                for (i in cartItemsModel.indices) {
                    if (prod.productId == cartItemsModel[i].productId) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
