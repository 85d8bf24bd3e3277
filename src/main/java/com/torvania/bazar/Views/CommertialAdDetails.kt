/*
 * Shows the details of one commercial ad, identified by the "idStr" extra. onCreate fills the view
 * count and like state from the extras, then calls GetCommertialAds. That call loads the ad
 * through Retrofit and, once a successful body arrives, builds a paged horizontal image carousel
 * with a "current of total" counter and wires the link, phone, WhatsApp and share buttons. Tapping
 * like needs the stored "login" preference to be "true"; it then calls MakeRequestLike, which
 * updates the shown like count and disables the icon. onCreate sets the shared `context` field,
 * which onBackPressed later reads.
 */
package com.torvania.bazar.Views

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.torvania.arabhonline.Models2.CommericalAdDetailsModel
import com.torvania.bazar.Adapters.CommertialImagesAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api.Factory
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommertialAdDetails : AppCompatActivity() {
    /**
     * Assigned in onCreate; onBackPressed reads it, so it must not run before onCreate.
     */
    lateinit var context: Context
    /**
     * True when the ad is liked, either from the "liked" extra or after a tap on the like icon.
     */
    var liked = false
    /**
     * The transition animation is started after the superclass has already begun closing the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden whenever this screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(com.torvania.bazar.R.layout.activity_commertial_ad_details)
        context = this

        findViewById<ImageView>(R.id.Back).setOnClickListener { v -> onBackPressed() }
        val intent = intent
        val extras = intent.extras

        // Without an "idStr" extra nothing is loaded and no like handler is set, so the layout
        // keeps its defaults.
        if (extras != null && extras.containsKey("idStr")) {
            val idStr = extras.getString("idStr")
            val adViews = extras.getString("AdViewsStr")
            // Only the string "true" (any letter case) gives true; a missing extra or any other
            // text gives false.
            liked = extras.getString("liked")?.toBoolean() ?: false
            if (liked)
                findViewById<ImageView>(R.id.likeClick).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.likeactive))
            findViewById<TextView>(R.id.views).text = adViews.toString()
            GetCommertialAds(context, idStr.toString())

            findViewById<ImageView>(R.id.likeClick).setOnClickListener {
                // Only the exact preference value "true" counts as logged in; any other value
                // sends the user to Login instead.
                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(this@CommertialAdDetails, "login") == "true") {
                    if (idStr != null) {
                        liked = true
                        // The active icon is drawn at once, before the server answers the like
                        // request.
                        this@CommertialAdDetails.findViewById<ImageView>(R.id.likeClick).setImageDrawable(ContextCompat.getDrawable(this@CommertialAdDetails, R.drawable.likeactive));
                        MakeRequestLike(this@CommertialAdDetails, idStr, this@CommertialAdDetails.findViewById<ImageView>(R.id.likeClick), this@CommertialAdDetails.findViewById<TextView>(R.id.likes))
                    }
                } else {
                    startActivity(Intent(this@CommertialAdDetails, Login::class.java))
                }
            }

        }
    }

    fun GetCommertialAds(context: Context, idStr: String) {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        // Sends the stored access token as a Bearer header; the callbacks run later, so this
        // method returns while the progress bar is still showing.
        Factory.create().GetCommericalAdsDetails(idStr,"Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
                .enqueue(object : Callback<CommericalAdDetailsModel> {
                    override fun onResponse(call: Call<CommericalAdDetailsModel>, response: Response<CommericalAdDetailsModel>?) {
                        Gson().toJson(response?.body())
                        response?.body()?.let { ref ->

                            if (ref != null) {
                                if (response.isSuccessful) {

                                    findViewById<TextView>(R.id.likes).text = ref.adLikes
                                    if (ref.commAdFileBanks != null) {
                                        if (ref.commAdFileBanks.size > 0) {

                                            // The counter starts at page 1 of N, for example "1"
                                            // and "3" for three images; setPosition updates the
                                            // first number as pages snap.
                                            findViewById<TextView>(R.id.selected).text = "1"
                                            findViewById<TextView>(R.id.max).text = "" + ref.commAdFileBanks.size

                                            findViewById<LinearLayout>(R.id.languageClick).setOnClickListener {
                                                // The link is opened only when it is non-empty and
                                                // not the literal text "null"; if no app can open
                                                // it, the exception is swallowed and nothing
                                                // happens.
                                                if (!ref.link.isNullOrEmpty() && ref.link != "null") {
                                                    try {
                                                        val intent = Intent(Intent.ACTION_VIEW)
                                                        intent.data = Uri.parse("" + ref.link)
                                                        startActivity(intent)
                                                    } catch (e: Exception) {

                                                    }
                                                }

                                            }

                                            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                            findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)

                                            // The adapter also receives the ad link along with the
                                            // image list.
                                            val testAdapter = CommertialImagesAdapter(context, ref.commAdFileBanks, ref.link)
                                            findViewById<RecyclerView>(R.id.recyclerview).setAdapter(testAdapter)

                                            // PagerSnapHelper makes the carousel settle on exactly
                                            // one image per swipe, so the snapped view is the
                                            // current page.
                                            val helper: SnapHelper = PagerSnapHelper()
                                            helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerview))

                                            findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                                    super.onScrollStateChanged(recyclerView, newState)
                                                    // The counter is updated only when scrolling has
                                                    // stopped, using the adapter position of the snapped
                                                    // view.
                                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                        val centerView = helper.findSnapView(layoutManager)
                                                        val pos = layoutManager.getPosition(centerView!!)
                                                        setPosition(pos)
                                                    }
                                                }
                                            })
                                        }
                                    }
                                    findViewById<LinearLayout>(R.id.phonecall).setOnClickListener {
                                        // Asks for CALL_PHONE on every tap. CheckPer places the
                                        // call only if the permission is already granted, so the
                                        // first tap may only show the prompt.
                                        setupPermissions()
                                        CheckPer(ref.phoneNumber)
                                    }
                                    findViewById<LinearLayout>(R.id.whatsapp).setOnClickListener {
                                        var countryCode = GeneralClass.Urls_Functions.getCountryCode(context) + ""
                                        // normalise the 0020/002 prefix to 2
                                        if(countryCode.equals("0020") || countryCode.equals("002")) {
                                            countryCode = "2"
                                        }
                                        // Any country code other than the two prefixes above is
                                        // prefixed unchanged, so "965" plus the ad phone number
                                        // gives "965" followed by that number.
                                        GeneralClass.Urls_Functions.whatsapp(context as Activity, countryCode + ref.phoneNumber)
                                    }
                                    findViewById<LinearLayout>(R.id.share).setOnClickListener {
                                        try {
                                            // Shares the base URL and the first image URL; if the
                                            // ad has no images, the exception is caught and
                                            // nothing is shared.
                                            val str = "شارك بواسطة بازار الكويت" + "\n" + "الموقع : " + Factory.getBASE_URL() + "\n" + "الاعلان : \n" + ref.commAdFileBanks.get(0).fileURL
                                            GeneralClass.ImportantFunctions.shareTextUrl(context, "", "", str)
                                        } catch (e: Exception) {

                                        }


                                    }
                                }
                            }
                        }
                        // Runs for every response, including unsuccessful ones or ones with no
                        // body, so the spinner always goes away.
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                    }

                    override fun onFailure(call: Call<CommericalAdDetailsModel>, t: Throwable) {
                        // On a network failure only the spinner is hidden; the ad fields and
                        // buttons stay unwired.
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                    }
                })
    }

    fun setPosition(pos: Int) {
        // Adapter positions start at zero, so position 2 is shown as "3".
        findViewById<TextView>(R.id.selected).text = "" + (pos + 1)

    }

    fun whatsapp(activity: Activity, phone1: String?) {
        phone1?.let {
            var phone = phone1

            if (phone.length > 8) {
                phone = phone.takeLast(8)
            }
            try {
                var intent = Intent(Intent.ACTION_MAIN)
                intent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                intent.setAction(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.putExtra("jid", "$phone@s.whatsapp.net")
                intent.setPackage("com.whatsapp");
                activity.startActivity(intent)


            } catch (e: Exception) {
                Toast.makeText(activity, "Error/n$e", Toast.LENGTH_SHORT).show()
            }
        }
    }


    //################ Permissions CALL #################
    internal fun setupPermissions() {
        // Uses request code 0 for the CALL_PHONE prompt.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 0)
    }

    fun CheckPer(number: String) {
        // If CALL_PHONE is not granted, this only asks again and places no call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            setupPermissions()


        } else {
            try {
                // ACTION_CALL dials straight away without opening the dialer; any exception is
                // swallowed.
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:" + number)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    fun MakeRequestLike(context: Context, AdId: String, imageView: ImageView, likes: TextView) {


        // Posts the like with the same Bearer token as the details request; the caller has already
        // drawn the active icon.
        Factory.create().PostCommircalAdLike(AdId, "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
                .enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>?) {
                        if (response != null) {

                            val myResponse = response.body()
                            val str = Gson().toJson(myResponse)
                            if (response.isSuccessful && str != null && str.contains(".")) {
                                // the count comes back as a decimal number; keep the integer part
                                // (a reply with no dot, such as no body, leaves the count as it was)
                                val index = str.indexOf(".")
                                // For example, a body that serialises to "12.0" yields the
                                // displayed text "12".
                                val likesStr = str.substring(0, index)

                                likes.text = "" + likesStr
                            }

                        }
                        // Whatever the reply, the like icon is disabled once the request
                        // completes, so no further like can be sent from this screen.
                        imageView.isEnabled = false

                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        // The icon is disabled on a network failure too, and it still shows the
                        // active drawable set at tap time.
                        imageView.isEnabled = false
                    }
                })

    }


}
