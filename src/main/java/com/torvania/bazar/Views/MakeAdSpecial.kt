/*
 * Lets the user add paid features to an ad and then pay for the ad or those features, either from
 * the package balance or online. onCreate reads the ad id, flag, price, balance, status and any
 * already chosen features from the intent, then MakeRequest fetches the feature list and shows it
 * in a RecyclerView with the chosen ones marked. Next either posts the used features and then the
 * pay request, or goes straight to the pay request. The pay status decides between going Home and
 * opening the PayBy chooser, where Balance or Online records LastPaymentMethodChoice and opens the
 * bill overlay. UploadNow then picks one of four endpoints from FlagText and that choice, and
 * String events received while started switch the Next label.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.MakeAdSpecialAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.CheckResponseCode
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.MY_PREFS_NAME
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ShowToast
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Models.Feature
import com.torvania.bazar.Models.FeatureSendModel
import com.torvania.bazar.Models.FeaturesModel
import com.torvania.bazar.Models.FeaturesSelected
import com.torvania.bazar.Models.PayAdStatus
import com.torvania.bazar.Models.PaymentMethodsModel
import com.torvania.bazar.Models.PostPayModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * State lives in the fields below and is shared by the click listeners and the Retrofit callbacks,
 * which all run on the main thread, so the order of user taps decides which values each request
 * sees.
 */
class MakeAdSpecial : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Null until the GetFeatures response arrives; the same list instance is handed to
     * MakeAdSpecialAdapter, and che and MakeRequestAddFeatures later read each entry's isUsed flag
     * from it.
     */
    var FeaturesModelArr: MutableList<FeaturesModel>? = null
    var AdId = ""
    /**
     * "2" routes UploadNow to the new-features endpoints and any other value to the ad endpoints;
     * it is also sent as the flag in FeatureSendModel.
     */
    var FlagText = ""
    var PriceStr = ""
    /**
     * Only "opened" changes the layout, by hiding the balance and cost rows in onCreate.
     */
    var AdStatus = ""
    /**
     * Set to "EN" or "AR" in onCreate and sent as the language with every pay and upload request.
     */
    var Langu = "EN"
    /**
     * Empty until the user taps YourBalance or Online; at UploadNow, "balance" selects the balance
     * endpoints and any other value, empty included, selects the online ones.
     */
    var LastPaymentMethodChoice = ""
    /**
     * Parsed from the "Features" extra and used only to pre-mark matching entries as selected once
     * the feature list arrives.
     */
    var AddFeaturesSelected: MutableList<FeaturesSelected>? = null
    var UserBlance = ""
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the back transition applies to the activity that is closing.
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activitySetStyle(this)
        // Only "en" gives English; every other stored language falls to Arabic and "AR".
        if (getLanguage(this) == "en") {
            ChangeLocal(this, "en")
            Langu = "EN"
        } else {
            ChangeLocal(this, "ar")
            Langu = "AR"
        }
        // Assigned before any listener can fire, because onBackPressed and the callbacks read this
        // lateinit field.
        context = this
        setContentView(R.layout.activity_make_ad_special)
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("AdId")) {
                AdId = bundle.getString("AdId").toString()
            }
            if (bundle.containsKey("FlagText")) {
                FlagText = bundle.getString("FlagText").toString()
            }
            if (bundle.containsKey("Price")) {
                PriceStr = bundle.getString("Price").toString()
            }
            if (bundle.containsKey("UserBlance")) {
                UserBlance = bundle.getString("UserBlance").toString()
            }
            if(bundle.containsKey("AdStatus")){
                AdStatus = bundle.getString("AdStatus").toString()
                // The nested checks mean only the exact value "opened" hides the rows; "closed"
                // and any other status keep them visible.
                if(AdStatus != "closed"){
                    if(AdStatus == "opened"){
                        this.findViewById<LinearLayout>(R.id.youHaveLinear).visibility = View.INVISIBLE
                        this.findViewById<LinearLayout>(R.id.balanceLinear).visibility = View.INVISIBLE
                        this.findViewById<LinearLayout>(R.id.costAdLinear).visibility = View.INVISIBLE

                    }
                }
            }
            if (bundle.containsKey("Features")){
                val Features = bundle.getString("Features")
                val gson = Gson()
                // Gson reads the JSON array into FeaturesSelected objects; a missing or null
                // string yields null, so AddFeaturesSelected stays null.
                val arr = gson.fromJson<MutableList<FeaturesSelected>>(Features,object:TypeToken<List<FeaturesSelected>>(){}.type)
                if(arr != null){
                    AddFeaturesSelected = arr
                }
            }
        }
        var Price = 0.toDouble()
        if (PriceStr != "") {
            Price = PriceStr.toDouble()
        }
        var UserBlanceStr = 0.toDouble()
        if (UserBlance != "") {
            UserBlanceStr = UserBlance.toDouble()
        }
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // che returns true only after it has started the features request; when the list is null
        // or empty, or no entry is used, ItsEmpty goes straight to the pay request.
        findViewById<TextView>(R.id.Next).setOnClickListener {
            if (!che()) {
                ItsEmpty()
            }
        }
        // The three close buttons and CancelBay only hide their overlays; no request is cancelled
        // and no field is reset.
        findViewById<ImageView>(R.id.ClosePayBy).setOnClickListener {
            findViewById<RelativeLayout>(R.id.PayBy).visibility = View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.CancelBay).setOnClickListener {
            findViewById<RelativeLayout>(R.id.PayBy).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.CloseSurePay).setOnClickListener {
            findViewById<RelativeLayout>(R.id.AreSureLayout).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.CloseUpload).setOnClickListener {
            findViewById<RelativeLayout>(R.id.OkUpload).visibility = View.INVISIBLE
        }
        // Example: FlagText "2" with LastPaymentMethodChoice "online" calls the before-method
        // request with PostPayForNewFeaturesOnline and passes the execute path on for the payment
        // screen.
        findViewById<TextView>(R.id.UploadNow).setOnClickListener {
            if (FlagText == "2") {
                if(LastPaymentMethodChoice == "balance"){

                    // The balance path pays in one call; the online path first asks for payment
                    // methods and hands the second URL to PymentMethodsActivity as nextURL.
                    MakeRequestUploadAd(this, "api/Ads/PostPayForNewFeaturesFromPackageBalance/", AdId)
                }else{
                    MakeRequestUploadAdBeforeSelectMethod(this, "api/Ads/PostPayForNewFeaturesOnline", "/api/Ads/PostExcutePayForNewFeaturesOnline", AdId)
                }
            } else {
                if(LastPaymentMethodChoice == "balance"){
                    MakeRequestUploadAd(this, "api/Ads/PostPayForAdFromPackageBalance/", AdId)
                }else{
                    MakeRequestUploadAdBeforeSelectMethod(this, "api/Ads/PostPayForAdOnline/", "/api/Ads/PostExcutePayForAdOnline", AdId)
                }
            }
        }
        // The feature list is fetched only when isConnection returns true; otherwise
        // FeaturesModelArr stays null and Next always goes straight to the pay request.
        if (isConnection(context, "0")) {
            MakeRequest(context)
        }
    }

    /**
     * Stops at the first used feature, starts MakeRequestAddFeatures and returns true; for
     * example, with three features and only index 1 used, the request starts at i = 1. It returns
     * false when the list is null, empty or has no used entry.
     */
    fun che(): Boolean {
        if (FeaturesModelArr != null) {
            if (FeaturesModelArr!!.size > 0) {
                for (i in 0 until FeaturesModelArr!!.size) {
                    if (FeaturesModelArr!![i]!!.isUsed) {
                        MakeRequestAddFeatures(this@MakeAdSpecial)
                        return true
                    }
                    if (i == FeaturesModelArr!!.size - 1) {
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * Called when no feature is used, so the pay request is sent without posting features first.
     */
    fun ItsEmpty() {
        MakeRequestPostPayForAd(this@MakeAdSpecial)
    }

    /**
     * Shows the spinner, then both callbacks hide it. A null response body casts to null and is
     * handled like an empty list, with the Empty toast.
     */
    private fun MakeRequest(context: Context) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val id = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("id", "")
        api.GetFeatures("Bearer " + getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<List<FeaturesModel>?> {
            override fun onResponse(call: Call<List<FeaturesModel>?>, response: Response<List<FeaturesModel>?>?) {
                val gson = Gson()
                val json = gson.toJson(response?.body())
                if (response != null) {
                    val responseBody = response.body()
                    val arr = response.body() as MutableList<FeaturesModel>?
                    FeaturesModelArr = arr
                    if (FeaturesModelArr != null && FeaturesModelArr!!.size > 0) {
                        // Mark the features that were already chosen for this ad
                        if(AddFeaturesSelected != null && AddFeaturesSelected!!.size > 0) {
                            // For each previously chosen featureId, every list entry with the same
                            // id is marked selected; ids that match nothing are ignored, and
                            // duplicates only set the same flag again.
                            for (i in 0 until AddFeaturesSelected!!.size) {
                                var id1 = AddFeaturesSelected!![i].featureId
                                for(j in 0 until FeaturesModelArr!!.size){
                                    if(id1 == FeaturesModelArr!![j].featureId){
                                        FeaturesModelArr!![j].isSelected = true
                                    }
                                    if(j == FeaturesModelArr!!.size-1){
                                        break
                                    }
                                }
                                if(i == AddFeaturesSelected!!.size-1){
                                    break
                                }
                            }
                        }
                        // The adapter is built only after the marking loop, so it starts with the
                        // isSelected flags already set.
                        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this@MakeAdSpecial)
                        val Adapter = MakeAdSpecialAdapter(this@MakeAdSpecial, FeaturesModelArr!!)
                        findViewById<RecyclerView>(R.id.recyclerview).adapter = Adapter
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                    } else {
                        ShowToast(resources.getString(R.string.Empty), context)
                    }
                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<List<FeaturesModel>?>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Sends a FeatureSendModel holding FlagText, AdId and one Feature per entry whose isUsed is
     * true; only a successful response moves on to the pay request.
     */
    private fun MakeRequestAddFeatures(context: Context) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val arrInput = JSONArray()
        val arr = FeatureSendModel()
        val ArrFeatures: MutableList<Feature> = ArrayList()
        val inputData = JSONObject()
        inputData.put("AdId", AdId)
        if (FeaturesModelArr != null && FeaturesModelArr!!.size > 0) {
            for (i in FeaturesModelArr!!.indices) {
                if (FeaturesModelArr!![i].isUsed) {
                    val FeatureId = FeaturesModelArr!![i].featureId
                    val input = JSONObject()
                    input.put("FeatureId", FeatureId)
                    arrInput.put(input)
                    val model = Feature()
                    model.setFeatureId(FeatureId)
                    ArrFeatures.add(model)
                }
                if (i == FeaturesModelArr!!.size - 1) {
                    break
                }
            }
        }
        inputData.put("Features", arrInput)
        arr.setFlag(FlagText)
        arr.setAdId(AdId)
        arr.setFeatures(ArrFeatures)
        // The response has no body; success alone decides the next step, and CheckResponseCode
        // receives the status code of every response, successful or not.
        api.PostFeaturesToAd(arr, "Bearer " + getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>?) {
                val gson = Gson()
                val json = gson.toJson(response?.body())
                if (response != null) {
                    val responseBody = response.body()
                    if (response.isSuccessful) {
                        MakeRequestPostPayForAd(context)
                    }
                }
                if (response != null) {
                    CheckResponseCode(context, response.code())
                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Posts AdId and Langu. Status 1 toasts, opens Home and finishAffinity clears this task;
     * statuses 2 and 3 toast and show the PayBy chooser; any other status changes no overlay.
     */
    private fun MakeRequestPostPayForAd(context: Context) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val arr = PostPayModel()
        arr.adId = AdId
        arr.lang = Langu
        val token = "Bearer " + getPrefrenceWithKey(context, "access_token")
        api.PostPayForAd(arr, "Bearer " + getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<PayAdStatus?> {
            override fun onResponse(call: Call<PayAdStatus?>, response: Response<PayAdStatus?>?) {
                val gson = Gson()
                val json = gson.toJson(response?.body())
                if (response != null) {
                    val responseBody: PayAdStatus? = response.body()
                    if (response.isSuccessful && responseBody != null) {
                        if (responseBody.status == 1) {
                            ShowToast("" + responseBody.message, context)
                            startActivity(Intent(context, Home::class.java))
                            finishAffinity()
                        } else if (responseBody.status == 2) {
                            ShowToast("" + responseBody.message, context)
                            findViewById<RelativeLayout>(R.id.PayBy).visibility = View.VISIBLE
                        } else if (responseBody.status == 3) {
                            ShowToast("" + responseBody.message, context)
                            findViewById<RelativeLayout>(R.id.PayBy).visibility = View.VISIBLE
                        }
                        // These listeners are set again on each successful response and capture
                        // that responseBody, so later taps use the latest totals. Example:
                        // userBlance 50 and total 80 opens the buy-credit dialog, while userBlance
                        // 100 shows the bill.
                        findViewById<LinearLayout>(R.id.YourBalance).setOnClickListener {
                            LastPaymentMethodChoice = "balance"
                            if(responseBody.userBlance<responseBody.total){
                                GoToBalances(context, context.resources.getString(R.string.DonotHaveBalance))
                            }else{
                                lastBill(responseBody)
                            }
                        }
                        // Online does not compare the balance with the total; it records the
                        // choice and shows the bill directly.
                        findViewById<LinearLayout>(R.id.Online).setOnClickListener {
                            LastPaymentMethodChoice = "online"
                            lastBill(responseBody)
                        }
                    }
                }
                if (response != null) {
                    CheckResponseCode(context, response.code())
                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<PayAdStatus?>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Pays through the given endpoint path. On success the body is serialized with Gson; if the
     * JSON contains the marker string, the body's toString is opened in WebViewPage as the URL,
     * otherwise the JSON itself is toasted and the activity closes.
     */
    private fun MakeRequestUploadAd(context: Context, AdURL: String, AdId: String) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val id = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("id", "")
        api.postAdByPayment(AdURL,AdId,Langu,"Bearer " + getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
                val gson = Gson()
                val json = gson.toJson(response?.body())
                if (response != null) {
                    if(response.isSuccessful){
                        if(json.contains("cybefen")){
                            val i = Intent(context, WebViewPage::class.java)
                            i.putExtra("titleStr", resources.getString(R.string.OnlinePayment))
                            i.putExtra("urlStr", response.body().toString())
                            startActivity(i)
                            finish()
                        }else{
                            Toast.makeText(context, json, Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }else{
                        // The error body should be a JSON object; an empty or non-JSON body shows
                        // the failed message. A "Message" in either language that reports a missing balance
                        // offers to buy credit, and any other message is only toasted.
                        val errors = try { JSONObject(response.errorBody()?.string()) } catch (e: JSONException) { JSONObject().put("Message", resources.getString(R.string.failed)) }
                        // A body without a "Message" key gives no feedback apart from hiding the
                        // spinner.
                        if (errors.has("Message")) {
                            val txt = errors.getString("Message")
                            if(txt.contains("ليس لديك ما يكفى من الرصيد")){
                                GoToBalances(context, txt)
                            }else if(txt.contains("You donot have balance")){
                                GoToBalances(context, txt)
                            }else{
                                Toast.makeText(context, txt, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }
    /**
     * Fetches the payment methods for the online path. When the JSON contains the marker string,
     * PymentMethodsActivity receives the methods as JSON, Langu, AdId, type "AD" and SubAdURL as
     * nextURL, and this activity stays open; otherwise the JSON is toasted and the activity
     * closes.
     */
    private fun MakeRequestUploadAdBeforeSelectMethod(context: Context, AdURL: String, SubAdURL: String, AdId: String) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.Factory.create()
        val id = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("id", "")
        api.postAdByPaymentBeforeMethod(AdURL,AdId,Langu,"Bearer " + getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<PaymentMethodsModel?> {
            override fun onResponse(call: Call<PaymentMethodsModel?>, response: Response<PaymentMethodsModel?>?) {
                val gson = Gson()
                val json = gson.toJson(response?.body())
                if (response != null) {
                    if(response.isSuccessful){
                        val methods = response.body()
                        if(json.contains("cybefen")){
                            val i = Intent(context, PymentMethodsActivity::class.java)
                            i.putExtra("pMethods",Gson().toJson(methods?.paymentMethods))
                            i.putExtra("Langu",Langu)
                            i.putExtra("AdId",AdId)
                            i.putExtra("type","AD")
                            i.putExtra("nextURL",SubAdURL)
                            startActivity(i)
                        }else{
                            Toast.makeText(context, json, Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }else{
                        // Handles errors the same way as MakeRequestUploadAd: a missing or
                        // non-JSON error body becomes the failed message, and balance messages
                        // open the buy-credit dialog.
                        val errors = try { JSONObject(response.errorBody()?.string()) } catch (e: JSONException) { JSONObject().put("Message", resources.getString(R.string.failed)) }
                        if (errors.has("Message")) {
                            val txt = errors.getString("Message")
                            if(txt.contains("ليس لديك ما يكفى من الرصيد")){
                                GoToBalances(context, txt)
                            }else if(txt.contains("You donot have balance")){
                                GoToBalances(context, txt)
                            }else{
                                Toast.makeText(context, txt, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<PaymentMethodsModel?>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Fills the bill overlay from the pay response. Example: adPrice 30, total 50 and userBlance
     * 70 show a feature cost of 20 and a balance after paying of 20; the total row shows
     * unPayedTotal, not total.
     */
    fun lastBill(responseBody: PayAdStatus){
        findViewById<RelativeLayout>(R.id.OkUpload).visibility = View.VISIBLE
        findViewById<TextView>(R.id.AdCostText).text = "" + responseBody.adPrice
        val featurePrice = responseBody.total-responseBody.adPrice
        findViewById<TextView>(R.id.CostOfDifferentiationText).text = "" + featurePrice
        findViewById<TextView>(R.id.YourBalanceText).text = "" + responseBody.userBlance
        findViewById<TextView>(R.id.TotalCostText).text = "" + responseBody.unPayedTotal
        val lastBill = responseBody.userBlance-responseBody.total
        findViewById<TextView>(R.id.BalanceAfterPayingText).text = "" + lastBill
        var listString = ""
        findViewById<TextView>(R.id.SelectedDiffrentiationText).text = ""
        // Builds one "- name" line per ad feature, using the English or Arabic name according to
        // getLanguage; a null or empty feature list leaves the text empty.
        if (responseBody!!.adFeatures != null && responseBody!!.adFeatures!!.size>0){
            for(i in responseBody!!.adFeatures!!.indices){
                val name = responseBody!!.adFeatures!![i].featurePrice
                if(getLanguage(this@MakeAdSpecial)=="en"){
                    listString += "- " + responseBody!!.adFeatures!![i].featureNameEN + " \n "
                }else{
                    listString += "- " + responseBody!!.adFeatures!![i].featureNameAR + " \n "
                }
                if(i == responseBody!!.adFeatures!!.size - 1){
                    break
                }
            }
        }
        findViewById<TextView>(R.id.SelectedDiffrentiationText).text = listString
    }

    /**
     * The context is cast to Activity, so callers must pass this activity. The positive button
     * opens Balances only when the "login" preference equals "true"; otherwise the dialog closes
     * with no action.
     */
    fun GoToBalances(context:Context, msg:String){
        val builder = AlertDialog.Builder(context as Activity)
        builder.setMessage(msg)
        var PositiveBtnTxt = ""
        var NegativeBtnTxt = ""
        // The button labels follow the message language: Arabic when the message contains the
        // Arabic word tested here, English otherwise.
        if (msg.contains("رصيد")) {
            PositiveBtnTxt = "اشتر رصيد إضافي"
            NegativeBtnTxt = "الغاء"
        } else {
            PositiveBtnTxt = "Buy additional credit"
            NegativeBtnTxt = "Cancel"
        }
        builder.setPositiveButton(PositiveBtnTxt) { di: DialogInterface?, i: Int ->
            val login = getPrefrenceWithKey(context, "login")
            if (login.equals("true")) {
                var intent = Intent(context, Balances::class.java)
                startActivity(intent)
            }
        }
        builder.setNegativeButton(NegativeBtnTxt) { di: DialogInterface, i: Int -> di.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }


    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means label events reach this screen
        // only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. "1" sets the Next
     * label, "2" sets the skip label, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: String) {
        if(e == "1"){
            findViewById<TextView>(R.id.Next).text = getString(R.string.Next)
        }else if(e =="2"){
            findViewById<TextView>(R.id.Next).text = getString(R.string.skip)
        }
    }
}
