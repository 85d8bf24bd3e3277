/*
 * Shows one category's page, with a horizontal row of its sub-categories on top and a two-column
 * grid of its ads below. onCreate applies the style, sets the title and CtegId from the intent
 * extras, and starts the request only when GeneralClass reports a connection. MakeRequestGetList
 * sends the category id, the stored country id and a Bearer header built from the access_token
 * preference. It then fills both lists from the single CategorySubCategoriesAndAds response and
 * passes the status code to CheckResponseCode.
 */
package com.torvania.bazar.Views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.TopSubCategoriesAdapter
import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CategorySubCategoriesAndAds
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_show_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShowCategory : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Category id from the launching intent; MakeRequestGetList reads it, so onCreate must set it
     * before starting the request.
     */
    lateinit var CtegId: String
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    @SuppressLint("SetTextI18n", "CheckResult", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)

        setContentView(R.layout.activity_show_category)
        context = this
        val extras = intent.extras
        // extras must be present or !! throws; a missing CategoryName just leaves the title empty.
        val CategoryName = extras!!.getString("CategoryName")
        Title.text = CategoryName
        // A missing CategoryId becomes the text "null", and that text is what gets sent as the id.
        CtegId = "" + extras!!.getString("CategoryId")

        back.setOnClickListener { onBackPressed() }

        // With no connection nothing is requested, so neither list is ever filled.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {

            MakeRequestGetList(context)
        }


    }
    private fun MakeRequestGetList(context: Context) {
        progress_bar.setVisibility(View.VISIBLE);
        val retrofit = Api.create()

        // Converted to a String for the request, whatever type getCountryID returns.
        val CountryId = "" + GeneralClass.Urls_Functions.getCountryID(context)
        val user_session_key = GeneralClass.Urls_Functions.getPrefrenceWithKey(
            context,
            "access_token"
        )

        // The call is made with or without a stored access token; the server answers a caller
        // without one too.
        var call: Call<CategorySubCategoriesAndAds>? = retrofit.GetCategorySubCategoriesAndAds(
                CtegId,
                CountryId,
                "Bearer " + user_session_key
            )
        if (call != null) {
            // enqueue runs the request in the background and delivers onResponse or onFailure back
            // on the main thread.
            call.enqueue(object : Callback<CategorySubCategoriesAndAds?> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<CategorySubCategoriesAndAds?>,
                    response: Response<CategorySubCategoriesAndAds?>?
                ) {
                    val gson: Gson = Gson()
                    val json: String = gson.toJson(response?.body())
                    var jsonObject: CategorySubCategoriesAndAds? =
                        response?.body()
                    // Both lists are built only when the body parsed; a non-2xx status leaves body
                    // null and goes straight to the response-code check.
                    if (response != null) {
                        jsonObject = response?.body()
                        if (jsonObject != null) {

                            // An empty ads list shows NoItems and hides the grid instead;
                            // INVISIBLE keeps the grid's space in the layout.
                            if (jsonObject.ads.size > 0) {
                                bottom_recyclerview.layoutManager = GridLayoutManager(context, 2)
                                val adapter =
                                    VerticalHomePageAdAdapter(
                                        context, jsonObject.ads,
                                        false, "", "0"
                                    )
                                bottom_recyclerview.adapter = adapter
                                bottom_recyclerview.visibility = View.VISIBLE
                            } else {
                                NoItems.visibility = View.VISIBLE
                                bottom_recyclerview.visibility = View.INVISIBLE
                            }
                            // No sub-categories leaves the top row as laid out, with no
                            // empty-state view for it.
                            if (jsonObject.subCategories.size > 0) {
                                top_recyclerview.layoutManager =
                                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                val adapter2 =
                                    TopSubCategoriesAdapter(context, jsonObject.subCategories)
                                top_recyclerview.adapter = adapter2
                                top_recyclerview.visibility = View.VISIBLE
                            }
                        }
                    }

                    // Every non-null response is passed to CheckResponseCode after any lists are
                    // built, whether or not its body was usable.
                    if (response != null) {
                        GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                    }
                    progress_bar.setVisibility(View.INVISIBLE);
                }

                @SuppressLint("SetTextI18n")
                override fun onFailure(call: Call<CategorySubCategoriesAndAds?>, t: Throwable) {
                    progress_bar.setVisibility(View.INVISIBLE);
                }
            })
        }

    }
}
