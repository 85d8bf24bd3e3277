/*
 * Shows the current country's day ads in a ViewPager that advances on its own, using the API's
 * GetTodayShows call with the stored country ID and access token. When the response is null, has
 * no body or is an empty list, a message slides in and Home opens a second later. When there are
 * items, init fills the pager and starts a Timer whose task posts page changes to the main thread
 * every 1.5 seconds. onDestroy cancels that timer. currentPage is shared by the timer's runnable
 * and the page-change listener, which both read and write it.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.torvania.bazar.Adapters.SlidingDayAds_Adapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.TodayShowModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.viewpagerindicator.CirclePageIndicator

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_day_ads.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("RedundantOverride", "DEPRECATION")
class DayAds : AppCompatActivity() {
    lateinit var context: Context
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is created only in init, which runs only when the response has items, so it
        // may never have been set.
        if (::swipeTimer.isInitialized) swipeTimer.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_day_ads)
        context = this



        // Skip opens Home directly, without waiting for the ads.
        Skip.setOnClickListener { skipToHome() }

        // Calls the member method named DayAds with a Context. The class's constructor takes no
        // arguments, so this is not a constructor call.
        DayAds(context)
        jionCompetation.setOnClickListener {
            // Only the exact stored string "true" counts as logged in. Anything else, including a
            // missing value, opens Login with no transition animation.
            if (Urls_Functions.getPrefrenceWithKey(context as Activity, "login") == "true") {
                context.startActivity(Intent(context, Balances::class.java))
                Animatoo.animateSplit(context)
            } else {
                context.startActivity(Intent(context, Login::class.java))



            }
        }

    }


    fun DayAds(context: Context) {
        progress_bar.visibility = View.VISIBLE

        val Service = Api.Factory.create()
        // The country ID is concatenated onto "" to turn it into a String. The token is sent as a
        // "Bearer " authorization value.
        var responseBodyCall: Call<List<TodayShowModel>> = Service.GetTodayShows("" + Urls_Functions.getCountryID(context), "Bearer " + Urls_Functions.getPrefrenceWithKey(context, "access_token"))

        responseBodyCall.enqueue(object : Callback<List<TodayShowModel>> {
            override fun onFailure(call: Call<List<TodayShowModel>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }

            override fun onResponse(call: Call<List<TodayShowModel>>, response: Response<List<TodayShowModel>>?) {


                val gson = Gson()
                val data = gson.toJson(response?.body())

                if (response != null) {

                    if (response!!.body() != null) {


                        if (response!!.body()!!.size > 0) {

                            // Only the first item's flag decides: false shows the join button and
                            // true hides it.
                            var navigationBoolean = response!!.body()!!.get(0).navigateToLink
                            if (!navigationBoolean) {
                                jionCompetation.visibility = View.VISIBLE
                            } else {
                                jionCompetation.visibility = View.GONE

                            }

                            SliderContainer.visibility = View.VISIBLE
                            init(context, response!!.body()!!)
                        } else {
                            noDayOffers()
                        }
                    } else {
                        noDayOffers()

                    }
                } else {
                    noDayOffers()

                }
                // Hidden on every response path, including those that lead to noDayOffers.
                progress_bar.visibility = View.INVISIBLE

            }

        })

    }

    /**
     * The slide-in runs for 1000 ms, and Home is posted after the same 1000 ms, so navigation
     * comes as the animation ends.
     */
    fun noDayOffers() {
        NoDayAdsText.visibility = View.VISIBLE
        YoYo.with(Techniques.SlideInLeft)
                .duration(1000)
                .playOn(findViewById(R.id.NoDayAdsText))
        Handler().postDelayed(
                {
                    skipToHome()
                },
                1000
        )
    }

    fun skipToHome() {
        val intent1 = Intent(context, Home::class.java)

        startActivity(Intent(intent1))
        Animatoo.animateSwipeRight(context)

    }

    /**
     * currentPage is the index the next timer tick will show. NUM_PAGES is set from the list size
     * in init.
     */
    var currentPage = 0
    var NUM_PAGES = 0
    private lateinit var swipeTimer: Timer
    fun init(context: Context, imageModelArrayList: List<TodayShowModel>) {
        mPager.adapter = SlidingDayAds_Adapter(context, imageModelArrayList)

        val indicator = findViewById<View>(R.id.indicator) as CirclePageIndicator
        indicator.setViewPager(mPager)
        val density = resources.displayMetrics.density
        //Set circle indicator radius
        indicator.radius = 5 * density

        NUM_PAGES = imageModelArrayList.size

        // Auto start of viewpager
        val handler = Handler()
        // For example, with 3 pages, ticks show 0, 1 and 2. Then currentPage reaches 3, is reset
        // to 0, and the cycle repeats.
        val Update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager.setCurrentItem(currentPage++, true)
        }
        // Cancelled in onDestroy, so it stops posting once the screen is gone.
        swipeTimer = Timer()
        // TimerTask.run executes on the timer's own thread, so it posts Update to the Handler
        // created on the main thread, where the pager may be changed. The first run is after 1500
        // ms, then every 1500 ms.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 1500, 1500)
        // Pager listener over indicator
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Keeps currentPage in step with the page shown, including pages the user swipes to.
            override fun onPageSelected(position: Int) {
                currentPage = position

            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })
    }
}
