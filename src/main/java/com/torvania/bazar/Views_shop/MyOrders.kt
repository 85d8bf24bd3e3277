/*
 * Lists the signed-in user's orders. onCreate only sets up the layout and back button; onResume
 * runs the connection check and then the request, so the list reloads each time the screen returns
 * to the foreground. MakeRequestGetList sends the stored access token and either shows the orders
 * in the list or swaps in the NoItems placeholder when none come back.
 */
package com.torvania.bazar.Views_shop

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvania.bazar.Adapters.MyOrdersAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyOrdersResultsItem
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_my_orders.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyOrders : AppCompatActivity() {
    /**
     * Set in onCreate, which runs before onResume, so the request there always has it.
     */
    lateinit var context: Context;

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        // Back closes only this screen, unlike the payment screen, so the user returns to whatever
        // opened it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this@MyOrders);
        setContentView(R.layout.activity_my_orders)
        context = this@MyOrders;
        back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Shows the progress bar, fetches the orders, then toggles between the list and NoItems,
     * hiding the progress bar in both callbacks.
     */
    private fun MakeRequestGetList(context: Context) {

        progress_bar.visibility = View.VISIBLE
        val apiService = Api.Factory.create()
        val AUTHORIZATION = "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val call = apiService.GetUserOrders("$AUTHORIZATION")
        call.enqueue(object : Callback<List<MyOrdersResultsItem>> {
            override fun onResponse(call: Call<List<MyOrdersResultsItem>>, response: Response<List<MyOrdersResultsItem>>?) {
                val gson = Gson().toJson(response?.body())
                if (response != null) {
                    val userdResponse = response.body()
                    if (userdResponse != null) {
                        // A fresh adapter replaces any earlier one on every reload, so stale rows
                        // are not kept.
                        if (userdResponse.size > 0) {
                            NoItems.visibility = View.INVISIBLE
                            recyclerview.visibility = View.VISIBLE
                            recyclerview.layoutManager = LinearLayoutManager(context);
                            var adapter = userdResponse?.let { MyOrdersAdapter(context, it) };
                            recyclerview.adapter = adapter
                        } else {
                            recyclerview.visibility = View.INVISIBLE
                            NoItems.visibility = View.VISIBLE
                        }
                    } else {
                        recyclerview.visibility = View.INVISIBLE
                        NoItems.visibility = View.VISIBLE
                    }
                }
                if (response != null) {
                    // The response code is checked after the views are updated, for both
                    // successful and failed statuses.
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<List<MyOrdersResultsItem>>, t: Throwable) {
                // A network failure only hides the progress bar, so the list or placeholder keeps
                // its previous state.
                progress_bar.visibility = View.INVISIBLE
            }

        }

    )
    }


    override fun onResume() {
        super.onResume()
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            MakeRequestGetList(context)
        }
    }
}
