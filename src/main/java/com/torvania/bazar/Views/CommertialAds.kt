/*
 * Shows commercial ads in a horizontal pager, one ad per page, starting from a chosen ad, and
 * fetches details for whichever ad is current. onCreate reads the ad list as a JSON string and the
 * start index as a string from the launching intent's extras. It then wires the RecyclerView, snap
 * helper and scroll listener. Each time a page settles, setPosition updates the "current of total"
 * counter and calls GetCommertialAdsDetails, which sends an asynchronous authorized request.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.torvania.arabhonline.Models2.CommericalAdDetailsModel
import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Adapters.CommertialHorisentalAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommertialAds : AppCompatActivity() {
    /**
     * Assigned to this in onCreate, so onBackPressed depends on onCreate having run first.
     */
    lateinit var context: Context

    /**
     * Runs the default back handling, then plays the back transition through Animatoo before
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(R.layout.activity_commertial_ads)
        context = this
        val Back : ImageView =findViewById(R.id.Back);
        Back.setOnClickListener { onBackPressed() }
        val extras: Bundle? = intent.extras
        if (extras != null) {

            if (extras.containsKey("mylist")) {

                // The index arrives as a string and is parsed with toInt, so a missing or
                // non-numeric value throws before any view is set up.
                var selectedPosition = extras.getString("selectedPosition")
                var pos = selectedPosition!!.toInt()
                var mylist = extras.getString("mylist")
                val gson : Gson = Gson()
                // The TypeToken keeps the generic element type, so Gson builds CommericalAdsModel
                // objects rather than plain maps.
                var list = gson.fromJson<Any>(
                    mylist,
                    object : TypeToken<List<CommericalAdsModel?>?>() {}.type
                )
                if (list!=null){
                    var myList = list as List<CommericalAdsModel>
                    if (myList.size>0){
                        // pos indexes the list directly, so it must lie in 0 until size; for
                        // example, pos 2 with 5 ads shows "3" of "5".
                        setPosition(pos,myList[pos].commericalAdId.toString())
                        findViewById<TextView>(R.id.max).setText(""+myList!!.size)
                        var lay: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(lay)
                        var adapter = CommertialHorisentalAdapter(context!!, myList!!)
                        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
                        // The snap helper makes every fling settle on exactly one item, so the
                        // snapped view identifies the current ad.
                        var snapHelper = PagerSnapHelper()
                        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerview))
                        findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(pos)
                        findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                // Acting only on idle sends one details request per settled page
                                // instead of one per scroll frame.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // Update the selected ad once the snapped page settles
                                    var centerView: View = snapHelper.findSnapView(lay)!!
                                    // This pos shadows the outer start index and comes from the
                                    // adapter position of the snapped view.
                                    var pos = lay.getPosition(centerView!!)
                                    setPosition(pos,myList[pos].commericalAdId.toString())
                                }

                            }
                        })

                    }
                }
            }
        }






    }

    /**
     * Converts the zero-based index to a one-based label, so pos 0 displays "1".
     */
    fun setPosition(pos: Int,idStr: String){
        findViewById<TextView>(R.id.selected).setText(""+(pos+1))
        GetCommertialAdsDetails(this,idStr)
    }

    /**
     * Builds the service and sends the ad id with an "access_token" preference value prefixed by
     * "Bearer ".
     */
    fun GetCommertialAdsDetails(context: Context, idStr: String) {

        val service = Api.Factory.create()
        val call = service.GetCommericalAdsDetails(
            idStr,
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        )

        // enqueue runs the request off the main thread and delivers the callbacks later.
        call.enqueue(object : Callback<CommericalAdDetailsModel?> {
            override fun onResponse(call: Call<CommericalAdDetailsModel?>, response: Response<CommericalAdDetailsModel?>?) {
                // The details response is currently not shown
            }

            override fun onFailure(call: Call<CommericalAdDetailsModel?>, t: Throwable) {

            }
        })
    }
}
