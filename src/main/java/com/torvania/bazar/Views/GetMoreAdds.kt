/*
 * Shows a two-column grid of ads fetched page by page from a URL passed in the launching intent.
 * onCreate reads the titleText and url extras and, if the connection check passes, calls
 * GetRequestFirst for page 1. That call fills myList, sets the span sizes and creates the adapter.
 * A scroll listener then calls GetRequest for later pages, which appends to the same myList and
 * notifies that adapter. loadmoreFlag and loadmore are shared by both requests and the listener,
 * so only one page request is started at a time.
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

import kotlinx.android.synthetic.main.activity_all_ads_in_app.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetMoreAdds : AppCompatActivity() {

    lateinit var context: Context
    var url: String=""
    var countryID:String=""

    /**
     * Page number placed in the request path: 1 for the first request, raised before each later
     * request and lowered again when that request fails.
     */
    var loadmore = 1
    var categoryId: String = ""
    /**
     * True lets the scroll listener start a page request; false while one is running and after an
     * empty or null page, which stops further loading.
     */
    var loadmoreFlag: Boolean = false
    /**
     * Shared by both requests, the adapter and the span lookup, which all index into this one
     * list.
     */
    var myList: MutableList<MostViewedAd> = ArrayList()
    lateinit var adapter: VerticalHomePageAdAdapter
    lateinit var linearlayout: GridLayoutManager

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        GeneralClass.Urls_Functions.activitySetStyle(this)
        context=this;
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_ads_in_app)
        // <Config>
        back.setOnClickListener { onBackPressed() }
        // </Config>
        // <Request Section>
        countryID=""+ GeneralClass.Urls_Functions.getCountryID(context)
        var bundle = intent.extras
        // Only when titleText is present are url and the title read and the first page requested;
        // otherwise the grid stays empty.
        if (bundle != null && bundle.containsKey("titleText")) {
            var title = bundle.getString("titleText").toString()
            url=bundle.getString("url").toString()
            Title.text=title+""
            if(GeneralClass.Urls_Functions.isConnection(context,"0")){
                GetRequestFirst(context)
            }
        }
        // </Request Section>


        loadmoreFlag=true
        // Two spans per row; the lookup set in GetRequestFirst gives each item 1 or 2 of them.
        linearlayout = GridLayoutManager(context,2)
        bottom_recyclerview.setLayoutManager(linearlayout)
        //<Load More >
        bottom_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last item of myList is on screen. Each such scroll increments
                // loadmore and requests the next page while loadmoreFlag is true; it is false while
                // that page is in flight.
                if (linearlayout.findLastVisibleItemPosition() === myList.size - 1) { //bottom of list!
                    if (loadmoreFlag) {
                        loadmoreFlag = false
                        loadmore++
                        GetRequest(context)
                    }
                }
            }
        })
        //</Load More >
    }

    private fun GetRequest(context: Context) {
        LoadingBar.visibility= View.VISIBLE
        var toke= GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")
        var api= Api.Factory.create()
        // For page 3 the path is url + "/3/" + countryID, with the stored access token sent as a
        // Bearer header.
        var call= api.GetMoreAds(url+"/"+loadmore+"/"+countryID,"Bearer " + toke)

        call.enqueue(object : Callback<List<MostViewedAd>> {
            override fun onResponse(call: Call<List<MostViewedAd>>, response: Response<List<MostViewedAd>>) {
                var json: String = Gson().toJson(response.body())

                if (response.isSuccessful) {
                    LoadingBar?.visibility= View.INVISIBLE
                    val message = response.body()
                    if (message != null) {
                        if (message.size > 0) {

                            // With 10 items already shown and 8 arriving, positions 10 to 17 are
                            // reported as inserted, so existing rows are not rebound.
                            var start = myList.size
                            myList.addAll(message)
                            var end = myList.size
                            for (indexFirst in start until end) {
                                // This uses adapter, which is assigned only after GetRequestFirst
                                // receives a non-empty first page.
                                adapter.notifyItemInserted(indexFirst)
                            }
                            loadmoreFlag = true

                        } else {
                            // An empty page leaves the flag false, so scrolling no longer requests
                            // pages.
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                } else {
                    // The page is asked again on the next scroll to the bottom.
                    loadmore--
                    loadmoreFlag = true
                }
                if (response.code() === 500) {
                    LoadingBar?.visibility= View.INVISIBLE
                }

                // The loading bar is hidden after every response, whatever its code.
                LoadingBar?.visibility= View.INVISIBLE
            }

            override fun onFailure(call: Call<List<MostViewedAd>>, t: Throwable) {
                // On a network failure, loadmore goes back, so the next scroll asks for the same
                // page again.
                loadmore--
                loadmoreFlag = true
                LoadingBar?.visibility= View.INVISIBLE
            }

        })
    }
    private fun GetRequestFirst(context: Context) {
        progress_bar?.visibility=View.VISIBLE
        var toke= GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")
        var api= Api.Factory.create()
        var call= api.GetMoreAds(url+"/"+loadmore+"/"+countryID,"Bearer " + toke)

        call.enqueue(object : Callback<List<MostViewedAd>> {
            override fun onResponse(call: Call<List<MostViewedAd>>, response: Response<List<MostViewedAd>>) {
                var json: String = Gson().toJson(response.body())
                if (response.isSuccessful) {
                    progress_bar?.visibility=View.INVISIBLE
                    val message = response.body()
                    if (message != null) {
                        if (message.size > 0) {

                            myList.addAll(message)
                            bottom_recyclerview.visibility = View.VISIBLE
                            NoItems.visibility = View.INVISIBLE
                            bottom_recyclerview.visibility = View.VISIBLE
                            // The lookup reads myList each time it is asked, so it also sizes the
                            // items GetRequest appends later.
                            for (x in 0 until myList.size) {
                                // Regular ads take the full row, default ads take one column
                                linearlayout.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int): Int {
                                        // For example, three default ads in a row take 1, 1 and
                                        // then 1 span, so the third wraps to a new row, while a
                                        // regular ad always takes 2 spans and fills a row alone.
                                        if (!myList[position].defautAd) {
                                            return 2
                                        }
                                        return 1
                                    }
                                })
                            }
                            // The adapter is created only here, after the list is filled, and
                            // GetRequest later notifies it of appended items.
                            adapter = VerticalHomePageAdAdapter(context, myList, false, "", "0")
                            bottom_recyclerview.adapter = adapter
                        } else {
                            // An empty first page overrides the true set in onCreate, so no
                            // further pages are requested.
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                }
                if (response.code() === 500) {
                    progress_bar?.visibility=View.INVISIBLE
                }
                progress_bar?.visibility=View.INVISIBLE
            }

            override fun onFailure(call: Call<List<MostViewedAd>>, t: Throwable) {
                // A failed first page only shows a toast; loadmore stays at 1 and this request is
                // not sent again.
                GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                progress_bar?.visibility=View.INVISIBLE
            }

        })
    }
}
