/*
 * Shows a list of governorates for the id passed in the launching intent. The list comes from an
 * asynchronous getGovernerates request and is shown in recyclerview through a
 * SelectGoverneratesAdapter. Style and locale are applied before setContentView, so the layout
 * inflates in the chosen language. The request is sent only when isConnection reports a
 * connection. If the server returns no list, or an empty one, the user sees a toast and the stored
 * governorate id and name are reset.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.SelectGoverneratesAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Models.GoverneratesModelsItem
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_city.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectGovernerates : AppCompatActivity() {
    lateinit var context: Context
    internal lateinit var adapter: SelectGoverneratesAdapter
    var mId:String = ""

    /**
     * Runs for both the system back action and the on-screen back view. It plays the back
     * transition on context and then finishes the activity.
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

        // Any language value other than "en" falls back to "ar". The locale is set before
        // setContentView, so the resource lookup for TitleText also uses it.
        if(getLanguage(context) == "en") { ChangeLocal(context, "en") }
        else { ChangeLocal(context, "ar") }

        setContentView(R.layout.activity_select_city)

        TitleText.text = context.resources.getString(R.string.Governerate)
        back.setOnClickListener {
            onBackPressed()
        }

        // mId stays "" when the intent has no extras or no "id" key. In that case the request is
        // sent with the empty string.
        val intent = intent; val extras = intent.extras
        if (extras != null){
            if (extras.containsKey("id")){
                mId = extras.getString("id").toString()
            }
        }

        // When isConnection returns false, nothing is fetched and the progress bar is never made
        // visible.
        if(isConnection(context, "0")) { MakeRequest(context) }

    }

    /**
     * Makes progress_bar visible, then enqueues the call. The list and the progress bar change
     * only inside the callbacks below, after the response arrives.
     */
    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val mApi = Api.create()
        val sharedPreferences: SharedPreferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("id", "");
        mApi.getGovernerates(mId).enqueue(object : Callback<List<GoverneratesModelsItem>> {
            override fun onResponse(call: Call<List<GoverneratesModelsItem>>, response: Response<List<GoverneratesModelsItem>>?) {
                val gson = Gson()
                val jsonArray: String = gson.toJson(response?.body())
                if (response != null) {
                    // A null body and an empty list are handled the same way. Both show the Empty
                    // toast and store 0 and "" as the governorate id and name, which clears any
                    // earlier stored selection.
                    if (response.body() == null) {
                        ShowToast(resources.getString(R.string.Empty), context)
                        val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                        editor.putInt("Shared_GovernerateId", 0)
                        editor.putString("Shared_GovernerateName", "")
                        editor.apply()
                    }
                    else {
                        // A non-empty list gets a fresh layout manager and a new adapter on every
                        // response.
                        if (response.body()?.size!! > 0) {
                            recyclerview.setLayoutManager(LinearLayoutManager(context))
                            adapter = SelectGoverneratesAdapter(context, response.body()!!)
                            recyclerview.setAdapter(adapter)
                            recyclerview.visibility = View.VISIBLE
                            recyclerview.visibility = View.VISIBLE
                        } else {
                            ShowToast(resources.getString(R.string.Empty), context)
                            val editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                            editor.putInt("Shared_GovernerateId", 0)
                            editor.putString("Shared_GovernerateName", "")
                            editor.apply()
                        }
                    }
                }
                // Runs after every response, including a null response object, so the progress bar
                // never stays visible.
                progress_bar.visibility = View.INVISIBLE
            }

            // A network failure only hides the progress bar. No toast is shown, and the stored
            // governorate values are left as they were.
            override fun onFailure(call: Call<List<GoverneratesModelsItem>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
