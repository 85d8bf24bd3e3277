/*
 * Shows the category list fetched from the server and, when a category is picked, fetches its
 * subcategories and hands them on to SelectSubCategory. onCreate applies style and locale,
 * inflates the layout and starts MakeRequest only when isConnection returns true. MakeRequest
 * fills the RecyclerView through a SelectCategoryAdapter. The public subCategories takes the
 * chosen id and name and either opens the next screen or closes this one. Both requests show
 * progress_bar while they run. When a response arrives with no list, both reset the selection ids
 * stored under MY_PREFS_NAME to 0.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectCategoryAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.Models.SubCategories
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_select_category.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectCategory : AppCompatActivity() {

    /**
     * Holds this activity and is set first thing in onCreate; onBackPressed and the Retrofit
     * callbacks read it, so it must be assigned before either runs.
     */
    lateinit var context: Context
    /**
     * Assigned only when a non-empty category list arrives; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter : SelectCategoryAdapter

    /**
     * Runs the default back handling, then Animatoo's back transition on context, then finish(),
     * so the toolbar back button exits the same way as the system key.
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
        // Any stored language other than "en", including an empty one, selects Arabic; the locale
        // is changed before setContentView, so the layout is inflated afterwards.
        if (getLanguage(context) == "en") {
            ChangeLocal(context, "en")

        } else {
            ChangeLocal(context, "ar")
        }
        setContentView(R.layout.activity_select_category)
        val intent = intent
        val extras = intent.extras

        // back comes from the synthetic layout import and is only usable after setContentView.
        back
            .setOnClickListener {
                onBackPressed()

            }

        // With no connection nothing is requested, and the list stays as the layout left it.
        if (isConnection(context, "0")) {

            MakeRequest(context)
        }

    }

    /**
     * Shows the progress bar and enqueues getCategories asynchronously; Retrofit delivers Android
     * callbacks on the main thread, so the callbacks update views directly.
     */
    private fun MakeRequest(context: Context) {

        progress_bar.visibility = View.VISIBLE
        val request = Api.Factory.create()
        val pref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userid = pref.getString("id", "")  // Getting UserID



        val call_request = request.getCategories()
        call_request.enqueue(object : Callback<List<Categories>> {
            override fun onResponse(call: Call<List<Categories>>, response: Response<List<Categories>>?) {
                // The body is taken as a list of Categories; a missing response or body gives
                // null and falls through to the "not selected" branches below.
                val finalList = response?.body()
                val SendObject: String = Gson().toJson(finalList)


                // A null response skips every branch below, so only the progress bar is hidden and
                // no preference is written.
                if (response != null) {
                    // Retrofit gives a null body for non-2xx replies, so an HTTP 500, for example,
                    // lands in the else branch, showing the Empty toast and resetting all three
                    // ids to 0.
                    if (finalList != null) {

                        if (finalList!!.size > 0) {


                            // The layout manager and adapter are replaced on each successful
                            // reply, binding the new list.
                            recyclerview.layoutManager = LinearLayoutManager(context)
                            adapter = SelectCategoryAdapter(context, finalList)
                            recyclerview.adapter = adapter

                            //recycler populated --------------------------------------------------------------------------------
                            recyclerview.visibility = View.VISIBLE
                            recyclerview.visibility = View.VISIBLE

                        } else {
                            // An empty list shows the Empty toast and clears all three selection
                            // levels to 0 in one apply.
                            ShowToast(resources.getString(R.string.Empty),context)
                            //storing data that category not selected
                            val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editorvar.putInt("Shared_CategoryId", 0)
                            editorvar.putInt("Shared_SubCategoryId", 0)
                            editorvar.putInt("Shared_SubSubCategoryId", 0)
                            editorvar.apply()

                        }

                    } else {

                        ShowToast(resources.getString(R.string.Empty),context)

                        //storing data that category not selected
                        val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editorvar.putInt("Shared_CategoryId", 0)
                        editorvar.putInt("Shared_SubCategoryId", 0)
                        editorvar.putInt("Shared_SubSubCategoryId", 0)
                        editorvar.apply()
                    }
                }
                // Runs after every branch of a completed call, including the null-response case.
                progress_bar.visibility = View.INVISIBLE


            }

            // Network or conversion errors show the failed toast and leave the stored ids as they
            // were.
            override fun onFailure(call: Call<List<Categories>>, t: Throwable) {

                ShowToast(resources.getString(R.string.failed),context)
                progress_bar.visibility = View.INVISIBLE

            }


        })


    }

    /**
     * Enqueues getSubCategories for categoryId; cateName is used only as an extra for the next
     * screen.
     */
    fun subCategories(context: Context, categoryId:String, cateName: String){
        progress_bar.visibility = View.VISIBLE
        val request = Api.Factory.create()
        val pref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val userid = pref.getString("id", "")  // Getting UserID


        val call_request = request.getSubCategories(categoryId)

        call_request.enqueue(object : Callback<List<SubCategories>> {
            override fun onResponse(call: Call<List<SubCategories>>, response: Response<List<SubCategories>>?) {

                val finalList = response?.body()
                val SendObject: String = Gson().toJson(finalList)
                if (response != null) {
                    if (finalList != null) {
                        // For a non-empty list, SelectSubCategory receives CategoryId,
                        // CategoryName and arrayData, which is the subcategory list as Gson JSON;
                        // this activity then finishes, so going back from the next screen does not
                        // return here.
                        if (finalList!!.size > 0) {

                            val intent = Intent(context, SelectSubCategory::class.java)
                            // The "" + prefix makes each value a String extra; a categoryId of "7"
                            // gives the extra "7".
                            intent.putExtra("CategoryId", "" + categoryId) //category id which is selected
                            intent.putExtra("CategoryName", "" + cateName) //category name which is selected
                            intent.putExtra("arrayData", "" + SendObject) //subcategories data of this category
                            startActivity(intent)
                            finish()


                        }
                        else{
                            //storing data that sub category not selected
                            val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            // Shared_CategoryId is kept and only the two lower levels are reset to
                            // 0; the screen then closes without opening SelectSubCategory.
                            editorvar.putInt("Shared_SubCategoryId", 0)
                            editorvar.putInt("Shared_SubSubCategoryId", 0)
                            editorvar.apply()
                            finish()
                        }
                    }
                    else{
                        //storing data that sub category not selected
                        val editorvar = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editorvar.putInt("Shared_SubCategoryId", 0)
                        editorvar.putInt("Shared_SubSubCategoryId", 0)
                        editorvar.apply()
                        finish()
                    }
                }
                // Also runs after finish(), so the bar is hidden even on a closing screen.
                progress_bar.visibility = View.INVISIBLE
            }

            // A failed subcategory call only hides the bar; no toast is shown and the screen stays
            // open.
            override fun onFailure(call: Call<List<SubCategories>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }


        })
    }

}
