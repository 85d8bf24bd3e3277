/*
 * Shows a titled text page whose body is fetched from a URL passed in the launching intent.
 * onCreate reads the "titleStr" and "urlStr" extras, writes the title into two text views and
 * wires the back row. It starts makeRequestGetData only when the connection check passes and a URL
 * is present. That method shows a spinner and enqueues an asynchronous getInfo call. On reply it
 * fills the text from the English or default field by stored language, and it hides the spinner
 * after both replies and failures.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.InfoModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoActivity : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Runs the default back handling, then the back transition, then finishes; it relies on
     * context being assigned in onCreate.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_info)
        context = this
        // The activity must be started with extras, otherwise this throws; a missing key only
        // yields a null string.
        val extras = intent.extras!!
        val TitileStr = extras.getString("titleStr")
        val UrlStr = extras.getString("urlStr")
        val titile= findViewById<CustomTextView>(R.id.titileText)
        titile.text=TitileStr
        val titileText2= findViewById<CustomTextView>(R.id.titileText2)
        titileText2.text=TitileStr
        val back = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener { onBackPressed() }
        // With no connection or a null URL nothing is fetched, so the text keeps its layout value.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            if (UrlStr != null) {
                makeRequestGetData(context,UrlStr)
            }
        }
    }

    private fun makeRequestGetData(context: Context, ur: String) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility =
            View.VISIBLE
        val service = Api.Factory.create()
        val language = GeneralClass.Urls_Functions.getLanguage(this)
        service.getInfo(ur).enqueue(object: Callback<InfoModel> {

            override fun onResponse(
                call: Call<InfoModel>,
                response: Response<InfoModel>
            ) {
                if (response != null) {
                    val gson = Gson()
                    val json = gson.toJson(response.body())
                    val playerObj = response.body()
                    if (response.isSuccessful && playerObj != null) {
                        // Only "en" selects TextEN; any other stored language shows Text.
                        if (GeneralClass.Urls_Functions.getLanguage(context) == "en") {
                            findViewById<CustomTextView>(R.id.textInfo).text = playerObj.TextEN
                        } else {
                            findViewById<CustomTextView>(R.id.textInfo).text = playerObj.Text
                        }
                    }

                }
                // Hidden whether or not the body was usable, so an unsuccessful reply leaves the
                // text unchanged without a spinner.
                findViewById<SpinKitView>(R.id.progress_bar).visibility =
                    View.INVISIBLE
            }

            override fun onFailure(call: Call<InfoModel>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility =
                    View.INVISIBLE

            }


        })
    }
}
