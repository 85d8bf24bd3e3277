/*
 * Loads a list from the API's getCities call and shows it in a recycler view through
 * CountriesAdapter. onCreate applies the style and locale before inflating the layout, then starts
 * the request only if the connection check passes. The request runs asynchronously with Retrofit's
 * enqueue. The progress bar is shown when the request starts and hidden in both the failure and
 * the response callbacks. Back navigation, from the system or from the layout's back view, plays a
 * back animation and then finishes the activity.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.CountriesAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_country.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNREACHABLE_CODE")
class Countries : AppCompatActivity() {
    /**
     * Assigned to this in onCreate; the back animation reads it.
     */
    lateinit var context: Context
    internal lateinit var adapter: CountriesAdapter

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        Urls_Functions.activitySetStyle(this)
        // Any stored language other than "en", including none, selects "ar". The locale is set
        // before setContentView inflates the layout.
        if (Urls_Functions.getLanguage(this) == "en") {
            Urls_Functions.ChangeLocal(this, "en")
        } else {
            Urls_Functions.ChangeLocal(this, "ar")
        }

        setContentView(R.layout.activity_select_country)
        back.setOnClickListener { onBackPressed() }
        // When the connection check fails, no request is sent, so the list is never filled on this
        // screen.
        if (Urls_Functions.isConnection(this, "0")) {
            MakeRequest(this)
        }
    }

    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE

        val Service = Api.Factory.create()
        getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("id", "")

        val responseBodyCall: Call<List<CitiesModel>> = Service.getCities()
        responseBodyCall.enqueue(object : Callback<List<CitiesModel>> {
            override fun onFailure(call: Call<List<CitiesModel>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }

            override fun onResponse(call: Call<List<CitiesModel>>, response: Response<List<CitiesModel>>?) {
                val gson = Gson()
                val data = gson.toJson(response?.body())

                if (response != null) {
                    val list = response.body()
                    // A missing or empty body leaves the recycler view as it was; only a non-empty
                    // list builds a new adapter and shows the view.
                    if (list != null&& list.size>0) {
                        recyclerview.layoutManager = LinearLayoutManager(context)
                        adapter = CountriesAdapter(context, list)
                        recyclerview.adapter = adapter
                        recyclerview.visibility = View.VISIBLE
                        recyclerview.visibility = View.VISIBLE
                    }


                }
                // Hidden after every response, whatever its status, as in the failure path.
                progress_bar.visibility = View.INVISIBLE

            }

        })

    }
}
