/*
 * Reads five search criteria from the launching intent's extras and applies the stored style and
 * language. It then inflates the results screen and, if the connection check passes, sends one
 * search request. The asynchronous callback fills a two-column grid of ads and writes a count
 * line, or reports that the search failed, and then hides the progress spinner. The on-screen back
 * button and the system back key both run the same back path, which plays a back transition and
 * finishes the activity.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_search_results.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResults : AppCompatActivity() {

    /**
     * Set to this in onCreate before any other use, and passed to the helpers and the adapter.
     */
    lateinit var context: Context
    lateinit var ser_title:String
    lateinit var ser_cat:String
    lateinit var CityId:String
    lateinit var ser_pri_from:String
    lateinit var ser_pri_to:String

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        Urls_Functions.activitySetStyle(context)
        // The double-bang throws if the activity starts with no extras. A missing key makes
        // getString return null, and Kotlin's toString on null gives the text "null", so these
        // fields are never null.
        var bundle : Bundle ?=intent.extras
        ser_title=bundle!!.getString("ser_title").toString()
        ser_cat=bundle!!.getString("ser_cat").toString()
        CityId=bundle!!.getString("CityId").toString()
        ser_pri_from=bundle!!.getString("ser_pri_from").toString()
        ser_pri_to=bundle!!.getString("ser_pri_to").toString()

        // The locale must be set before setContentView so the inflated strings use it. Any stored
        // value other than "en" selects Arabic.
        if(Urls_Functions.getLanguage(context)=="en")
        {
            Urls_Functions.ChangeLocal(context,"en")
        }
        else
        {
            Urls_Functions.ChangeLocal(context,"ar")
        }
        // The synthetic view properties (back, progress_bar, recyclerview, resultsText) resolve
        // only after this layout is set, so the listener and the request must come after it.
        setContentView(R.layout.activity_search_results)

        back.setOnClickListener {
            onBackPressed()
        }
        // When the check fails, no request is made and the screen keeps its layout defaults.
        if(Urls_Functions.isConnection(context,"0"))
        {
            MakeRequestGetSerachResults(context)
        }

    }

    private fun MakeRequestGetSerachResults(context: Context) {
        // The spinner is shown before the call and hidden in both the response and the failure
        // callbacks.
        progress_bar.visibility=View.VISIBLE
        val Service = Api.Factory.create()
        val token = Urls_Functions.getPrefrenceWithKey(context,"access_token")
        // The call is made with or without a stored access token.
        val call = token.let { Service.GetSerachResults(ser_title,ser_cat,CityId,ser_pri_from,ser_pri_to, "Bearer " + it)}
        if (call != null) {
            call.enqueue(object : Callback<List<MostViewedAd>> {
                override fun onResponse(call: Call<List<MostViewedAd>>,
                                        response: Response<List<MostViewedAd>>?
                ) {
                    val gson = Gson()
                    gson.toJson(response?.body())
                    // A null response leaves the text and grid untouched, but the spinner is still
                    // hidden below.
                    if (response != null) {
                        if(response.body()!=null)
                        {
                            val resultslist: List<MostViewedAd>? = response.body()
                            // An empty list shows a count of 0 and hides the grid; a null body (an
                            // error status) says the search failed. INVISIBLE keeps its space.
                            if (resultslist?.size!! > 0) {
                                // Two columns, so for example 5 ads fill 3 rows, the last with one
                                // ad.
                                recyclerview.layoutManager = GridLayoutManager(context,2)
                                val adapter = VerticalHomePageAdAdapter(
                                    context,
                                    resultslist,
                                    false,
                                    "search","0"
                                )
                                recyclerview.adapter = adapter
                                recyclerview.visibility=View.VISIBLE
                                // The count joins two string resources around the list size, so 5
                                // ads give the Found text, a space, 5, a space and the resultsFor
                                // text.
                                resultsText.text=resources.getString(R.string.Found)+ " "+resultslist.size + " "+ resources.getString(R.string.resultsFor)
                            }
                            else {
                                recyclerview.visibility=View.INVISIBLE
                                resultsText.text=resources.getString(R.string.Found)+ " 0 "+ resources.getString(R.string.resultsFor)
                            }
                        }
                        else {
                            recyclerview.visibility=View.INVISIBLE
                            resultsText.text=resources.getString(R.string.failed)
                        }
                    }
                    progress_bar.visibility=View.INVISIBLE
                }

                // On a network failure the spinner is hidden and the search is said to have failed.
                override fun onFailure(call: Call<List<MostViewedAd>>, t: Throwable) {
                    resultsText.text=resources.getString(R.string.failed)
                    progress_bar.visibility=View.INVISIBLE
                }
            })
        }
    }
}
