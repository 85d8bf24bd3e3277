/*
 * Lists server categories for the search flow, binding them through SelectCategoryForSearchAdapter
 * and reusing the activity_select_category layout. onCreate applies style and locale, wires the
 * back button and calls MakeRequest only when isConnection returns true. MakeRequest enqueues
 * getCategories and shows progress_bar until the call ends. An empty reply leaves every preference
 * unchanged, and only a null body resets Shared_CategoryId.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectCategoryForSearchAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_select_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectCategoryForSearch : AppCompatActivity() {

    lateinit var context: Context
    internal lateinit var adapter : SelectCategoryForSearchAdapter

    /**
     * Default back handling, then Animatoo's back transition, then finish().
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
        // Any language value other than "en" selects Arabic, and this happens before the layout is
        // inflated.
        if (getLanguage(context) == "en") {
            ChangeLocal(context, "en")

        } else {
            ChangeLocal(context, "ar")
        }
        setContentView(R.layout.activity_select_category)

        back
            .setOnClickListener {
                onBackPressed()

            }


        // Nothing is fetched when isConnection returns false, so the list stays empty.
        if (isConnection(context, "0")) {

            MakeRequest(context)
        }

    }

    private fun MakeRequest(context: Context) {

        // Shows the bar, then enqueues the call; the callbacks run on the main thread and touch
        // views directly.
        progress_bar.visibility = View.VISIBLE
        val request = Api.Factory.create()
        val pref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userid = pref.getString("id", "")  // Getting UserID



        val call_request = request.getCategories()
        call_request.enqueue(object : Callback<List<Categories>> {
            override fun onResponse(call: Call<List<Categories>>, response: Response<List<Categories>>?) {
                val finalList = response?.body()
                val SendObject: String = Gson().toJson(finalList)


                // A null response skips straight to hiding the progress bar and writes no
                // preference.
                if (response != null) {
                    if (finalList != null) {

                        if (finalList!!.size > 0) {


                            recyclerview.layoutManager = LinearLayoutManager(context)
                            adapter = SelectCategoryForSearchAdapter(context, finalList)
                            recyclerview.adapter = adapter

                            //recycler populated --------------------------------------------------------------------------------
                            recyclerview.visibility = View.VISIBLE

                        } else {

                            // The editor is applied with no puts, so an empty list changes no
                            // preference and shows no toast.
                            val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editorvar.apply()

                        }

                    } else {

                        //storing data that category not selected
                        val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        // A null body, which Retrofit returns for a non-2xx reply, sets only
                        // Shared_CategoryId to 0; the subcategory keys keep their values.
                        editorvar.putInt("Shared_CategoryId", 0)
                        editorvar.apply()
                    }
                }
                progress_bar.visibility = View.INVISIBLE


            }

            // Failures show the failed toast and hide the bar, leaving the stored ids alone.
            override fun onFailure(call: Call<List<Categories>>, t: Throwable) {

                ShowToast(resources.getString(R.string.failed),context)
                progress_bar.visibility = View.INVISIBLE

            }


        })


    }
}
