/*
 * Shows the detail screen for a single ad. It reads the ad id from the launching intent and
 * fetches the ad's details with an asynchronous Retrofit call. When the details arrive, it fills
 * in the text, the image slider and the lists of related ads, and attaches the call, messaging,
 * favourite and share actions. Most click listeners are attached inside the details callback, so
 * they capture that response object `res`. AdId is shared by every request. TranSelected and the
 * four stored texts drive the language swap. currentPage and NUM_PAGES are shared by the slider's
 * timer and its page listener. onCreate must assign AdId before MakeRequest runs, and onDestroy
 * cancels the timer that init starts.
 */
package com.torvania.bazar.Views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.torvania.bazar.Adapters.MoreImagesAdapter
import com.torvania.bazar.Adapters.ScrollRightHomePageAdAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.AddDetailsModel
import com.torvania.bazar.Models.FileBank
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.Models.UserAdReportsModel
import com.torvania.bazar.R
import com.torvania.bazar.Slider.SlidingDetailsAdapter
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_ad_details.*

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdDetails : AppCompatActivity() {

    // Properties

    private lateinit var  AdId : String
    /**
     * Set to this activity in onCreate; listeners and network callbacks use it wherever a Context
     * is needed.
     */
    lateinit var  context: Context
    private lateinit var titAr : String
    private lateinit var titEn : String
    private lateinit var desAr : String
    private lateinit var desEn : String
    /**
     * Holds "a" or "e" for the language currently shown in the title and description; assigned
     * only after the details response arrives.
     */
    private lateinit var TranSelected : String
    /**
     * Assigned from the details response; the click listeners read res.phoneNumber directly rather
     * than this field.
     */
    private lateinit var AddPhoneNumber : String
    lateinit var mPager : ViewPager
    /**
     * A string flag from the intent; only the exact value "true" counts as loved.
     */
    private lateinit var IsLoved: String
    /**
     * Index of the page the next timer tick will show; the tick increments it, and the indicator
     * listener overwrites it.
     */
    var currentPage = 0
    /**
     * Number of slider pages, set in init from the image list size; the tick wraps currentPage
     * back to 0 when it reaches this value.
     */
    var NUM_PAGES = 0
    /**
     * Created only in init, which runs only when the response carries at least one image.
     */
    private lateinit var swipeTimer: Timer


    //Behaviors

    override fun onDestroy() {
        super.onDestroy()
        // The guard is needed because the timer stays uninitialized when the ad has no images, and
        // reading an unset lateinit would throw.
        if (::swipeTimer.isInitialized) swipeTimer.cancel()
    }

    override fun onBackPressed() {
        // The back transition animation is applied after the default back handling, and finish
        // makes sure the activity closes.
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied before setContentView so that it affects the inflated layout.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_ad_details)
        // mPager must be bound here because init, which runs later from the network callback, sets
        // its adapter.
        mPager = findViewById<View>(R.id.mPager) as ViewPager
        this.context= this
        var extra = intent.extras
        if (extra!= null)
        {
            // AdId is set only when the extra is present; MakeRequest and every other request read
            // it.
            if (extra.containsKey("AdId"))
            {
                AdId = extra.getString("AdId").toString()
            }
            if (extra.containsKey("IsLoved"))
            {
                IsLoved = extra.getString("IsLoved").toString()
                // Sets the heart icon from the caller's flag until the details response arrives;
                // it is overwritten later from res.isLoved.
                if (IsLoved.equals("true"))
                {
                    makelikeClick.setImageResource(R.drawable.likedsolid)
                }
                else
                {
                    makelikeClick.setImageResource(R.drawable.heartbg)
                }
                // This listener is attached only when the IsLoved extra exists. It opens the
                // follow-up screen for this ad with from set to "notLogin".
                StatisticsText.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        var intent = Intent(context,MyAdFollowUp::class.java)
                        intent.putExtra("AdId",AdId )
                        intent.putExtra("from","notLogin")
                        startActivity(intent)
                    }
                })

            }
        }
        // Placeholder values that stay on screen until a successful details response replaces
        // them.
        priceText.text = resources.getString(R.string.Price)+" : 000"
        viewersText.text = resources.getString(R.string.Viewers)+ " : 000"
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        makecallClick.visibility=View.VISIBLE
        makelikeClick.visibility=View.VISIBLE
        translateClick.visibility=View.VISIBLE
        shareClick.visibility=View.VISIBLE
        // Both report buttons behave the same way: a "login" preference of exactly "true" opens
        // the report panel, and any other value opens the Login screen instead.
        makereportClick.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(this@AdDetails,"login").equals("true"))
                {
                    ReportLinear.visibility=View.VISIBLE
                }
                else
                {
                    startActivity(Intent(this@AdDetails,Login::class.java))
                }

            }
        })
        makereportClick2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(this@AdDetails,"login").equals("true"))
                {
                    ReportLinear.visibility=View.VISIBLE
                }
                else
                {
                    startActivity(Intent(this@AdDetails,Login::class.java))
                }
            }
        })
        // Closing hides the panel with INVISIBLE and keeps any typed message for the next time it
        // opens.
        ReportClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ReportLinear.visibility = View.INVISIBLE
            }
        })
        SendReport.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // No report is sent unless isConnection returns true for this second argument.
                if (GeneralClass.Urls_Functions.isConnection(this@AdDetails, "1")) {
                    val MessageText = ReportMessageText.text.toString()
                    // The check trims the message, so an empty or whitespace-only message shows a
                    // toast instead; MakeRequestUserAdReports re-reads the untrimmed field.
                    if (MessageText.trim().toString().equals("")) {
                        GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),this@AdDetails)
                    }
                    else
                    {
                        MakeRequestUserAdReports(this@AdDetails)
                    }
                }

            }
        })
        translateClick.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // "a" means the Arabic text is on screen and "e" the English; each tap shows the
                // other one. TranSelected is first set from the UI language when the details load;
                // a tap before that does nothing.
                if (!::TranSelected.isInitialized) return
                if (TranSelected=="a")
                {
                    titleTex.text = titEn
                    describtionText.text = desEn
                    TranSelected= "e"
                }
                else
                {
                    titleTex.text = titAr
                    describtionText.text = desAr
                    TranSelected= "a"

                }
            }
        })
        // The details are requested only when the connection check passes; otherwise the
        // placeholders and the intent-based heart stay on screen.
        if (GeneralClass.Urls_Functions.isConnection(this@AdDetails, "0")) {
            MakeRequest(context)
        }



    }

    /**
     * Toggles the ad's favourite state on the server. On success, the message "Remove Love of Ad"
     * sets the empty heart and any other message sets the solid one. On failure or a
     * non-successful response, the icon the caller set beforehand stays.
     */
    fun MakeRequestUpdateAd(context: Context, AdId : String, makeLikeImage: ImageView) {
        progress_bar.visibility = View.VISIBLE
        Api.Factory.create().updateFavAd(
            AdId, "Bearer "+ GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<GeneralResponse> {
            override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onResponse(
                call: Call<GeneralResponse>,
                response: Response<GeneralResponse>?
            ) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        // equals on a null message is false, so a successful body without a
                        // message shows the solid heart.
                        if (response.body()?.message.equals("Remove Love of Ad")) {
                            makeLikeImage.setImageResource(R.drawable.heartbg)
                        }
                        else
                        {
                            makeLikeImage.setImageResource(R.drawable.likedsolid)
                        }

                    }
                }
                if (response != null) {
                    // The response code is passed to CheckResponseCode for every non-null
                    // response, whether or not it was successful.
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Fetches the ad's details and binds everything on the screen from the response. The contact,
     * favourite, share and image listeners are created here so they can capture res. If the body
     * is null, nothing beyond the response-code check and hiding the progress bar happens.
     */
    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE
        Api.Factory.create().GetAddDetails(
            AdId, "Bearer "+ GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<AddDetailsModel> {
            override fun onFailure(call: Call<AddDetailsModel>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onResponse(call: Call<AddDetailsModel>, response: Response<AddDetailsModel>?) {

                var RequestResult = Gson().toJson(response?.body())

                if (response != null) {
                    var res = response.body()
                    if (res != null) {
                        // Each related list is bound only when it is non-empty; the similar-ads
                        // heading and list are made visible only in that case.
                        if (res.userAds!=null && res.userAds.size > 0)
                        {
                            recyclerviewUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            var ScrollUserAdAdapter = ScrollRightHomePageAdAdapter(context,res.userAds,false)
                            recyclerviewUser.adapter = ScrollUserAdAdapter
                        }
                        if (res.similarAds!=null && res.similarAds.size > 0)
                        {
                            SimilaradsText.visibility = View.VISIBLE
                            recyclerviewSimilar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            var ScrollSimilarAdAdapter = ScrollRightHomePageAdAdapter(context,res.similarAds,false)
                            recyclerviewSimilar.adapter = ScrollSimilarAdAdapter
                            recyclerviewSimilar.visibility = View.VISIBLE
                        }

                        makecallClick.visibility=View.VISIBLE
                        makelikeClick.visibility=View.VISIBLE
                        whatsappClick.visibility=View.VISIBLE
                        // For a logged-in user, the icon is flipped right away and
                        // MakeRequestUpdateAd then resets it from the server's message.
                        makelikeClick.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"login").equals("true"))
                                {
                                    if (makelikeClick.getDrawable() == resources.getDrawable(R.drawable.heartbg))
                                    {
                                        makelikeClick.setImageResource(R.drawable.likedsolid)
                                    }
                                    else
                                    {
                                        makelikeClick.setImageResource(R.drawable.heartbg)
                                    }
                                    MakeRequestUpdateAd(context,AdId,makelikeClick)
                                }
                                else
                                {
                                    startActivity(Intent(context,Login::class.java))
                                }
                            }
                        })
                        // The country code is normalized before the number is appended. For
                        // example, getCountryCode returning "0020" or "002" with phoneNumber
                        // "12345" gives "212345"; any other code is prefixed unchanged.
                        whatsappClick.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                MakeRequestPostWhatsappCalls()
                                var CountryCode = GeneralClass.Urls_Functions.getCountryCode(context)
                                if (CountryCode.equals("0020") || CountryCode.equals("002"))
                                {
                                    CountryCode = "2"
                                }
                                GeneralClass.Urls_Functions.whatsapp(this@AdDetails,"${CountryCode}${res.phoneNumber}")
                            }
                        })
                        // The call listeners are attached only when the ad has a phone number;
                        // without one, these buttons keep no action.
                        if (res.phoneNumber!=null)
                        {
                            whatsappClick2.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    MakeRequestPhoneClick()
                                    // The permission request is sent on every tap. CheckPer places
                                    // the call only if CALL_PHONE is already granted; otherwise it
                                    // requests again and this tap places no call.
                                    setupPermissions()
                                    CheckPer("${resources.getString(R.string.CountryCode)}${res.phoneNumber}")

                                }
                            })

                        }
                        translateClick.visibility=View.VISIBLE
                        shareClick.visibility=View.VISIBLE
                        if (res.phoneNumber!=null)
                        {
                            makecallClick.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    MakeRequestPhoneClick()
                                    setupPermissions()
                                    CheckPer("${resources.getString(R.string.CountryCode)}${res.phoneNumber}")

                                }
                            })

                        }
                        // The share text is built from the response's city, description, phone and
                        // share link. Any exception thrown while building or sending it is caught,
                        // and then nothing is shared.
                        shareClick.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                try {
                                    val s = "شارك بواسطة بازار الكويت\n" +
                                            "العنوان : "+res.city.cityAR+"\n" +
                                            "الوصف : "+res.description+"\n" +
                                            res.phoneNumber+"\n" +
                                            "الموقع الالكترونى : \n"+res.shareLink+"\n"+
                                            "جوجل بلاي  : \n"+"https://play.google.com/store/apps/details?id=com.torvania.bazar\n"+
                                            "ابل ستور : \n"+"https://apps.apple.com/us/app/bazar/id151159662000000000"
                                    GeneralClass.ImportantFunctions.shareTextUrl(
                                        context,
                                        "",
                                        "",
                                        s
                                    )
                                }
                                catch (EX : java.lang.Exception)
                                {

                                }
                            }
                        })

                        // The currency string is appended directly after the price. For example,
                        // adPrice 150 gives the Price label, " : 150", and then the preference's
                        // currency text.
                        priceText.text = context.getResources().getString(R.string.Price)+" : "+ res.adPrice.toString()+GeneralClass.Urls_Functions.getCountryCurrency(context)
                        viewersText.text = context.getResources().getString(R.string.Viewers)+" : "+ res.adViews.toString()
                        // A featured ad shows the underlined label; otherwise the label is cleared
                        // and removed from the layout with GONE.
                        if (res.featured)
                        {
                            FeaturedText.text = context.getResources().getString(R.string.FeaturedAd)
                            FeaturedText.visibility = View.VISIBLE
                            FeaturedText.setPaintFlags(FeaturedText.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
                        }
                        else
                        {
                            FeaturedText.text = ""
                            FeaturedText.visibility = View.GONE
                        }

                        // Only the language value "en" selects the English fields and sets
                        // TranSelected to "e"; every other value selects the Arabic fields and
                        // "a".
                        if (GeneralClass.Urls_Functions.getLanguage(context) == "en")
                        {
                            Title.text = res.categoryNameEN
                            titleTex.text = res.titleEN
                            describtionText.text = res.descriptionEN
                            TranSelected = "e"
                            // Null parts are skipped and the remaining parts are joined with "-".
                            // For example, category "Cars", a null subcategory and a
                            // sub-subcategory "Sedan" give "Cars-Sedan".
                            var catText = ""
                            if (res.categoryNameEN != null)
                            {
                                catText = catText+res.categoryNameEN
                            }
                            if (res.subCategoryNameEN != null)
                            {
                                catText = catText+"-"+res.subCategoryNameEN
                            }
                            if (res.subSubCategoryNameEN != null)
                            {
                                catText = catText+"-"+res.subSubCategoryNameEN
                            }
                            categoriesText.text = catText
                        }
                        else
                        {
                            Title.text = res.categoryNameAR
                            titleTex.text = res.title
                            describtionText.text = res.description
                            TranSelected = "a"
                            var catText = ""
                            if (res.categoryNameAR != null)
                            {
                                catText = catText+res.categoryNameAR
                            }
                            if (res.subCategoryNameAR != null)
                            {
                                catText = catText+"-"+res.subCategoryNameAR
                            }
                            if (res.subSubCategoryNameAR != null)
                            {
                                catText = catText+"-"+res.subSubCategoryNameAR
                            }
                            categoriesText.text = catText
                        }
                        // Both language versions are stored so that translateClick can swap them
                        // later. These lateinit fields are assigned only here; translateClick does
                        // nothing until TranSelected is set above.
                        titAr = res.title
                        titEn = res.titleEN
                        desAr = res.description
                        desEn = res.descriptionEN
                        CreatedByName.text = res.createdByName
                        CreatedByEmail.text = res.createdByEmail
                        AddPhoneNumber = res.phoneNumber
                        // The first image goes into the main view, init builds the auto-scrolling
                        // slider, and the full list also feeds the thumbnail row.
                        if (res.fileBanks!=null && res.fileBanks.size>0 )
                        {
                            if (res.fileBanks.get(0).fileURL!=null)
                            {
                                GeneralClass.Urls_Functions.showImageByUrl(
                                    res.fileBanks.get(0).fileURL,
                                    imageView,
                                    context
                                )
                            }
                            init(context,res.fileBanks)
                            recyclerviewImages.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            var ScrollImagesAdapter = MoreImagesAdapter(context,res.fileBanks )
                            recyclerviewImages.adapter = ScrollImagesAdapter


                        }
                        // This listener is attached even when there are no images, so it checks
                        // the list again and does nothing when the list is empty or the first URL
                        // is null.
                        imageView.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (res.fileBanks!=null && res.fileBanks.size>0 )
                                {
                                    if (res.fileBanks.get(0).fileURL!=null)
                                    {
                                        GeneralClass.dialoges.ShowImageDialoge(context as Activity,res.fileBanks.get(0).fileURL.toString())
                                    }
                                }
                            }
                        })

                        if (res.createdByImageURL != null && res.createdByImageURL != "") {
                            GeneralClass.Urls_Functions.showImageByUrl(
                                res.createdByImageURL,
                                UserImage,
                                context
                            )
                        }
                        // The comparison with true treats every value except true as not loved.
                        if (res.isLoved == true)
                        {
                            makelikeClick.setImageResource(R.drawable.likedsolid)
                        }
                        else
                        {
                            makelikeClick.setImageResource(R.drawable.heartbg)
                        }
                        // Only an explicit false hides the call button; every other value shows
                        // it.
                        if (res.allowCall == false)
                        {
                            makecallClick.visibility = View.INVISIBLE
                        }
                        else
                        {
                            makecallClick.visibility = View.VISIBLE
                        }
                    }
                }
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Asks for CALL_PHONE with request code 0; the outcome becomes known only on the next CheckPer
     * call.
     */
    fun setupPermissions() {
        ActivityCompat.requestPermissions(this@AdDetails, arrayOf(Manifest.permission.CALL_PHONE), 0)
    }
    /**
     * Dials the number directly when CALL_PHONE is granted, and otherwise asks for the permission
     * again.
     */
    fun CheckPer(number: String) {
        val per = ContextCompat.checkSelfPermission(this@AdDetails,
            Manifest.permission.CALL_PHONE)
        if (per != PackageManager.PERMISSION_GRANTED) {
            setupPermissions()
        }
        else {
            try {
                val intentCall = Intent(Intent.ACTION_CALL)
                // ACTION_CALL with a tel: URI places the call without a confirmation screen, which
                // is why the permission check above is needed. Any failure to start the call is
                // swallowed.
                intentCall.data = Uri.parse("tel:$number")
                startActivity(intentCall)
            }catch (ex : Exception)
            {

            }
        }
    }

    /**
     * Sends the report text for AdId with the stored bearer token. Only a successful response
     * closes the panel.
     */
    private fun MakeRequestUserAdReports(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        GeneralClass.Urls_Functions.getLanguage(this)
        api.UserAdReports(
            AdId, ReportMessageText.text.toString(), "Bearer "+ GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<UserAdReportsModel> {
            override fun onFailure(call: Call<UserAdReportsModel>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onResponse(call: Call<UserAdReportsModel>, response: Response<UserAdReportsModel>?) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        // The panel is hidden, but the message field is not cleared, so the old
                        // text is still there if the user reports again.
                        ReportLinear.visibility = View.INVISIBLE

                    }
                }
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Joins the three parts with " < " whatever they contain. For example, "A", "B" and "C" give
     * "A < B < C", and empty parts still leave their separators.
     */
    fun setCategoriesText(cat : String, subCat: String, subsubCat: String) {
        var text = "" + cat
        text = "$text < $subCat"
        text = "$text < $subsubCat"
        categoriesText.text = text
    }

    /**
     * Records a phone tap for AdId. Both callbacks are empty, so the result never affects the
     * screen.
     */
    fun MakeRequestPhoneClick() {
        Api.Factory.create().PostCallAdPhone(
            AdId
        ).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {

            }

            override fun onResponse(call: Call<Any>, response: Response<Any>?) {

            }
        })
    }

    /**
     * Records a messaging tap for AdId in the same way; both outcomes are ignored.
     */
    fun MakeRequestPostWhatsappCalls() {
        Api.Factory.create().PostWhatsappCalls(
            AdId
        ).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {

            }

            override fun onResponse(call: Call<Any>, response: Response<Any>?) {

            }
        })
    }

    /**
     * Tries the regular messaging package first and falls back to the business package. If neither
     * is installed, nothing happens, and any exception is swallowed. A null or empty phone shows
     * the Empty toast instead.
     */
    fun whatsapp(activity: Activity, phone: String?) {
        if (phone != null && phone != "") {
            try {
                val packageManager = context.packageManager
                if (isPackageInstalled("com.whatsapp", packageManager)) {
                    openWhatsApp(phone)
                } else if (isPackageInstalled(
                        "com.whatsapp.w4b",
                        packageManager
                    )
                ) {
                    openWhatsBusinessApp(phone)
                }
            } catch (e: Exception) {

            }
        } else {
            GeneralClass.Urls_Functions.ShowToast(context.getString(R.string.Empty), context)
        }
    }

    /**
     * A package counts as installed when getPackageInfo returns without throwing
     * NameNotFoundException.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun openWhatsApp(smsNumber: String) {
        // Builds a plain-text send with the welcome text and a "jid" extra of the number plus the
        // "@s.whatsapp.net" suffix. The intent is limited to one package, so only that app can
        // receive it.
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            ""+context.resources.getString(R.string.WelcomeFrom)
        )
        sendIntent.putExtra("jid", "$smsNumber@s.whatsapp.net")
        sendIntent.setPackage("com.whatsapp")
        // If no activity in that package handles the intent, the method shows a short toast and
        // returns before startActivity.
        if (sendIntent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, "Error/n", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(sendIntent)
    }

    /**
     * Same as openWhatsApp, except the intent is limited to the business package.
     */
    private fun openWhatsBusinessApp(smsNumber: String) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            ""+context.resources.getString(R.string.WelcomeFrom)
        )
        sendIntent.putExtra("jid", "$smsNumber@s.whatsapp.net")
        sendIntent.setPackage("com.whatsapp.w4b")
        if (sendIntent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, "Error/n", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(sendIntent)
    }

    /**
     * Sets up the image slider and its indicator, then starts the auto-advance timer. Calling init
     * again would replace swipeTimer without cancelling the earlier timer.
     */
    fun init(context: Context, imageModelArrayList : List<FileBank>) {

        mPager.setAdapter(SlidingDetailsAdapter(context,imageModelArrayList))

        //Bind the circle indicator to the adapter
        indicator.setViewPager(mPager)
        // The radius is 5 density-independent units converted to pixels; a density of 2.0 gives 10
        // pixels.
        val density = resources.displayMetrics.density

        //Set circle indicator radius
        indicator.radius = 5 * density
        NUM_PAGES = imageModelArrayList.size
        // Auto start of viewpager
        val handler = Handler()
        // Shows currentPage and then increments it. With 3 pages the ticks show 0, 1 and 2;
        // currentPage then equals 3, so it resets to 0 and page 0 shows again.
        val Update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager.setCurrentItem(currentPage++, true)
        }
        swipeTimer = Timer()
        // Fires every 3000 ms after a first delay of 3000 ms. The timer thread cannot touch views,
        // so each tick posts the page change to the main-thread handler. onDestroy cancels the
        // timer.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 3000, 3000)

        // Pager listener over indicator
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Whenever the indicator reports a selected page, currentPage takes that index, so the
            // next timer tick uses it as its starting point.
            override fun onPageSelected(position : Int) {
                currentPage = position
            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })

    }


}
