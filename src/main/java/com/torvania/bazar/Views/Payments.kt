/*
 * Shows two payment histories fetched from the server and switches between them with tabs.
 * onCreate applies style and locale, inflates the layout, wires the tab listener and loads tab 0
 * at once through openedFunc. openedFunc and closedFunc draw from a cached list when it holds
 * items. Otherwise they start MakeRequestGetAllOpenedAdsOfUser or
 * MakeRequestGetAllClosedAdsOfUser, which call the package or ad payment endpoint with the stored
 * bearer token. Each callback fills the shared RecyclerView only if its own tab is still selected,
 * then reports the status code and hides the shared progress bar.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.MyAddapter
import com.torvania.bazar.Adapters.MyPaymentsdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyAdsModel
import com.torvania.bazar.Models.PaymentsModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen with two tabs over the user's payment history: tab 0 shows package payments with the
 * increase-balance panel, tab 1 shows ad payments without it. Both tabs share one RecyclerView and
 * one NoItems label, so a tab's answer is drawn only while that tab is still chosen.
 */
class Payments : AppCompatActivity() {
    /**
     * Set to this activity in onCreate and read by the click listeners and network callbacks;
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var context:Context
    /**
     * Cached rows for tab 0: openedFunc draws from it only when it is non-null and non-empty, and
     * fetches otherwise.
     */
    private var newArr:List<MyAdsModel>? = null
    /**
     * Cached rows for tab 1, read by closedFunc under the same null-or-empty rule as newArr.
     */
    private var closedArr:List<MyAdsModel>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        // Only the exact stored value "en" selects English; any other value, null included, falls
        // through to "ar".
        if (GeneralClass.Urls_Functions.getLanguage(this) == "en")
            GeneralClass.Urls_Functions.ChangeLocal(this, "en")
        else
            GeneralClass.Urls_Functions.ChangeLocal(this, "ar")

        // Must run before any findViewById below, since every view lookup in this class depends on
        // this layout.
        setContentView(R.layout.activity_payments)
        context = this
        val back  = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        val tabs = findViewById<TabLayout>(R.id.tabs)
        // Selecting a tab changes the increase-balance panel first and then loads that tab's list
        // into the shared RecyclerView.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Tab 0 lists package payments, so the increase-balance panel is shown with it.
                if (tab.position == 0){
                    val calcContain  = findViewById<RelativeLayout>(R.id.increaseBalanceContain)
                    calcContain.visibility = View.VISIBLE
                    openedFunc()
                }
                else if (tab.position == 1){
                    // Tab 1 lists ad payments, so the increase-balance panel is removed from
                    // layout with GONE and takes no space.
                    val calcContain  = findViewById<RelativeLayout>(R.id.increaseBalanceContain)
                    calcContain.visibility = View.GONE
                    closedFunc()
                }

            }

            // Tapping the tab that is already selected does nothing, so it neither refreshes nor
            // refetches.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })

       // Adding the listener does not fire it for the tab that is already selected, so tab 0's
       // list is loaded here directly.
       openedFunc()


        val increaseBalance  = findViewById<LinearLayout>(R.id.increaseBalance)
        increaseBalance.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the exact string "true" counts as logged in; any other stored value, or
                // none, opens Login instead of Balances.
                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "login") == "true") {
                    startActivity(Intent(context, Balances::class.java))
                }
                else{
                    startActivity(Intent(context, Login::class.java))
                }
            }
        })

    }
    /**
     * Plays the back transition from Animatoo after the default back handling, then finishes the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    // Handle Opened Adds Function
    fun openedFunc(){
        // Both the null case and the empty case end in the same connectivity check and fetch, so
        // an empty cache never draws an empty list.
        if (newArr != null) {
            if (newArr!!.size > 0) {
                val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerview.layoutManager = LinearLayoutManager(context)
                val adapter = MyAddapter(context, newArr as ArrayList<MyAdsModel>, "opened")
                val recyclerviews = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerviews.adapter = adapter


                // A previous empty result may have left NoItems shown and the list hidden, so both
                // are reset here.
                val NoItems = findViewById<TextView>(R.id.NoItems)
                NoItems.visibility = View.INVISIBLE
                val recyclerviewss = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerviewss.visibility = View.VISIBLE
            } else {
                // When isConnection returns false nothing is fetched, and the list, label and
                // spinner keep their current state.
                if (GeneralClass.Urls_Functions.isConnection(
                        context, "0"
                    )
                ) {
                    MakeRequestGetAllOpenedAdsOfUser(context)
                }
            }
        } else {
            if (GeneralClass.Urls_Functions.isConnection(
                    context, "0"
                )
            ) {
                MakeRequestGetAllOpenedAdsOfUser(context)
            }
        }
    }

    // Handle Closed Adds Function
    fun closedFunc(){
        // Mirrors openedFunc for tab 1, using closedArr and the "closed" tag, and fetching through
        // MakeRequestGetAllClosedAdsOfUser.
        if (closedArr != null) {
            if (closedArr!!.size > 0) {
                val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerview.layoutManager = LinearLayoutManager(context)
                val adapter = MyAddapter(context, closedArr!!, "closed")
                val recyclerviews = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerviews.adapter = adapter


                val NoItems = findViewById<TextView>(R.id.NoItems)
                NoItems.visibility = View.INVISIBLE
                val recyclerviewss = findViewById<RecyclerView>(R.id.recyclerview)
                recyclerviewss.visibility = View.VISIBLE
            } else {
                if (GeneralClass.Urls_Functions.isConnection(
                        context, ""
                    )
                ) {
                    MakeRequestGetAllClosedAdsOfUser(context)
                }
            }
        } else {
            if (GeneralClass.Urls_Functions.isConnection(
                    context, ""
                )
            ) {
                MakeRequestGetAllClosedAdsOfUser(context)
            }
        }
    }

    // ###############################################
    // Open MyAdds
    // ###############################################
    private fun MakeRequestGetAllOpenedAdsOfUser(context: Context){
        // The spinner stays visible until onResponse or onFailure hides it, and both tabs share
        // it.
        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        progress_bar.visibility = View.VISIBLE
        // The header is "Bearer " followed by the stored access_token, so a stored value of abc is
        // sent as "Bearer abc".
        Api.Factory.create().UserPackagesPaymentHistories("Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
                .enqueue(object : Callback<List<PaymentsModel>> {
                    override fun onResponse(call: Call<List<PaymentsModel>>, response: Response<List<PaymentsModel>>?) {
                        val jsonRespon = Gson().toJson(response?.body())
                        // Drops the answer if the user has moved to tab 1 meanwhile. For example,
                        // opening the screen and tapping tab 1 before this reply arrives leaves
                        // the ad payment list in place instead of overwriting it with package
                        // payments.
                        if (response != null && findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 0) {
                            if (response.body() != null) {
                                if (response.body()!!.isNotEmpty()){
                                    val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerview.layoutManager = LinearLayoutManager(context)
                                    val adapter = MyPaymentsdapter(context, response.body()!!, "opened")
                                    val recyclerviews = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerviews.adapter = adapter


                                    val NoItems = findViewById<TextView>(R.id.NoItems)
                                    NoItems.visibility = View.INVISIBLE
                                    val recyclerviewss = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerviewss.visibility = View.VISIBLE
                                }
                                else{
                                    // The server returned an empty list, so the label is shown in
                                    // place of the list.
                                    val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerview.visibility = View.INVISIBLE
                                    val NoItems = findViewById<TextView>(R.id.NoItems)
                                    NoItems.visibility = View.VISIBLE
                                }
                            } else {
                                // Retrofit leaves the body null for non-2xx responses, so error
                                // replies also end here with the label shown.
                                val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                recyclerview.visibility = View.INVISIBLE
                                val NoItems = findViewById<TextView>(R.id.NoItems)
                                NoItems.visibility = View.VISIBLE
                            }
                        }
                        // The status code is checked even when the tab has changed, but only when
                        // a response object exists.
                        if (response != null) {
                            GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                        }
                        // Every onResponse path ends here, so the spinner is hidden whether rows
                        // were drawn, dropped or replaced by the label.
                        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
                        progress_bar.visibility = View.INVISIBLE
                    }

                    // A transport failure only hides the spinner; the list and NoItems label keep
                    // whatever the last successful draw left.
                    override fun onFailure(call: Call<List<PaymentsModel>>, t: Throwable) {
                        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
                        progress_bar.visibility = View.INVISIBLE
                    }
                })
    }

    // ###############################################
    // Closed MyAdds
    // ###############################################
    private fun MakeRequestGetAllClosedAdsOfUser(context: Context){
        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        progress_bar.visibility = View.VISIBLE
        // Same token header as the package request, but this call hits the ad payments endpoint.
        Api.Factory.create().UserAdsPaymentHistories("Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
                .enqueue(object : Callback<List<PaymentsModel>> {
                    override fun onResponse(call: Call<List<PaymentsModel>>, response: Response<List<PaymentsModel>>?) {
                        val jsonRespon = Gson().toJson(response?.body())
                        // Draws only while tab 1 is still selected, so a slow reply cannot replace
                        // the package payment list shown on tab 0.
                        if (response != null && findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 1) {
                            if (response.body() != null) {
                                if (response.body()!!.isNotEmpty()){
                                    val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerview.layoutManager = LinearLayoutManager(context)
                                    val adapter = MyPaymentsdapter(context, response.body()!!, "closed")
                                    val recyclerviews = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerviews.adapter = adapter


                                    val NoItems = findViewById<TextView>(R.id.NoItems)
                                    NoItems.visibility = View.INVISIBLE
                                    val recyclerviewss = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerviewss.visibility = View.VISIBLE
                                }
                                else{
                                    val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                    recyclerview.visibility = View.INVISIBLE
                                    val NoItems = findViewById<TextView>(R.id.NoItems)
                                    NoItems.visibility = View.VISIBLE
                                }
                            } else {
                                val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
                                recyclerview.visibility = View.INVISIBLE
                                val NoItems = findViewById<TextView>(R.id.NoItems)
                                NoItems.visibility = View.VISIBLE
                            }
                        }
                        // As in the package callback, the status code is checked regardless of
                        // which tab is currently selected.
                        if (response != null) {
                            GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                        }
                        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
                        progress_bar.visibility = View.INVISIBLE
                    }

                    // As with package payments, failure changes only the spinner.
                    override fun onFailure(call: Call<List<PaymentsModel>>, t: Throwable) {
                        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
                        progress_bar.visibility = View.INVISIBLE
                    }
                })
    }
}
