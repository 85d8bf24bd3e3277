/*
 * Shows the areas that belong to an id passed in the intent extras, reusing the city-selection
 * layout with an area title. After the style and language are applied and the layout is inflated,
 * one request fetches the areas for mId, provided the connection check passes. A non-empty result
 * fills a vertical list through SelectAreasAdapter. An empty or missing body shows a toast and
 * resets the stored area selection in shared preferences to id 0 and an empty name.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectAreasAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.AreasModelItem
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_city.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectAreas : AppCompatActivity() {

    lateinit var context: Context
    /**
     * Created only when a non-empty area list arrives, so it must not be read before then.
     */
    internal lateinit var adapter: SelectAreasAdapter
    /**
     * Stays empty when the intent has no "id" extra, and the request is then sent with the empty
     * value.
     */
    var mId :String=""

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        Urls_Functions.activitySetStyle(context)

        // The locale is applied before inflation so the title and list use the chosen language.
        if(Urls_Functions.getLanguage(context)=="en")
        {
            Urls_Functions.ChangeLocal(context,"en")
        }
        else
        {
            Urls_Functions.ChangeLocal(context,"ar")
        }
        setContentView(R.layout.activity_select_city)

        // The shared layout's title is replaced with the area label.
        TitleText.setText(resources.getString(R.string.Area))
        back.setOnClickListener {
            onBackPressed()
        }

        val intent = getIntent()
        val extras = intent.extras
        if (extras != null) {
            // The key check avoids overwriting the empty default when the extra is absent.
            if (extras.containsKey("id")) {
                mId = extras.getString("id").toString()
            }
        }

        if(Urls_Functions.isConnection(context,"0"))
        {
            MakeRequest(context)
        }


    }

    private fun MakeRequest(context: Context) {
        progress_bar.visibility=View.VISIBLE
        val Service = Api.Factory.create()
        val sharedPreferences = getSharedPreferences(
            Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userId = sharedPreferences.getString("id", "")
        // The areas are requested for the id taken from the extras.
        val call = Service.getAreas(mId)
        call.enqueue(object : Callback<List<AreasModelItem>> {
            override fun onResponse(call: Call<List<AreasModelItem>>,
                                    response: Response<List<AreasModelItem>>?
            ) {
                val gson = Gson()
                gson.toJson(response?.body())
                if (response != null) {
                    val resultslist: List<AreasModelItem>? = response.body()
                    if(response.body()!=null) {
                        // For example, 3 areas show as 3 rows in a single column.
                        if (resultslist?.size!! > 0) {
                            recyclerview.layoutManager = LinearLayoutManager(context)
                            adapter =
                                SelectAreasAdapter(context, resultslist)
                            recyclerview.adapter = adapter
                            recyclerview.visibility = View.VISIBLE
                            recyclerview.visibility = View.VISIBLE
                        }
                        else {
                            Urls_Functions.ShowToast(resources.getString(R.string.Empty),context)

                            // These writes clear any previously chosen area: the id becomes 0 and
                            // the name empty. apply saves them without blocking the callback.
                            val sharedPreferences = getSharedPreferences(Urls_Functions.MY_PREFS_NAME,Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            editor.putInt("Shared_AreaId",0)
                            editor.putString("Shared_AreaName","")
                            editor.apply()
                        }
                    }
                    else{
                        // A null body, for example from an error status, is handled the same way
                        // as an empty list.
                        Urls_Functions.ShowToast(resources.getString(R.string.Empty),context)
                        val sharedPreferences = getSharedPreferences(Urls_Functions.MY_PREFS_NAME,Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putInt("Shared_AreaId",0)
                        editor.putString("Shared_AreaName","")
                        editor.apply()
                    }
                }
                progress_bar.visibility=View.INVISIBLE
            }

            // On a network failure only the spinner is hidden, with no toast, and the stored area
            // selection is kept.
            override fun onFailure(call: Call<List<AreasModelItem>>, t: Throwable) {
                progress_bar.visibility=View.INVISIBLE
            }
        })
    }
}
