/*
 * Shows the subcategories of one category. The list arrives as a JSON string in the "arrayData"
 * intent extra, along with CategoryId and CategoryName. Gson parses the string into SubCategories
 * and the list is shown in recyclerview through SelectSubCategoryAdapter. subSubCat fetches the
 * sub-subcategories of a chosen subcategory. When some exist, it forwards them, together with the
 * ids and names, to SelectSubSubCategory. Otherwise it stores 0 as the sub-subcategory id. Either
 * way this activity finishes. subSubCat reads fields that onCreate sets, so it must run after
 * onCreate.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectSubCategoryAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Models.SubCategories
import com.torvania.bazar.Models.SubSubCategories
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_sub_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectSubCategory : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Assigned in onCreate from the extras. subSubCat reads this field and CategoryName, so
     * calling it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var CategoryId: String
    lateinit var CategoryName: String
    internal lateinit var adapter: SelectSubCategoryAdapter

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activitySetStyle(this)

        if(getLanguage(this) == "en") { ChangeLocal(this, "en") }
        else { ChangeLocal(this, "ar") }
        setContentView(R.layout.activity_select_sub_category)

        context = this

        val intent = getIntent()
        // The extras are asserted non-null, so launching without any extras throws a
        // NullPointerException. A missing key gives null from getString, and toString turns that
        // into the text "null" instead of failing.
        val extras = intent.extras!!
        CategoryId = extras.getString("CategoryId").toString()
        CategoryName = extras.getString("CategoryName").toString()
        val arrayData = extras.getString("arrayData").toString()

        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<SubCategories> type, so Gson
        // builds SubCategories objects rather than untyped maps.
        val listType = object : TypeToken<List<SubCategories>>() {}.type
        // Gson returns null for the text "null", which is what a missing "arrayData" extra
        // produces. An empty array gives an empty list. In both cases no adapter is set.
        val jsonObject = gson.fromJson<List<SubCategories>>(arrayData, listType)
        if(jsonObject != null) {
            if (jsonObject.size > 0) {
                recyclerview.setLayoutManager(LinearLayoutManager(context))
                adapter = SelectSubCategoryAdapter(context, jsonObject, CategoryId, CategoryName)
                recyclerview.setAdapter(adapter)
                recyclerview.visibility = View.VISIBLE
            }
        }

        // If the CategoryName extra was missing, the title shows the text "null".
        Title.text = CategoryName

        back.setOnClickListener {
            onBackPressed()
        }

    }

    private fun MakeRequest(context: Context, categoryId: String) {
        progress_bar.visibility = View.VISIBLE
        val mApi = Api.create()
        val sharedPreferences: SharedPreferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("id", "");
        mApi.getSubCategories(categoryId).enqueue(object : Callback<List<SubCategories>> {
            override fun onResponse(call: Call<List<SubCategories>>, response: Response<List<SubCategories>>?) {
                val gson = Gson()
                val jsonArray: String = gson.toJson(response?.body())
                if (response != null) {
                    if (response.body() == null) {
                        ShowToast(resources.getString(R.string.Empty), context)
                        val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editor.putInt("Shared_SubCategoryId", 0)
                        editor.putInt("Shared_SubSubCategoryId", 0)
                        editor.apply()
                    }
                    else {
                        if (response.body()?.size!! > 0) {
                            recyclerview.setLayoutManager(LinearLayoutManager(context))
                            adapter = SelectSubCategoryAdapter(context, response.body()!!, categoryId, CategoryName)
                            recyclerview.setAdapter(adapter)
                            recyclerview.visibility = View.VISIBLE
                        } else {
                            ShowToast(resources.getString(R.string.Empty), context)
                            val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editor.putInt("Shared_SubCategoryId", 0)
                            editor.putInt("Shared_SubSubCategoryId", 0)
                            editor.apply()
                        }
                    }
                }
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<List<SubCategories>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Shows progress_bar and fetches the children of SubCategoryId. subName is only passed on to
     * the next screen. Every outcome that gets a response closes this activity.
     */
    fun subSubCat(context: Context, SubCategoryId: String, subName: String) {
        progress_bar.visibility = View.VISIBLE
        val mApi = Api.create()
        val sharedPreferences: SharedPreferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("id", "");
        mApi.getSubSubCategories(SubCategoryId).enqueue(object : Callback<List<SubSubCategories>> {
            override fun onResponse(call: Call<List<SubSubCategories>>, response: Response<List<SubSubCategories>>?) {
                val gson = Gson()
                val jsonArray: String = gson.toJson(response?.body())
                if (response != null) {
                    // A null body stores 0 as the sub-subcategory id and closes this screen.
                    // Control returns to whatever activity lies beneath it.
                    if (response.body() == null) {
                        val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editor.putInt("Shared_SubSubCategoryId", 0)
                        editor.apply()
                        finish()
                    }
                    else {
                        if (response.body()?.size!! > 0) {
                            // The list is turned back into a JSON string so it can travel as a
                            // String extra. SelectSubSubCategory can then read it from
                            // "arrayData", the same key this activity reads its own list from.
                            val jsonObject: String = gson.toJson(response.body())
                            val intent = Intent(context, SelectSubSubCategory::class.java)
                            // Concatenating with "" turns the values into Strings before they are
                            // put in the intent.
                            intent.putExtra("SubCategoryId", ""+SubCategoryId)
                            intent.putExtra("CategoryId", CategoryId)
                            intent.putExtra("CategoryName", CategoryName)
                            intent.putExtra("SubCategoryName", ""+subName)
                            intent.putExtra("arrayData", ""+jsonObject)
                            startActivity(intent)
                            // Calling finish right after startActivity takes this screen off the
                            // back stack. Going back from SelectSubSubCategory therefore skips it.
                            finish()
                        }
                        else {
                            // An empty list is treated like a null body: the id is reset to 0 and
                            // the activity closes.
                            val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editor.putInt("Shared_SubSubCategoryId", 0)
                            editor.apply()
                            finish()
                        }
                    }
                }
                // Runs after every response, including the ones that have already called finish.
                progress_bar.visibility = View.INVISIBLE
            }

            // A network failure only hides the progress bar. The activity stays open and no stored
            // value changes.
            override fun onFailure(call: Call<List<SubSubCategories>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
