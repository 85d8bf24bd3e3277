/*
 * Shows the payment methods passed in as a JSON extra and sends the user's choice to the server.
 * onCreate parses the "pMethods" list into the RecyclerView adapter and copies the other extras
 * into fields. selectMethod reads `type` and calls one of two request methods. Each request posts
 * the chosen method id to nextURL and, on success, opens WebViewPage with the response body as its
 * URL. The fields are filled only in onCreate, so selectMethod depends on onCreate having run
 * first.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.PaymentMethodsAdpter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.PaymentMethod
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_pyment_methods.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PymentMethodsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; since it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Stays null when the "pMethods" extra is missing or parses to null.
     */
    var paymentsList: List<PaymentMethod>? = null

    /**
     * These fields keep "" when their extra is absent, and the request methods then send "" to the
     * server.
     */
    var packageId: String = ""
    var Langu: String = ""
    var AdId: String = ""
    var nextURL: String = ""
    var type: String = ""
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the back transition is applied to the closing screen.
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pyment_methods)
        context = this


        // The button goes through onBackPressed so it gets the same animation and finish as the
        // system back key.
        back.setOnClickListener {
            onBackPressed()
        }
        intent.extras?.apply {
            if (this.containsKey("pMethods")) {
                val pMethodsstring: String? = intent.extras?.getString("pMethods")
                val gson = Gson()
                // An anonymous TypeToken subclass keeps the generic List<PaymentMethod> type at
                // runtime. Gson needs it to build PaymentMethod objects rather than plain maps.
                val data = object : TypeToken<List<PaymentMethod>>() {

                }.type
                this@PymentMethodsActivity.paymentsList = gson.fromJson(pMethodsstring, data)
                // The adapter is attached only for a non-null list. An empty JSON array still
                // attaches it, with no rows.
                this@PymentMethodsActivity.paymentsList?.let {
                    this@PymentMethodsActivity.recyclerview.layoutManager = LinearLayoutManager(context)
                    val adapter = PaymentMethodsAdpter(context, it)
                    this@PymentMethodsActivity.recyclerview.adapter = adapter
                }
            }
            // If a key is present but maps to null, toString stores the text "null" instead of
            // keeping "".
            if (this.containsKey("packageId")) packageId = getString("packageId").toString()
            if (this.containsKey("Langu")) Langu = getString("Langu").toString()
            if (this.containsKey("AdId")) AdId = getString("AdId").toString()
            if (this.containsKey("nextURL")) nextURL = getString("nextURL").toString()
            if (this.containsKey("type")) type = getString("type").toString()

        }

    }
    /**
     * Only "AD" and "PACKAGE" send a request. Any other value, including the default "", does
     * nothing.
     */
    public fun selectMethod(id : String ){
        if(type =="AD"){
            MakeRequestChooseBalanceAD(context, id, nextURL )
        }else if (type =="PACKAGE"){
            MakeRequestChooseBalanceBACKAGE(context, id, nextURL )

        }
    }
    /**
     * Shows the progress bar and posts the method id, AdId and Langu, with a bearer token read
     * from the "access_token" preference. The reply is handled later in the callback.
     */
    fun MakeRequestChooseBalanceAD(context: Context, paymentMethodId: String, url: String) {
    val activity = context as Activity
    progress_bar.setVisibility(View.VISIBLE);
    val api = Api.Factory.create()
    GeneralClass.Urls_Functions.getLanguage(context)

    // If the preference returns null, toString makes the header "Bearer null".
    api.PostExcuteUserAds(url, paymentMethodId, AdId, Langu, "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token").toString())
        .enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                response?.body().let {
                    val gson = Gson()
                    gson.toJson(response.body())
                    // Only a successful response opens the web page, and the body's toString text
                    // becomes "urlStr".
                    if (response.isSuccessful) {
                        var gstring = response.body().toString()
                        val intent = Intent(context, WebViewPage::class.java).apply {
                            putExtra("titleStr",resources.getString(R.string.MyBalance))
                            putExtra("urlStr", gstring)

                        }
                        startActivity(intent)
                    }
                }
                // Every response code, successful or not, goes to CheckResponseCode before the
                // progress bar is hidden.
                response?.code()?.let { GeneralClass.Urls_Functions.CheckResponseCode(context, it) }
                progress_bar.setVisibility(View.INVISIBLE);

            }

            // A transport failure only hides the progress bar.
            override fun onFailure(call: Call<Any>, t: Throwable) {
                progress_bar.setVisibility(View.INVISIBLE);


            }
        })
    }

    /**
     * Same flow as MakeRequestChooseBalanceAD, but it sends packageId through
     * PostExcuteUserPackage instead of AdId.
     */
    fun MakeRequestChooseBalanceBACKAGE(context: Context, paymentMethodId: String, url: String) {
        val activity = context as Activity
        progress_bar.setVisibility(View.VISIBLE);
        val api = Api.Factory.create()
        GeneralClass.Urls_Functions.getLanguage(context)

        api.PostExcuteUserPackage(url, paymentMethodId, packageId, Langu, "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token").toString()
        )
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {

                    response?.body().let {
                        val gson = Gson()
                        gson.toJson(response.body())
                        if (response.isSuccessful) {
                            var gstring = response.body().toString()
                            val intent = Intent(context, WebViewPage::class.java).apply {
                                putExtra("titleStr",resources.getString(R.string.MyBalance))
                                putExtra("urlStr", gstring)

                            }
                            startActivity(intent)
                        }
                    }
                    // As in the AD request, the code is checked on every response before the bar
                    // is hidden.
                    response?.code()?.let { GeneralClass.Urls_Functions.CheckResponseCode(context, it) }
                    progress_bar.setVisibility(View.INVISIBLE);

                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    progress_bar.setVisibility(View.INVISIBLE);

                }
            })
    }
}
