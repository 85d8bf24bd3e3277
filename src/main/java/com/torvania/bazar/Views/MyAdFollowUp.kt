/*
 * Shows the engagement counts (likes, views, calls, WhatsApp calls) of one ad named by the "AdId"
 * extra. onCreate stores the id and applies the saved locale before inflating the layout. If the
 * connection check passes, it then calls makeRequest. makeRequest sends GetFollowUpUserAd with a
 * Bearer token read from preferences and copies the four counts into text views. It passes the
 * HTTP code to CheckResponseCode and hides the spinner on both reply and failure.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.FollowAdModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAdFollowUp : AppCompatActivity() {
    private lateinit var AdId: String
    lateinit var context: Context
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        context=this
        val extras = intent.extras!!
        // String concatenation turns a missing extra into the text "null" rather than a null
        // value, so AdId is always a non-null string.
        AdId = ""+extras.getString("AdId")

        // The locale is set before setContentView so the layout inflates with the chosen
        // language's resources; any value other than "en" falls back to "ar".
        if (GeneralClass.Urls_Functions.getLanguage(this) == "en")
            GeneralClass.Urls_Functions.ChangeLocal(this, "en")
        else GeneralClass.Urls_Functions.ChangeLocal(this, "ar")
        setContentView(R.layout.activity_my_ad_follow_up)

        //to run when click in back button image
        findViewById<LinearLayout>(R.id.back).setOnClickListener {

            onBackPressed()
        }

        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            makeRequest(context)
        }
    }
    private fun makeRequest(context:Context) {
        findViewById<ProgressBar>(R.id.progress_bar).visibility =
            View.VISIBLE
        GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val service = Api.Factory.create()
        // The header is "Bearer " followed by the stored access_token.
        service.GetFollowUpUserAd(AdId,"Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(
            context,
            "access_token"
        )).enqueue(object: Callback<FollowAdModel> {

            override fun onResponse(
                call: Call<FollowAdModel>,
                response: Response<FollowAdModel>
            ) {
                if (response != null) {

                    val gson = Gson()
                    val json = gson.toJson(response.body())
                    val playerObj = response.body()
                    if (playerObj!=null){
                        findViewById<TextView>(R.id.TotalLiksText).text=playerObj.TotalAdLikes
                        findViewById<TextView>(R.id.TotalViewText).text=playerObj.TotalAdViews
                        findViewById<TextView>(R.id.TotalCallsText).text=playerObj.TotalAdCalls
                        findViewById<TextView>(R.id.TotalWhatsappText).text=playerObj.TotalWhatsappAdCalls

                    }

                }
                // Runs even when the body was null, so an error reply such as 401 still reaches
                // CheckResponseCode while the counts keep their previous values.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.INVISIBLE
            }


            // A transport failure only hides the spinner; no response code exists to check and the
            // counts stay as in the layout.
            override fun onFailure(call: Call<FollowAdModel>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                    View.INVISIBLE

            }

        })
    }

}
