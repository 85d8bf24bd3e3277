/*
 * Fetches the list of cities from the server and shows it in a RecyclerView through
 * SelectCityAdapter. onCreate applies style and locale, inflates activity_select_city, sets the
 * title to the SelectCity string and starts MakeRequest only when isConnection returns true. When
 * a reply holds no cities, the stored city selection is cleared: Shared_CityId becomes 0 and
 * Shared_CityName an empty string, so id and name stay in step.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectCityAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_select_city.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectCity : AppCompatActivity() {

    lateinit var context: Context
    internal lateinit var adapter : SelectCityAdapter

    /**
     * Default back handling, then Animatoo's back transition on context, then finish().
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        activitySetStyle(context)
        // Any language value other than "en" selects Arabic; the locale call precedes
        // setContentView.
        if (getLanguage(context) == "en") {
            ChangeLocal(context, "en")

        } else {
            ChangeLocal(context, "ar")
        }
        setContentView(R.layout.activity_select_city)

        // The title string is read after ChangeLocal has run.
        TitleText.setText(context.resources.getString(R.string.SelectCity))

        back
            .setOnClickListener {
                onBackPressed()

            }

        // Without a connection no request is made and the list stays empty.
        if (isConnection(context, "0")) {

            MakeRequest(context)
        }

    }

    private fun MakeRequest(context: Context) {

        // Shows the bar and enqueues getCities; Retrofit runs the callbacks on the main thread, so
        // they update views directly.
        progress_bar.visibility = View.VISIBLE
        val request = Api.Factory.create()
        val pref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userid = pref.getString("id", "")  // Getting UserID



        val call_request = request.getCities()
        call_request.enqueue(object : Callback<List<CitiesModel>> {
            override fun onResponse(call: Call<List<CitiesModel>>, response: Response<List<CitiesModel>>?) {

                val finalList = response?.body()
                val SendObject: String = Gson().toJson(finalList)

                // A null response skips every branch and only hides the progress bar.
                if (response != null) {
                    if (finalList != null) {

                        // A non-empty list replaces the layout manager and adapter, then shows the
                        // RecyclerView.
                        if (finalList!!.size > 0) {


                            recyclerview.layoutManager = LinearLayoutManager(context)
                            adapter = SelectCityAdapter(context, finalList)
                            recyclerview.adapter = adapter

                            //recycler populated --------------------------------------------------------------------------------
                            recyclerview.visibility = View.VISIBLE
                            recyclerview.visibility = View.VISIBLE

                        } else {
                            // An empty list shows the Empty toast and clears both the city id and
                            // the name in one apply.
                            ShowToast(resources.getString(R.string.Empty),context)
                            //storing data that city not selected
                            val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editorvar.putInt("Shared_CityId", 0)
                            editorvar.putString("Shared_CityName", "")
                            editorvar.apply()

                        }

                    } else {
                        // A null body, for example from an HTTP 404 reply, gets the same toast and
                        // reset as an empty list.
                        ShowToast(resources.getString(R.string.Empty),context)
                        //storing data that city not selected
                        val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editorvar.putInt("Shared_CityId", 0)
                        editorvar.putString("Shared_CityName", "")
                        editorvar.apply()
                    }
                }
                progress_bar.visibility = View.INVISIBLE


            }

            // A failed call only hides the bar; no toast is shown and the stored city keys are
            // untouched.
            override fun onFailure(call: Call<List<CitiesModel>>, t: Throwable) {

                progress_bar.visibility = View.INVISIBLE

            }


        })


    }

}
