/*
 * Shows one subcategory's ads in a two-column grid, with its sub-subcategories in a horizontal row
 * above. onCreate reads the subcategory id and name from the Intent extras and titles the screen
 * with the name. When GeneralClass reports a connection, it calls MakeRequestGetList, which sends
 * the subcategory id, the country id from GeneralClass and a bearer token. Its callback fills the
 * two lists independently, passes the HTTP code to CheckResponseCode and hides the progress bar.
 * The system back key and the back view both end in onBackPressed, which plays the Animatoo back
 * transition and finishes.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds.SubcategorySubsubcategoriesAndAds
import com.torvania.bazar.Adapters.TopSubSubCategoriesAdapter
import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllAds : AppCompatActivity() {
    lateinit var context:Context
    lateinit var SubCategoryName:String
    lateinit var SubCategoryId:String
    lateinit var CategoryId:String
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // extras!! throws if the activity is started with no extras; a missing key still passes,
        // and toString turns its null into the text "null", which is then sent as the id or shown
        // as the title.
        var intent: Bundle = getIntent().extras!!

        SubCategoryId = intent.getString("SubCategoryId").toString()
        SubCategoryName = intent.getString("SubCategoryName").toString()
        // context must be set before activitySetStyle reads it on the next line, and before the
        // request and the back handler use it.
        context = this
        GeneralClass.Urls_Functions.activitySetStyle(context)
        setContentView(R.layout.activity_all_ads)

        val Title = findViewById<CustomTextView>(R.id.Title)
        Title.setText(SubCategoryName)
        findViewById<LinearLayout>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // Without a connection no request is made, so both lists and the NoItems text keep the
        // visibility the layout gives them, and the progress bar stays as laid out.
        if(GeneralClass.Urls_Functions.isConnection(context,"0"))
        {
            MakeRequestGetList(context)
        }
    }
    private fun MakeRequestGetList(context: Context) {
        var progressBar: SpinKitView = findViewById(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
        val api = Api.create()
        // The country id travels as a string, built with toString from whatever getCountryID
        // returns.
        val countryId = GeneralClass.Urls_Functions.getCountryID(context).toString()
        // The request is made with or without a stored access token
        val call = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token").let {
            api.GetSubcategorySubsubcategoriesAndAds(
                SubCategoryId,
                countryId,
                "Bearer " + it
            )
        }
        call?.enqueue(object : Callback<SubcategorySubsubcategoriesAndAds?> {
            override fun onResponse(
                call: Call<SubcategorySubsubcategoriesAndAds?>,
                response: Response<SubcategorySubsubcategoriesAndAds?>?
            ) {

                val strResponse = Gson().toJson(response?.body())
                if (response != null) {
                    val model: SubcategorySubsubcategoriesAndAds? = response.body()
                    val model2: SubcategorySubsubcategoriesAndAds? = response.body()
                    if (model != null) {

                        // The grid has two columns, so for example 7 ads fill four rows, the last
                        // holding one ad; with no ads, the NoItems text shows, and the grid turns
                        // INVISIBLE but keeps its space.
                        if (model.ads.size > 0) {
                            var bottom_recyclerview: RecyclerView =
                                findViewById(R.id.bottom_recyclerview)
                            bottom_recyclerview.layoutManager =
                                GridLayoutManager(context, 2)
                            var adapter = VerticalHomePageAdAdapter(context, model.ads,
                                false, "", "0")
                            bottom_recyclerview.adapter = adapter
                            bottom_recyclerview.visibility = View.VISIBLE

                        }
                        else
                        {
                            var NoItems:CustomTextView = findViewById(R.id.NoItems)
                            NoItems.visibility = View.VISIBLE

                            var bottom_recyclerview:RecyclerView =
                                findViewById(R.id.bottom_recyclerview)
                            bottom_recyclerview.visibility = View.INVISIBLE
                        }

                        // The top row is filled only when there are sub-subcategories; with none,
                        // no adapter is set and the row keeps its layout visibility. The ad grid
                        // is handled the same way either way, so a response can show ads with no
                        // top row, or a top row above the NoItems text.
                        if (model.subSubCategories.size > 0) {
                            var top_recyclerview: RecyclerView =
                                findViewById(R.id.top_recyclerview)
                            top_recyclerview.layoutManager =
                                  LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                           var adapter = TopSubSubCategoriesAdapter(context
                                , model.subSubCategories)
                            top_recyclerview.adapter = adapter
                            top_recyclerview.visibility= View.VISIBLE

                        }
                    }
                }
                // The code check runs for every non-null response, including one with no body, in
                // which case neither list changes.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progressBar.visibility = View.INVISIBLE

            }

            // On failure the progress bar is hidden and a failure message shown; neither list nor
            // NoItems changes.
            override fun onFailure(call: Call<SubcategorySubsubcategoriesAndAds?>, t: Throwable) {
                GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                progressBar.visibility = View.INVISIBLE
            }
        })
    }
}
