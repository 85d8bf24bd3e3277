/*
 * Shows the ads of one sub-subcategory in a two-column grid. onCreate reads the sub-subcategory
 * name and id from the launching Intent's extras and titles the screen with the name. When
 * GeneralClass reports a connection, it calls MakeRequestGetList, which asks for the ads by id and
 * sends a bearer token taken from preferences. The callback either fills the grid or shows the
 * NoItems text, then passes the HTTP code to CheckResponseCode. The system back key and the back
 * view both end in onBackPressed, which plays the Animatoo back transition and finishes.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SubsubcategoryAndAds
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdsWithSubSub : AppCompatActivity() {
    lateinit var context: Context
    lateinit var SubSubCategoryNameStr: String
    lateinit var SubSubCategoryID: String
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context is lateinit, so it is set here before activitySetStyle, the request or the back
        // handler read it.
        context = this
        // extras!! throws if the activity is started with no extras at all; a missing key does not
        // throw, since toString on a null string gives the text "null".
        var bundle: Bundle = intent.extras!!
         SubSubCategoryNameStr =  bundle.getString("SubSubCategoryNameStr").toString()
        SubSubCategoryID = bundle.getString("SubSubCategoryID").toString()
        GeneralClass.Urls_Functions.activitySetStyle(context)
        setContentView(R.layout.activity_ads_with_sub_sub)

        val Title = findViewById<CustomTextView>(R.id.Title)
        Title.text = SubSubCategoryNameStr


        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               onBackPressed()
            }
        })





        // When isConnection returns false, no request is made, and the grid, NoItems text and
        // progress bar keep the visibility the layout gives them.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            MakeRequestGetList( context)
        }    }
    private fun MakeRequestGetList(context: Context) {
        // The progress bar is shown before enqueueing and hidden in both callbacks.
        var progressBar:SpinKitView = findViewById(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
        val api = Api.create()
        // The request is made with or without a stored access token
        val call = GeneralClass.Urls_Functions.getPrefrenceWithKey(
            context,
            "access_token"
        ).let {
            api.GetSubsubcategoryAndAds(SubSubCategoryID, "Bearer " + it)
        }
        call?.enqueue(object : Callback<SubsubcategoryAndAds?> {
            override fun onResponse(
                call: Call<SubsubcategoryAndAds?>,
                response: Response<SubsubcategoryAndAds?>?
            ) {
                val strResponse = Gson().toJson(response?.body())
                if (response != null) {
                    val model: SubsubcategoryAndAds? = response.body()
                    val model2: SubsubcategoryAndAds? = response.body()
                    if (model != null) {
                        // The grid has two columns, so for example 5 ads fill three rows, and the
                        // last row holds one ad.
                        if(model.ads.size>0)
                        {
                            var bottom_recyclerview: RecyclerView = findViewById(R.id.bottom_recyclerview)
                            bottom_recyclerview.layoutManager =
                                GridLayoutManager(context, 2)
                            var adapter = VerticalHomePageAdAdapter(context, model.ads,
                                false, "", "0")
                            bottom_recyclerview.adapter = adapter
                            bottom_recyclerview.visibility= View.VISIBLE

                        }
                        else
                        {
                            var NoItems: CustomTextView = findViewById(R.id.NoItems)
                            NoItems.visibility = View.VISIBLE
                            var bottom_recyclerview: RecyclerView = findViewById(R.id.bottom_recyclerview)
                            // INVISIBLE rather than GONE keeps the list's space in the layout
                            // while the NoItems text shows.
                            bottom_recyclerview.visibility = View.INVISIBLE
                        }
                    }
                }
                // The code check runs for every non-null response, including one with no body, in
                // which case neither list view changes.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progressBar.visibility = View.INVISIBLE

            }

            override fun onFailure(call: Call<SubsubcategoryAndAds?>, t: Throwable) {
                // A network failure only hides the progress bar; no message is shown and the list
                // views keep their state.
                progressBar.visibility = View.INVISIBLE
            }
        })
    }
}
