/*
 * Shows the third level of a category tree as a vertical list. onCreate applies the style and
 * locale, then reads the parent category and sub-category identifiers and a JSON array of
 * SubSubCategories from the launching intent. It decodes that array and hands the list, with the
 * identifiers, to SelectSubSubCategoryAdapter. MakeRequest is another path that fetches the same
 * kind of list over the network for a given sub-category and fills the same recyclerview. When
 * that fetch returns nothing, MakeRequest stores 0 under Shared_SubSubCategoryId. Both paths
 * assign the adapter field.
 */
package com.torvania.bazar.Views

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectSubSubCategoryAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.bazar.Models.SubSubCategories
import com.torvania.reviewersapp.Api.Api
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_sub_sub_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectSubSubCategory : AppCompatActivity() {
    lateinit var context: Context
    internal lateinit var adapter: SelectSubSubCategoryAdapter
    /**
     * These fields are filled from intent extras in onCreate and passed unchanged to every adapter
     * built here; reading them before onCreate throws.
     */
    lateinit var CategoryId: String
    lateinit var CategoryName: String
    lateinit var SubCategoryId: String
    /**
     * Plays the back transition through Animatoo after the default back handling; the on-screen
     * back button routes here too, so both exits animate the same way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    @SuppressLint("SetTextI18n", "CheckResult", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style and locale are applied before setContentView, so the layout is inflated after they
        // change.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        // Only the exact value "en" keeps English; any other stored language selects "ar".
        if (GeneralClass.Urls_Functions.getLanguage(this@SelectSubSubCategory)
                .equals("en")
        ) {
            GeneralClass.Urls_Functions.ChangeLocal(this@SelectSubSubCategory, "en")
        } else
            GeneralClass.Urls_Functions.ChangeLocal(this@SelectSubSubCategory, "ar")
        setContentView(R.layout.activity_select_sub_sub_category)
        context = this
        val extras = intent.extras
        // Prefixing "" turns a missing extra into the text "null" instead of a Kotlin null, so
        // these fields are never null; extras itself must be present or the !! throws.
        SubCategoryId = "" + extras!!.getString("SubCategoryId")
        CategoryId = "" + extras!!.getString("CategoryId")
        CategoryName = "" + extras!!.getString("CategoryName")
        Title.text = extras.getString("SubCategoryName")
        back.setOnClickListener { onBackPressed() }

        // arrayData should be a JSON array of SubSubCategories; when the extra is absent the
        // string is "null", which Gson decodes to a null list that the check below skips.
        val arrayData = "" + extras!!.getString("arrayData")
        val gson = Gson()
        val listType = object : TypeToken<List<SubSubCategories?>?>() {}.type
        val list = gson.fromJson<List<SubSubCategories>>(arrayData, listType)

        if (list != null) {
            // An empty array shows nothing and creates no adapter, so the adapter field stays
            // uninitialised on that path.
            if (list!!.size > 0) {
                recyclerview.layoutManager = LinearLayoutManager(context)
                adapter =
                    SelectSubSubCategoryAdapter(context, list!!, CategoryId, CategoryName, SubCategoryId)
                recyclerview.adapter = adapter
                recyclerview.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Fetches the sub-sub-categories for subCategoryId through Api and renders them the way
     * onCreate does; the progress bar is shown on entry and hidden on every completion path,
     * failure included.
     */
    @SuppressLint("SetTextI18n")
    private fun MakeRequest(context: Context, subCategoryId: String) {
        progress_bar.setVisibility(View.VISIBLE);

        val retrofit = Api.create()
        getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("id", "")

        //finally, execute the request
        retrofit.getSubSubCategories(subCategoryId)
            .enqueue(object : Callback<List<SubSubCategories>> {
                override fun onFailure(call: Call<List<SubSubCategories>>, t: Throwable) {
                    progress_bar.setVisibility(View.INVISIBLE);
                }

                // Retrofit on Android delivers this callback on the main thread, so views are
                // touched directly.
                override fun onResponse(call: Call<List<SubSubCategories>>, response: Response<List<SubSubCategories>>?) {
                    val gson: Gson = Gson()
                    val json: String = gson.toJson(response?.body());
                    val MainList = response?.body()

                    if (MainList != null) {
                        if (MainList.size > 0) {
                            recyclerview.layoutManager = LinearLayoutManager(context)
                            adapter =
                                SelectSubSubCategoryAdapter(context, MainList, CategoryId, CategoryName, subCategoryId)
                            recyclerview.adapter = adapter
                            recyclerview.visibility = View.VISIBLE
                        } else {
                            // An empty list here and a response without a body are handled alike:
                            // an Empty toast, and Shared_SubSubCategoryId reset to 0.
                            GeneralClass.Urls_Functions.ShowToast(getResources().getString(R.string.Empty), context)
                            val ShardPrefMain: SharedPreferences =
                                getSharedPreferences(
                                    GeneralClass.Urls_Functions.MY_PREFS_NAME,
                                    Context.MODE_PRIVATE
                                )
                            val editorMain: SharedPreferences.Editor = ShardPrefMain.edit()
                            editorMain.putInt("Shared_SubSubCategoryId", 0)
                            // apply writes the preference asynchronously without blocking the
                            // callback.
                            editorMain.apply()
                        }
                    } else if (response != null) {
                        // Reached when the server answered but body() is null, as for a non-2xx
                        // status; a null response reaches neither branch and only hides the
                        // progress bar.
                        GeneralClass.Urls_Functions.ShowToast(getResources().getString(R.string.Empty), context)
                        val ShardPrefMain: SharedPreferences =
                            getSharedPreferences(
                                GeneralClass.Urls_Functions.MY_PREFS_NAME,
                                Context.MODE_PRIVATE
                            )
                        val editorMain: SharedPreferences.Editor =
                            ShardPrefMain.edit()
                        editorMain.putInt("Shared_SubSubCategoryId", 0)
                        editorMain.apply()
                    }
                    progress_bar.setVisibility(View.INVISIBLE);
                }
            })

    }
}
