/*
 * Shows ads in a two-column grid and loads more pages as the user scrolls. onCreate sets up the
 * grid and a scroll listener. If the connection check passes, it calls GetRequestFirst for page 1,
 * which fills myList and creates the adapter. After that, each scroll that reaches the last item
 * calls GetRequest for the next page, which appends to myList and tells the adapter about the new
 * rows. The listener and both callbacks share loadmore and loadmoreFlag, and GetRequest uses the
 * adapter, so GetRequestFirst must have built it first.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_all_ads.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllAdsInApp : AppCompatActivity() {
    lateinit var context: Context
    lateinit var linearlayout: GridLayoutManager
    lateinit var adapter: VerticalHomePageAdAdapter
    /**
     * Controls paging. It stays false until onCreate turns it on, is cleared while a page is
     * loading, and is set again when a page comes back with items or a request fails.
     */
    var loadmoreFlag : Boolean = false
    /**
     * Page number used in the request path. It starts at 1 for the first load and goes up before
     * each later request, so the first scroll to the end asks for page 2.
     */
    var loadmore = 1
    /**
     * Passed to the adapter in GetRequestFirst. GetRequest appends to it and then tells the
     * adapter which positions were added.
     */
    var myList :MutableList<MostViewedAd> = ArrayList()
    var countryID =""
    var url = ""
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_ads_in_app)
        context=this
        GeneralClass.Urls_Functions.activitySetStyle(context)
        // This second setContentView replaces the first layout, and the views used below come from
        // the activity_all_ads synthetic import.
        setContentView(R.layout.activity_all_ads)
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("titleText")) {
                // Appending an empty string turns a null extra into the text "null".
                val title =bundle.getString("titleText")+""
                Title.setText(""+title)
            }
        }
        back.setOnClickListener(View.OnClickListener {
            this.onBackPressed()
        })


        // Base path. Each request adds the page and country, so loadmore 1 and countryID "7" give
        // "/api/Ads/1/7".
        url="/api/Ads"
        loadmoreFlag = true
        linearlayout = GridLayoutManager(context, 2)
        // Adding the value to an empty string turns whatever getCountryID returns into a string
        // for the path.
        countryID = ""+GeneralClass.Urls_Functions.getCountryID(context)
        bottom_recyclerview.layoutManager = linearlayout
        // Load the next page once the last item becomes visible
        bottom_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The check compares positions, so with 20 items it is true once position 19 is
                // visible. Scroll events keep arriving while it is true, and only loadmoreFlag
                // keeps them from sending the same page twice.
                if ( linearlayout!!.findLastVisibleItemPosition()  == myList.size - 1) {
                    // loadmoreFlag is false while a page is in flight, and stays false once a page
                    // comes back empty or null, which stops further paging for the life of this screen.
                    if (loadmoreFlag) {
                        loadmoreFlag = false
                        loadmore += 1
                        GetRequest(context)
                    }
                }
            }
        })
        // Only page 1 is requested here; every later page is requested by the scroll listener.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
                GetRequestFirst(context)
        }
    }


    /**
     * Sends the saved access token as a Bearer header and asks for page loadmore. Progress for
     * these later pages is shown with LoadingBar, not progress_bar.
     */
    private fun GetRequest(context: Context) {
        LoadingBar.visibility = View.VISIBLE
        val tokenStr  = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val call: Call<List<MostViewedAd>> = Api.Factory.create().GetAllAds(url+"/"+loadmore+"/"+countryID,
            """Bearer ${tokenStr}"""
        )
        call.enqueue(object : Callback<List<MostViewedAd>?> {
            override fun onResponse(
                call: Call<List<MostViewedAd>?>,
                response: Response<List<MostViewedAd>?>?
            ) {
                var jsonResult: String? = null
                var obj: List<MostViewedAd>? =null
                jsonResult = Gson().toJson(response?.body())
                if (response!!.isSuccessful()) {
                    obj = response.body()
                    if (obj != null) {
                        if (obj.size > 0) {
                            // The old size is saved before appending so only the new rows are
                            // reported: 20 existing items plus 10 new ones notifies positions 20
                            // to 29.
                            val disdDataLength = myList.size
                            myList.addAll(obj)
                            for (i in disdDataLength until myList.size) {
                                adapter!!.notifyItemInserted(i)
                            }
                            loadmoreFlag = true
                        } else {
                            // An empty page is taken as the end of the data.
                            loadmoreFlag = false
                        }

                    }else{
                        loadmoreFlag = false
                    }

                } else {
                    // The page is asked again on the next scroll to the end.
                    loadmore -= 1
                    loadmoreFlag = true
                }
                LoadingBar.visibility = View.INVISIBLE

            }

            override fun onFailure(call: Call<List<MostViewedAd>?>, t: Throwable) {
                // Moving the counter back on failure means the next scroll to the end asks for the
                // same page again.
                loadmore -= 1
                loadmoreFlag = true
                LoadingBar.visibility = View.INVISIBLE
            }
        })
    }


    /**
     * Loads page 1 with the same Bearer token. Only a non-empty result creates the adapter and
     * shows the grid. An empty or null body switches paging off, and a failure shows a toast
     * without changing loadmore.
     */
    private fun GetRequestFirst(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val tokenStr  = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val call: Call<List<MostViewedAd>> = Api.Factory.create().GetAllAds(url+"/"+loadmore+"/"+countryID,
            """Bearer ${tokenStr}"""
        )
        call.enqueue(object : Callback<List<MostViewedAd>?> {
            override fun onResponse(
                call: Call<List<MostViewedAd>?>,
                response: Response<List<MostViewedAd>?>?
            ) {
                var jsonResult: String? = null
                var obj: List<MostViewedAd>? =null
                jsonResult = Gson().toJson(response?.body())
                if (response!!.isSuccessful()) {
                    obj = response.body()
                    if (obj != null) {
                        if (obj.size > 0) {
                            myList.addAll(obj)
                            bottom_recyclerview.visibility = View.VISIBLE
                            NoItems.visibility = View.INVISIBLE
                            bottom_recyclerview.visibility = View.VISIBLE
                            adapter = VerticalHomePageAdAdapter(context, myList,false,"","0")
                            bottom_recyclerview.setAdapter(adapter)
                        } else {
                            loadmoreFlag = false
                        }

                    }else{
                        loadmoreFlag = false
                    }

                }
                progress_bar.visibility = View.INVISIBLE

            }
            override fun onFailure(call: Call<List<MostViewedAd>?>, t: Throwable) {
                GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

}
