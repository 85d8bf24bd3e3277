/*
 * Shows the payment methods offered for one order and starts paying with the chosen one. onCreate
 * takes the order id from the launching intent and, if the connection check passes, GetRequest
 * fetches that order's methods and binds them to the list. selectMethod sends the chosen method
 * id, the same order id and the app language, then opens PaymentGateway with the response body as
 * its URL. orderID is the state both requests share, so it must be read in onCreate before either
 * runs. Leaving the screen always lands on Home.
 */
package com.torvania.bazar.Views_shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvania.bazar.Adapters.CartPaymentMethodsAdpter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CartPaymentMethodsModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.Home
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_cart_payment_methods.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartPaymentMethods : AppCompatActivity() {
    /**
     * Assigned in onCreate, so onBackPressed and both requests rely on onCreate having run first.
     */
    lateinit var context: Context;
    /**
     * Stays empty unless the intent carries an "orderID" extra, and both requests send whatever
     * value it holds.
     */
    var orderID = ""
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        startActivity(Intent(this, Home::class.java))
        // finishAffinity closes this activity and those beneath it in the task, so Home becomes
        // the screen the user sees instead of whatever opened the payment page.
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so whatever it sets on the activity is in
        // place before the layout is inflated.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_payment_methods)
        context = this@CartPaymentMethods;

        back.setOnClickListener {
            onBackPressed()
        }
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("orderID")) {
                // getString can return null, and toString then yields the text "null" rather than
                // an empty id.
                orderID = extras.getString("orderID").toString()
                // With no connection no request is made, so the list stays empty and no progress
                // bar appears.
                if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
                    GetRequest(context)
                }
            }
        }
    }

    private fun GetRequest(context: Context) {
        progress_start()
        val apiService = Api.Factory.create()
        val AUTHORIZATION = "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val call: Call<CartPaymentMethodsModel> =
            apiService.cart_payment_methods("/api/ApiOrders/PostPayForOrder/" + orderID, AUTHORIZATION)
        call.enqueue(object : Callback<CartPaymentMethodsModel?> {
            override fun onResponse(call: Call<CartPaymentMethodsModel?>, response: Response<CartPaymentMethodsModel?>?) {
                val gson = Gson().toJson(response?.body())
                // On an unsuccessful status nothing in the list changes; only the progress bar is
                // hidden below.
                if (response!!.isSuccessful) {
                    var paymentRespond = response.body()
                    if (paymentRespond != null) {
                        if (paymentRespond.paymentMethods != null) {
                            // An empty list leaves the view visible with no adapter, while a null
                            // list or null body hides it instead.
                            if (paymentRespond.paymentMethods.size > 0) {
                                recyclerview.layoutManager = LinearLayoutManager(context)
                                var adpter = CartPaymentMethodsAdpter(context, paymentRespond.paymentMethods)
                                recyclerview.adapter = adpter;
                            }
                        } else {
                            recyclerview.visibility = View.INVISIBLE
                        }
                    } else {
                        recyclerview.visibility = View.INVISIBLE
                    }

                }
                // Both callbacks hide the progress bar, so it never stays on after the request
                // ends.
                progress_stop()
            }

            override fun onFailure(call: Call<CartPaymentMethodsModel?>, t: Throwable) {
                progress_stop()
            }
        })
    }

    fun progress_start() {
        progress_bar.visibility = View.VISIBLE
    }

    fun progress_stop() {
        progress_bar.visibility = View.INVISIBLE
    }


    fun selectMethod(id: String) {
        MakeRequestChooseBalanceAD(context, id, "/api/Ads/PostExcutePayForOrder")
    }

    fun MakeRequestChooseBalanceAD(context: Context, paymentMethodId: String, url: String) {
        // The cast throws ClassCastException if a non-Activity context is passed.
        val activity = context as Activity
        progress_bar.visibility = View.VISIBLE
        val apiService = Api.Factory.create()
        val AUTHORIZATION =
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val language: String? = GeneralClass.Urls_Functions.getLanguage(context)
        // String templates turn a null language into the text "null" before it is sent.
        val call: Call<Any> =
            apiService.PostExcutePayForOrder(
                "$paymentMethodId",
                "$orderID",
                "$language",
                AUTHORIZATION
            )
        call.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
                if (response != null) {
                    val gson = Gson().toJson(response.body())
                    if (response.isSuccessful) {
                        val resonse = response.body()
                        var intent = Intent(context, PaymentGateway::class.java)
                        intent.putExtra("titleStr", getResources().getString(R.string.Payment))
                        // The body is typed Any, so its toString text becomes the URL, e.g. a
                        // plain string body passes through unchanged.
                        intent.putExtra("urlStr", "$resonse")
                        startActivity(intent)
                    }
                }
                if (response != null) {
                    // Every response code, successful or not, is handed to CheckResponseCode after
                    // any navigation has started.
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })

    }
}
