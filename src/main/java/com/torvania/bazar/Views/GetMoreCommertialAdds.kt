/*
 * Shows a paged two-column grid of commercial ads whose endpoint comes from the launching intent.
 * onCreate reads the "titleText" and "url" extras, sets the title, and calls GetRequestFirst for
 * page 1, which creates the adapter over myList. After that, the scroll listener calls GetRequest
 * for pages 2, 3 and so on whenever the last item comes into view. loadmore holds the current page
 * number, and loadmoreFlag gates requests so that only one later page is in flight at a time.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Adapters.CommertialAdsAdAdapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getCountryID
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Response

class GetMoreCommertialAdds : AppCompatActivity(){
    lateinit var context: Context
    var loadmoreFlag = false
    /**
     * Page number most recently requested. It starts at 1 for the first page and is rolled back by
     * one when a later page fails.
     */
    var loadmore = 1
    var categoryId = ""
    var myList = mutableListOf<CommericalAdsModel>()
    lateinit var adapter: CommertialAdsAdAdapter
    lateinit var linearlayout: GridLayoutManager
    /**
     * Full request path for the current page: baseUrl, a slash and the page number, with the
     * country ID appended just before sending.
     */
    var url = ""
    /**
     * Endpoint from the "url" extra without a page number; every page's url is rebuilt from it.
     */
    var baseUrl = ""

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_ads_in_app)
        //-----------------------------
        context = this
        //-----------------------------
        loadmoreFlag = true
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Two columns per row. findLastVisibleItemPosition on this manager drives the paging check
        // below.
        linearlayout = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.bottom_recyclerview).layoutManager = linearlayout
        //------------------------------------
        findViewById<RecyclerView>(R.id.bottom_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener () {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires only when the final loaded item is on screen, e.g. with 20 items once
                // position 19 shows.
                if(linearlayout.findLastVisibleItemPosition() == myList.size - 1) {
                    // loadmoreFlag is cleared while a page is in flight and set again by a page with
                    // items. An empty page or a null body leaves it cleared; after that, reaching
                    // the bottom loads nothing more.
                    if(loadmoreFlag) {
                        loadmoreFlag = false
                        // Each trigger moves to the next page, e.g. page 1 from onCreate, then 2,
                        // 3 and so on.
                        loadmore += 1
                        url = "$baseUrl/${loadmore}"
                        GetRequest(context)
                    }
                }
            }
        })
        //--------------------------
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            // Nothing is loaded unless the intent carries extras with "titleText"; the "url" extra
            // is read in the same branch.
            if (extras != null) {
                if (extras.containsKey("titleText")) {
                    val titleText = extras.getString("titleText").toString()
                    baseUrl = extras.getString("url").toString()
                    url = "$baseUrl/${loadmore}"
                    findViewById<CustomTextView>(R.id.Title).text = "$titleText"
                    //----------------------------------------------
                    if(isConnection(context, "0")) {
                        GetRequestFirst(context)
                    }
                }
            }
        }
    }

    /**
     * Loads one later page. It shows the LoadingBar, appends the country ID to url and sends the
     * request with the saved access token as a Bearer header. Results are appended to myList and
     * announced to the adapter that GetRequestFirst created.
     */
    private fun GetRequest(context: Context){
        findViewById<RelativeLayout>(R.id.LoadingBar).visibility = View.VISIBLE
        //----------------------
        val access_token = context.getPrefrenceWithKey("access_token")
        val apiClient = com.torvania.reviewersapp.Api.Api.Factory.create()
        //------------------------------
        val countryID = getCountryID(context)
        // The country ID is added only when present and non-empty, e.g. baseUrl "ads", page 3 and
        // ID "7" give "ads/3/7". Because url is rebuilt from baseUrl before each call, the ID is
        // never doubled.
        if(countryID!=null){
            if(countryID != ""){
                url += "/" + countryID
            }
        }
        //------------------------------
        apiClient.GetMoreCommericalAds(url, "Bearer " + access_token).enqueue(object : retrofit2.Callback<List<CommericalAdsModel>> {
            override fun onFailure(call: Call<List<CommericalAdsModel>>, t: Throwable){
                // The page is asked again on the next scroll to the bottom.
                loadmore -= 1
                loadmoreFlag = true
                findViewById<RelativeLayout>(R.id.LoadingBar).visibility = View.INVISIBLE
            }
            override fun onResponse(call: Call<List<CommericalAdsModel>>, response: Response<List<CommericalAdsModel>>){
                val jsonAns = Gson().toJson(response.body())
                //-----------
                if (response!!.isSuccessful()){
                    val myData = response.body()
                    if (myData != null ){
                        if(myData.size > 0){
                            // Only the new range is announced, e.g. 20 items plus a page of 10
                            // notifies positions 20 to 29 one by one, rather than refreshing the
                            // whole list.
                            val preSize = myList.size
                            myList.addAll(myData)
                            val postSize = myList.size
                            for(index in preSize until postSize){
                                adapter.notifyItemInserted(index)
                            }
                            loadmoreFlag = true
                        } else {
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                } else {
                    // A non-success status is rolled back the same way as onFailure, so paging
                    // stays open.
                    loadmore -= 1
                    loadmoreFlag = true
                }
                //-----------
                findViewById<RelativeLayout>(R.id.LoadingBar).visibility = View.INVISIBLE
            }//Finish Respons
        })
    }

    /**
     * Loads page 1 with the progress_bar spinner rather than the LoadingBar used for later pages.
     * Only a non-empty page reveals the RecyclerView, hides the NoItems view and creates the
     * adapter over myList, which later pages add to.
     */
    private fun GetRequestFirst(context: Context){
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        //----------------------
        val access_token = context.getPrefrenceWithKey("access_token")
        val apiClient = com.torvania.reviewersapp.Api.Api.Factory.create()
        //------------------------------
        // The first page names the country too, as GetRequest does for the later ones.
        getCountryID(context)?.let { if (it != "") url += "/" + it }
        apiClient.GetMoreCommericalAds(url, "Bearer " + access_token).enqueue(object : retrofit2.Callback<List<CommericalAdsModel>> {
            override fun onFailure(call: Call<List<CommericalAdsModel>>, t: Throwable){
                // A network failure on the first page stops paging for this screen, since
                // loadmoreFlag stays false, and the user sees the failed toast.
                loadmoreFlag = false
                ShowToast(resources.getString(R.string.failed), context)
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
            override fun onResponse(call: Call<List<CommericalAdsModel>>, response: Response<List<CommericalAdsModel>>){
                val jsonAns = Gson().toJson(response.body())
                //-----------
                if (response!!.isSuccessful()){
                    val myData = response.body()
                    if (myData != null ){
                        if(myData.size > 0){
                            myList.addAll(myData)
                            //--------------------------------------
                            findViewById<RecyclerView>(R.id.bottom_recyclerview).visibility = View.VISIBLE
                            findViewById<CustomTextView>(R.id.NoItems).visibility = View.INVISIBLE
                            //--------------------------------------
                            findViewById<RecyclerView>(R.id.bottom_recyclerview).visibility = View.VISIBLE
                            // myList is filled before the adapter is built, so the adapter starts
                            // with the whole first page and needs no insert notices.
                            adapter = CommertialAdsAdAdapter(context, myList)
                            findViewById<RecyclerView>(R.id.bottom_recyclerview).adapter = adapter
                        } else {
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                }
                //-----------
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }//Finish Respons
        })
    }
}
