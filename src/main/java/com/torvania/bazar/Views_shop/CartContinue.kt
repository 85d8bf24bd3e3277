/*
 * Collects delivery details for an order, checks them against the saved cart, posts the order and
 * hands over to payment. On open, getProfile fills Name, Email and Phone from the profile
 * endpoint, and the Go handler reads the "cart" preference as a JSON list of ProductsModelItem,
 * checks the form and calls MakeRequest. MakeRequest reads the cart again, turns it into order
 * items, and sends them with the form and a bearer token from the "access_token" preference. On
 * success it opens CartPaymentMethods with the returned order id, then stores an empty cart. Both
 * requests show and hide the same progress_bar.
 */
package com.torvania.bazar.Views_shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.AddOrderResult
import com.torvania.bazar.Models.OrderItemkt
import com.torvania.bazar.Models.ProfileResponse
import com.torvania.bazar.Models.SendProductsOrderModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_cart_continue.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartContinue : AppCompatActivity() {

    /**
     * Set to this activity in onCreate, before any listener or request can use it; both network
     * callbacks use it for toasts, intents and preferences.
     */
    lateinit var context: Context

    /**
     * The back button also routes through here, so both paths play the same back animation and
     * close the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Urls_Functions.activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_continue)
        context = this

        back.setOnClickListener {
            onBackPressed()
        }
        titileText.setText(resources.getString(R.string.DeleiveryInfo))

        // When the cart preference is missing, blank, or parses to no items, or isConnection
        // returns false, the tap does nothing and shows no message.
        Go.setOnClickListener {
            val gson = Gson()
            var json =
                Urls_Functions.getPrefrenceWithKey(context, "cart")
            if (json != null && json != "") {
                val type = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
                var arrayList: ArrayList<ProductsModelItem>? = gson.fromJson(json, type)
                if (arrayList != null && arrayList.size > 0) {
                    if (Urls_Functions.isConnection(context, "1")) {
                        // Fields are checked in a fixed order and only the first empty one (after
                        // trimming) is reported as the CompleteData text plus that field's hint.
                        // For example, with Name filled and Email holding only spaces, the toast
                        // names Email's hint and nothing is sent. Notes is never checked, so it
                        // may stay empty.
                        if (Name.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Name.hint.toString().trim(), context
                            )
                        else if (Email.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Email.hint.toString().trim(), context
                            )
                        else if (Phone.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Phone.hint.toString().trim(), context
                            )
                        else if (Country.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Country.hint.toString().trim(), context
                            )
                        else if (City.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + City.hint.toString().trim(), context
                            )
                        else if (Area.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Area.hint.toString().trim(), context
                            )
                        else if (Block.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Block.hint.toString().trim(), context
                            )
                        else if (Street.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Street.hint.toString().trim(), context
                            )
                        else if (HouseBuliding.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + HouseBuliding.hint.toString().trim(), context
                            )
                        else if (Number.getText().toString().trim().equals(""))
                            Urls_Functions.ShowToast(
                                "${resources.getString(
                                    R.string.CompleteData
                                )} , " + Number.hint.toString().trim(), context
                            )
                        else
                            MakeRequest(context)
                    }
                }
            }
        }
        // Starts as soon as the screen opens; when the reply comes back it overwrites whatever the
        // user has typed into Name, Email and Phone by then.
        getProfile(context)
    }

    /**
     * Only called from the Go handler once the cart holds items and all ten required fields are
     * filled.
     */
    private fun MakeRequest(context: Context) {
        // Hidden again on failure and after every response, successful or not. Go stays off
        // meanwhile, so a second tap sends no second order.
        progress_bar.visibility = View.VISIBLE
        Go.isEnabled = false
        val request = Api.Factory.create()
        val sends = SendProductsOrderModel()

        // Every field is trimmed again here, the same way as in the check, so the order carries
        // the same values the check accepted.
        sends.name = "" + Name.getText().toString().trim()
        sends.email = "" + Email.getText().toString().trim()
        sends.phoneNumber = "" + Phone.getText().toString().trim()
        sends.country = "" + Country.getText().toString().trim()
        sends.city = "" + City.getText().toString().trim()
        sends.area = "" + Area.getText().toString().trim()
        sends.block = "" + Block.getText().toString().trim()
        sends.street = "" + Street.getText().toString().trim()
        sends.houseBuliding = "" + HouseBuliding.getText().toString().trim()
        sends.number = "" + Number.getText().toString().trim()
        sends.notes = "" + Notes.getText().toString().trim()

        // The cart is parsed again here rather than passed in, so the order is built from what the
        // preference holds at the moment of sending.
        var arrayList = mutableListOf<OrderItemkt>()
        val gson = Gson()
        var json =
            Urls_Functions.getPrefrenceWithKey(context, "cart")
        if (json != null && json != "") {
            val type = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
            var arrayList2: ArrayList<ProductsModelItem>? = gson.fromJson(json, type)
            if (arrayList2 != null && arrayList2.size > 0) {
                // Each cart entry becomes one OrderItemkt, with count sent as quantity. For
                // example, two entries with counts 3 and 1 give two items with quantities 3 and 1.
                // Entries that share a productId are not merged.
                for (i in 0..(arrayList2.size - 1)) {
                    val ItemModel = OrderItemkt()
                    ItemModel.productId = arrayList2.get(i).productId
                    ItemModel.quantity = arrayList2.get(i).count
                    arrayList.add(ItemModel)
                }
            }
        }
        //Send Data
        if(arrayList.size>0)
            // Set only when there is at least one item; otherwise orderItems keeps whatever
            // SendProductsOrderModel starts with.
            sends.orderItems = arrayList as ArrayList<OrderItemkt>?

        request.ApiOrders(
            sends, "Bearer " +
                    Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<AddOrderResult> {
            // Network failures only hide the progress bar and turn Go back on; the cart and the
            // form are left as they were, so the user can tap again.
            override fun onFailure(call: Call<AddOrderResult>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
                Go.isEnabled = true
            }

            override fun onResponse(call: Call<AddOrderResult>, response: Response<AddOrderResult>) {
                if (response != null) {
                    val result_Data = response.body()
                    // On a non-success status the failed text is shown and the status handled (an
                    // expired login goes to Login); the cart is kept.
                    if (response.isSuccessful) {
                        // A successful status with an empty body shows no message and keeps the
                        // cart, and only the shared lines after this block still run.
                        if (result_Data != null) {
                            Urls_Functions.ShowToast(resources.getString(R.string.Success), context)
                            val intent = Intent(context, CartPaymentMethods::class.java)
                            intent.putExtra("orderID",""+result_Data.orderId)
                            startActivity(intent)
                            // The activity is finished before the cart is cleared; the rest of
                            // this callback still runs, since finish does not stop it.
                            finish()
                            //Reset all data
                            var arrayList = ArrayList<ProductsModelItem>()
                            val type =
                                object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
                            var json = gson.toJson(arrayList, type)
                            Urls_Functions.SetPrefrenceWithKey(context, "cart", json)
                        }
                    } else {
                        Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                        Urls_Functions.CheckResponseCode(context, response.code())
                    }
                }
                // Runs after every response, including the success path that has already finished
                // the activity.
                progress_bar.visibility = View.INVISIBLE
                Go.isEnabled = true
            }
        })
    }

    /**
     * The call carries only the bearer token.
     */
    private fun getProfile(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val request = Api.Factory.create()
        val prefs = (getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE))
        val id = prefs.getString("id", "")
        request.getProfile(
            "Bearer " +
                    Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<ProfileResponse> {
            // On failure the fields stay empty and the user must type them in by hand.
            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                val gson = Gson()
                val json: String = gson.toJson(response.body())
                if (response != null) {
                    val result_Data = response.body()
                    // Only a successful reply with a body fills the three fields. Country, address
                    // and Notes are never filled from the profile.
                    if (response.isSuccessful && result_Data != null) {
                        Name.setText(result_Data.name)
                        Email.setText(result_Data.email)
                        Phone.setText(result_Data.phoneNumber)
                    }
                }
                // Called for every reply, successful or not, unlike MakeRequest, which passes the
                // code on only when the status is not a success.
                Urls_Functions.CheckResponseCode(context, response.code())
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }


}
