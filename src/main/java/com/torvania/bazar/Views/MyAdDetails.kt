/*
 * Shows one of the user's own ads, fetched by the id passed in the launching intent, and lets the
 * owner edit, pay for, republish, share, translate or delete it. onCreate sets the locale, wires
 * click listeners and, when online, calls MakeRequest; its response fills the views, keeps both
 * language versions of the texts and the feature list, then calls setupStatus, which uses the
 * status from the intent to choose the visible actions. Edits go out through UpdateAdAndFiles as
 * one multipart request carrying the text fields, the checkbox flags, logoFile and every file in
 * imagesArray. Those files come from the crop screen, and clickType records which picker started
 * it. Payment moves from the PayBy panel to a choice kept in LastPaymentMethodChoice, then to
 * AreSureLayout, whose OK button calls the balance or the online endpoint.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.MoreImagesAdapter
import com.torvania.bazar.Adapters.MoreImagesAdapterEditing
import com.torvania.bazar.Adapters.ScrollRightHomePageAdAdapter
import com.torvania.bazar.Adapters.SelectedImagesAdapter2
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Helpers.RealPathUtil
import com.torvania.bazar.Models.AddDetailsModel
import com.torvania.bazar.Models.FeaturesSelected
import com.torvania.bazar.Models.PaymentMethodsModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_ad_details.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAdDetails : AppCompatActivity() {
    /**
     * Holds "a" or "e", the language of the title and description currently shown. MakeRequest
     * sets it from the app language, and translateClick flips it.
     */
    private lateinit var TranSelected:String
    lateinit var context:Context
    /**
     * titAr, titEn, desAr and desEn keep both language versions from the last details response, so
     * the translate toggle can swap texts without another request.
     */
    private lateinit var titAr:String
    private lateinit var titEn:String
    private lateinit var desAr:String
    private lateinit var desEn:String
    /**
     * Phone number from the details response, replaced by the edited value after a successful
     * update of an opened ad.
     */
    private lateinit var AddPhoneNumber:String
    private lateinit var AdId:String
    /**
     * Stays null when the response lists no features. It is passed to MakeAdSpecial as JSON, where
     * Gson writes a null list as the text "null".
     */
    var AddFeaturesSelected:List<FeaturesSelected>? = null
    /**
     * Comes from the optional "AdStatus" intent extra. If that extra is missing the value stays
     * "", so setupStatus matches no branch, Send does nothing after validation, and AddFratures
     * sends FlagText "0".
     */
    private var AdStatus:String = ""
    /**
     * Set to "balance" or "online" by the two payment buttons. OkSurePay treats any other value,
     * including the initial "", as online.
     */
    var LastPaymentMethodChoice:String = ""
    /**
     * An upper-case language code sent to the payment endpoints and to PymentMethodsActivity,
     * derived from the lower-case code that getLanguage returns.
     */
    var Langu:String = "EN"

    /**
     * Upper bound checked before a new gallery image may be picked. Only the "banar" picker uses
     * it, not the logo picker.
     */
    var maxImagesSize = 7

    /**
     * Written just before the crop screen starts, either "logo" or "banar", and read in
     * onActivityResult to decide where the cropped file goes.
     */
    var clickType = ""

    /**
     * Grows by one file per cropped "banar" image and is never cleared here, so every update
     * uploads all images picked since the screen opened.
     */
    var imagesArray = ArrayList<File>()
    /**
     * Replaced when a logo is cropped. UpdateAdAndFiles attaches it only when the file exists on
     * disk.
     */
    var logoFile = File("")
    var hasLogo = ""
    /**
     * Rebuilt after every cropped gallery image and placed on recyclerviewImages2.
     */
    lateinit var imagesAdapter: SelectedImagesAdapter2

    /**
     * Plays the back transition through context, which onCreate assigns, before the activity
     * closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme and locale are applied before setContentView, so the inflated layout and its
        // string resources use the chosen language.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        val getLan = GeneralClass.Urls_Functions.getLanguage(this)
        if (getLan == "en"){
            GeneralClass.Urls_Functions.ChangeLocal(this,"en")
            Langu = "EN"
        }else{
            GeneralClass.Urls_Functions.ChangeLocal(this,"ar")
            Langu = "AR"
        }
        setContentView(R.layout.activity_my_ad_details)
        // Called after setContentView because its listeners reach the picker views through
        // synthetic properties. It uses context only when a tap happens, after context has been
        // assigned.
        getMainImage()
        context=this
        var intent: Intent =intent
        // Launching without extras throws here. A missing "AdId" key becomes the text "null"
        // through toString.
        AdId = intent.extras!!.getString("AdId").toString()
        // Price and viewers show placeholder zeros until MakeRequest replaces them. If there is no
        // connection, they stay as placeholders.
        priceText.text = this.resources.getString(R.string.Price) + " : " +"000"
        viewersText.text = this.resources.getString(R.string.Viewers) + " : " +"000"
        if (intent.extras!!.containsKey("AdStatus")){
            AdStatus = intent.extras!!.getString("AdStatus").toString()
        }


      back.setOnClickListener {
          onBackPressed()
      }

      Close.setOnClickListener {
        EditLinear.visibility = View.INVISIBLE
      }

        // Saving requires a non-blank phone and Arabic description, while the English description
        // may be blank. Both known statuses take the same update path, and any other status sends
        // nothing.
        Send.setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this, "1") == true){
                if (PhoneUpdateText.text.toString().trim().toString() == ""){
                    GeneralClass.Urls_Functions.ShowToast(this.resources
                        .getString(R.string.CompleteData), this)
                }else if (DescriptionUpdateText.text.toString().trim().toString() == ""){
                    GeneralClass.Urls_Functions.ShowToast(this.resources
                        .getString(R.string.CompleteData), this)
                }else{
                    if (AdStatus.equals("closed")){
                        UpdateAdAndFiles(this)
                    }else if (AdStatus.equals("opened")){
                        UpdateAdAndFiles(this)
                    }
                }
            }
     }

        EditMYAd.setOnClickListener {
            EditLinear.visibility = View.VISIBLE
        }

        // Details are requested only when a connection is available. Listeners that depend on the
        // response, such as statistics, share and image preview, are registered only inside it.
        if (GeneralClass.Urls_Functions.isConnection(context,"0") == true) {
            MakeRequest(context)
        }


        // The close and cancel buttons hide the payment panels without clearing
        // LastPaymentMethodChoice.
        ClosePayBy.setOnClickListener {
            PayBy.visibility = View.INVISIBLE
        }
        CancelBay.setOnClickListener {
            PayBy.visibility = View.INVISIBLE
        }
        CloseSurePay.setOnClickListener {
            AreSureLayout.visibility = View.INVISIBLE
        }
        // The chosen method's label is copied into the confirmation panel, so the user confirms
        // exactly what they tapped.
        YourBalance.setOnClickListener {
            PaymentSelectTxt.text = YourBalanceText.text.toString()
            LastPaymentMethodChoice = "balance"
            PayBy.visibility = View.INVISIBLE
            AreSureLayout.visibility = View.VISIBLE
        }
        Online.setOnClickListener {
            PaymentSelectTxt.text = OnlineText.text.toString()

            LastPaymentMethodChoice = "online"
            PayBy.visibility = View.INVISIBLE
            AreSureLayout.visibility = View.VISIBLE
        }
        Movetopay.setOnClickListener {
            PayBy.visibility = View.VISIBLE
        }

        // Requests payment for the ad with the chosen payment method
        OkSurePay.setOnClickListener {
            // The balance path charges immediately. The online path passes a second URL that
            // PymentMethodsActivity calls once a method is chosen.
            if (LastPaymentMethodChoice.equals("balance")){
                MakeRequestPayFromBalance(this, "api/Ads/PostPayForAdFromPackageBalance/",AdId)
            }else{
                MakeRequestUploadAd(this, "api/Ads/PostPayForAdOnline/",AdId,"/api/Ads/PostExcutePayForAdOnline")
            }

        }

        // Republishing uses the same payment choice panel as Movetopay.
        Republish.setOnClickListener {
            PayBy.visibility = View.VISIBLE
        }

        // FlagText encodes the status for MakeAdSpecial: "2" for opened, "1" for closed, "0"
        // otherwise. The price is always "0" and the balance is blank.
        AddFratures.setOnClickListener {
            val intent = Intent(this, MakeAdSpecial::class.java)
            intent.putExtra("AdId", AdId.toString())
            if (AdStatus.equals("opened")) {
                intent.putExtra("FlagText", "2")
            } else if (AdStatus.equals("closed")) {
                intent.putExtra("FlagText", "1")
            } else {
                intent.putExtra("FlagText", "0")
            }
            intent.putExtra("Price", "0")
            intent.putExtra("UserBlance", "")
            intent.putExtra("AdStatus", AdStatus)
            intent.putExtra("Features", Gson().toJson(AddFeaturesSelected))
            startActivity(intent)
        }


        // Toggles title and description between Arabic and English
        translateClick.setOnClickListener {
            // TranSelected, titEn, titAr, desEn and desAr are assigned only after a successful
            // details response, so a tap before that does nothing.
            if (!::TranSelected.isInitialized) return@setOnClickListener
            if (TranSelected == "a"){
                titleTex.text = titEn
                describtionText.text = desEn
                TranSelected = "e"
            }else{
                titleTex.text = titAr
                describtionText.text = desAr
                TranSelected = "a"
            }
        }

        // YES starts the delete request, and the screen closes only when that request succeeds. NO
        // just dismisses the dialog.
        deleteClick.setOnClickListener {
            val builder: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(context as Activity)
            builder.setMessage(context.resources.getString(R.string.AreYouSure))
            builder.setPositiveButton(context.resources.getString(R.string.YES)) { dialog, which ->
                MakeRequestDeleteAd(context, AdId.toString())
            }
            builder.setNegativeButton(context.resources.getString(R.string.NO)) { dialog, which ->
                dialog.dismiss()
            }
            val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Views that a branch does not touch keep their layout or earlier visibility. This method runs
     * after every details response, using the intent status and the server's statusId.
     */
    fun setupStatus(AdStatus:String,StatusId:String){
        if (AdStatus == "closed"){
            AddFratures.visibility = View.INVISIBLE
            Republish.visibility = View.VISIBLE
            Movetopay.visibility = View.INVISIBLE
        }else if(AdStatus == "opened"){
            deleteClick.visibility = View.VISIBLE
            Republish.visibility = View.INVISIBLE
            Movetopay.visibility = View.INVISIBLE

            // Among opened ads, only StatusId "1" reveals the button for adding special features.
            if (StatusId == "1"){
                AddFratures.visibility = View.VISIBLE // Special Ads

            }else if (StatusId == "2"){

            }else if (StatusId == "3"){
            }
        }else if (AdStatus == "Archives"){
            AddFratures.visibility = View.INVISIBLE
            Republish.visibility = View.INVISIBLE
            Movetopay.visibility = View.VISIBLE

            // For archived ads, the edit button's listener is replaced with a toast, so the edit
            // panel can no longer open.
            EditMYAd.setOnClickListener {
                Toast.makeText(this,this.resources
                    .getString(R.string.Archives),Toast.LENGTH_LONG).show()
            }

        }
    }


    /**
     * Loads the ad using the stored access token as a Bearer header. A failure only hides the
     * spinner and leaves the placeholders. A response with a null body skips all view filling, but
     * its code is still passed to CheckResponseCode.
     */
    private fun MakeRequest(context: Context){
        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        api.GetAddDetails(AdId,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<AddDetailsModel> {
            override fun onFailure(call: Call<AddDetailsModel>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
            override fun onResponse(call: Call<AddDetailsModel>, response: Response<AddDetailsModel>?) {
                var res = Gson().toJson(response?.body())
                if (response != null) {
                    var model = response?.body()
                    if (model != null){
                        // Statistics open the follow-up screen only for opened ads. For other
                        // statuses the tap is ignored.
                        StatisticsText.setOnClickListener {
                            if (AdStatus.equals("opened")) {
                                val intent = Intent(context, MyAdFollowUp::class.java)
                                intent.putExtra("AdId", AdId.toString())
                                intent.putExtra("from", "")
                                startActivity(intent)
                            }
                        }

                        // The user-ads and similar-ads rows stay hidden unless their lists are
                        // non-empty.
                        if (model.userAds != null && model.userAds.size > 0){
                            UserAdsLine.visibility = View.VISIBLE
                            UserAdsHeader.visibility = View.VISIBLE
                            recyclerviewUser.layoutManager = LinearLayoutManager(context,
                                LinearLayoutManager.HORIZONTAL, false)
                            var adapter = ScrollRightHomePageAdAdapter(context, model.userAds, false)
                            recyclerviewUser.adapter = adapter
                            recyclerviewUser.visibility = View.VISIBLE
                        }
                        if (model.similarAds != null && model.similarAds.size > 0){
                            SimilaradsLine.visibility = View.VISIBLE
                            SimilaradsText.visibility = View.VISIBLE
                            recyclerviewSimilar.layoutManager = LinearLayoutManager(context,
                                LinearLayoutManager.HORIZONTAL, false)
                            var adapter = ScrollRightHomePageAdAdapter(context, model.similarAds, false)
                            recyclerviewSimilar.adapter = adapter
                            recyclerviewSimilar.visibility = View.VISIBLE
                        }

                        // Prefills the edit panel's title and price fields from the server values.
                        titleAr.setText(model.title)
                        titleTexEN.setText(model.titleEN)
                        priceTextUp.setText(model.adPrice.toString())

                        // Checkboxes are only ever set to checked. A false or null flag leaves the
                        // layout default in place.
                        if (model.allowMessage == true){
                            AllowMessage.isChecked = true
                        }
                        if (model.allowCall == true){
                            AllowCall.isChecked = true
                        }
                        if (model.adWithoutPhone == true){
                            AdWithoutPhone.isChecked = true
                        }
                        if (model.automaticRepublish == true){
                            AutomaticRepublish.isChecked = true
                        }

                        // The share text is assembled at tap time from the loaded model. Any
                        // exception while building or sharing it is swallowed, so that tap then
                        // does nothing.
                        shareClick.setOnClickListener {
                         try {
                             val shareText = "شارك بواسطة بازار الكويت"+"\n"+"العنوان : "+(model.city.cityAR)+"\n"+"الوصف : "+(model.description.toString())+"\n"+(model.phoneNumber.toString())+"\n"+"الموقع الالكترونى : "+"\n"+(model.shareLink)
                             GeneralClass.ImportantFunctions.shareTextUrl(context,"","",shareText)
                         }catch (e:java.lang.Exception){}
                        }

                        // Features are replaced only by a non-empty list, so an empty list keeps
                        // the earlier value.
                        if (model.features != null && model.features.size > 0){
                            AddFeaturesSelected = model.features
                        }

                        // The first file is used as the cover in both the header and the
                        // edit-panel image. The same list feeds both the read-only adapter and the
                        // editing adapter.
                        if (model.fileBanks != null  && model.fileBanks!!.size > 0){
                            if (model.fileBanks!!.get(0).fileURL != null){
                                var iHB =model.fileBanks!!.get(0).fileURL
                                GeneralClass.Urls_Functions.showImageByUrl(iHB,imageView,context)
                                GeneralClass.Urls_Functions.showImageByUrl(iHB,MainImage,context)
                            }

                            recyclerviewImages.layoutManager = LinearLayoutManager(context,
                                LinearLayoutManager.HORIZONTAL, false)
                            var adapter = MoreImagesAdapter(context, model.fileBanks)
                            recyclerviewImages.adapter = adapter

                            recyclerviewImages2.layoutManager = LinearLayoutManager(context,
                                LinearLayoutManager.HORIZONTAL, false)
                            var adapterr = MoreImagesAdapterEditing(context, model.fileBanks)
                            recyclerviewImages2.adapter = adapterr
                        }
                            viewersText.text = context.resources.getString(R.string.Viewers) + " : " +
                                    model.adViews.toString()

                            // The displayed language decides the initial TranSelected, so the
                            // first translate tap switches to the other language.
                            if (GeneralClass.Urls_Functions.getLanguage(context) == "en"){
                                titleTex.text=(model.titleEN)
                                describtionText.text=(model.descriptionEN)
                                TranSelected = "e"
                                locationText.text = model.city.cityEN
                                // The category path joins the present levels with " < ". For
                                // example, category "A" and subcategory "B" with no third level
                                // give "A < B". If only the first and third levels are present,
                                // the result is "A < C".
                                var fullCatText = ""
                                if (model.categoryNameEN != null){
                                    fullCatText = fullCatText + model.categoryNameEN
                                }
                                if (model.subCategoryNameEN != null){
                                    fullCatText = fullCatText + " < " +model.subCategoryNameEN
                                }
                                if (model.subSubCategoryNameEN != null){
                                    fullCatText = fullCatText + " < " +model.subSubCategoryNameEN
                                }
                                categoriesText.text = fullCatText
                            }else{
                                titleTex.text=(model.title)
                                describtionText.text=(model.description)
                                TranSelected = "a"
                                locationText.text = model.city.cityAR
                                var fullCatText = ""
                                if (model.categoryNameAR != null){
                                    fullCatText = fullCatText + model.categoryNameAR
                                }
                                if (model.subCategoryNameAR != null){
                                    fullCatText = fullCatText + " < " +model.subCategoryNameAR
                                }
                                if (model.subSubCategoryNameAR != null){
                                    fullCatText = fullCatText + " < " +model.subSubCategoryNameAR
                                }
                                categoriesText.text = fullCatText
                            }

                            // Null server texts turn into the literal text "null" through
                            // toString. The toggle and the edit fields would then show that text.
                            titAr = model.title.toString()
                            titEn = model.titleEN.toString()
                            desAr = model.description.toString()
                            desEn = model.descriptionEN.toString()
                            AddPhoneNumber = model.phoneNumber.toString()
                            DescriptionUpdateText.setText(model.description.toString())
                            DescriptionUpdateTextEN.setText(model.descriptionEN.toString())
                            PhoneUpdateText.setText(model.phoneNumber.toString())

                        // The currency is appended without a space. For example, price 150 with
                        // currency text "X" shows "Price : 150X".
                        priceText.text = context.resources.getString(R.string.Price) + " : " +model.adPrice.toString()+
                                GeneralClass.Urls_Functions.getCountryCurrency(context)

                        // Tapping the cover opens a full-size dialog, but only when the first file
                        // has a URL.
                        imageView.setOnClickListener {
                            if (model.fileBanks != null && model.fileBanks!!.size > 0
                                    && model.fileBanks!!.get(0).fileURL != null ) {
                                GeneralClass.dialoges.ShowImageDialoge(context as Activity,
                                    model.fileBanks!!.get(0).fileURL)
                            }
                        }
                        setupStatus(AdStatus,model.statusId.toString())
                    }
                }
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context ,response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Sends the edited phone and both descriptions plus a flag, passing AdId in two argument
     * positions. On success, a closed ad moves on to MakeAdSpecial with FlagText "1". An opened ad
     * updates the shown description and phone and then hides the edit panel.
     */
    private fun MakeRequestUpdateAd(context: Context,flag:String){
        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        val lan = GeneralClass.Urls_Functions.getLanguage(this)

        api.updateAd(
            AdId.toString(),
            AdId.toString(),PhoneUpdateText.text.toString(),
            DescriptionUpdateText.text.toString(),
            DescriptionUpdateTextEN.text.toString(),
            flag,
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        progress_bar.visibility = View.INVISIBLE
    }
    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>?
    ) {
        if (response != null) {
            if (response.isSuccessful) {
                if (AdStatus.equals("closed")) {
                    val intent = Intent(context, MakeAdSpecial::class.java)
                    intent.putExtra("AdId", AdId.toString())
                    intent.putExtra("FlagText", "1")
                    intent.putExtra("Price", "")
                    intent.putExtra("UserBlance", "")
                    intent.putExtra("Features", Gson().toJson(AddFeaturesSelected))
                    startActivity(intent)
                } else if (AdStatus.equals("opened")) {
                    describtionText.setText(DescriptionUpdateText.text.toString())
                    AddPhoneNumber = PhoneUpdateText.text.toString()
                    EditLinear.visibility = View.INVISIBLE
                }
            }
        }

        // The response code is checked for every response, successful or not, after the
        // status-specific handling.
        if (response != null) {
            GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
        }
        progress_bar.visibility = View.INVISIBLE
    }
})
    }


    /**
     * Asks the server to start an online payment and receives the available payment methods. On
     * success it opens PymentMethodsActivity with those methods as JSON, the language, the ad id,
     * the follow-up URL finalUrl2 and type "AD".
     */
    private fun MakeRequestUploadAd(context: Context,finalUrl:String,AdIdToPass:String,finalUrl2:String){
        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        val sharedPreferences: SharedPreferences =this.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME,
            android.content.Context.MODE_PRIVATE)
        val userId = sharedPreferences.getString("id", "")
        api.postAdByPayment2(finalUrl,AdIdToPass,Langu,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
            .enqueue(object : Callback<PaymentMethodsModel> {
                override fun onFailure(call: Call<PaymentMethodsModel>, t: Throwable) {
                    progress_bar.visibility = View.INVISIBLE
                }
                override fun onResponse(call: Call<PaymentMethodsModel>, response: Response<PaymentMethodsModel>?) {
                    var res = Gson().toJson(response?.body())
                    if (response != null) {
                        if (response.isSuccessful) {
                            val model = response.body()
                            val intent = Intent(context, PymentMethodsActivity::class.java)
                            intent.putExtra("pMethods", Gson().toJson(model?.paymentMethods))
                            intent.putExtra("Langu", Langu)
                            intent.putExtra("AdId", AdIdToPass)
                            intent.putExtra("nextURL", finalUrl2.toString())
                            intent.putExtra("type", "AD")

                            startActivity(intent)
                        } else {
                            var res =  response.errorBody()
                            // Only the JSON error body's "Message" field is used. A body that is
                            // not JSON (an HTML error page, or none) shows the failed message.
                            val jsonObject = try { JSONObject(res?.string()) } catch (e: JSONException) { JSONObject().put("Message", context.resources.getString(R.string.failed)) }
                            // An error message containing either fixed balance-shortage fragment,
                            // one Arabic and one English, opens the GoToBalances dialog. Any other
                            // message is shown as a toast.
                            if (jsonObject.has("Message")) {
                                val StatusCode = jsonObject.getString("Message")
                                if (StatusCode.contains("ليس لديك ما يكفى من الرصيد")) {
                                    context?.let { GoToBalances(it,StatusCode) }
                                }else if (StatusCode.contains("You donot have balance")){
                                    context?.let { GoToBalances(it,StatusCode) }
                                }else{
                                    Toast.makeText(context,StatusCode, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                    progress_bar.visibility = View.INVISIBLE
                }
            })
    }


    /**
     * Pays from the package balance, as MakeAdSpecial does: the server answers a message once the
     * amount is taken from the balance, or refuses with one when the balance is short.
     */
    private fun MakeRequestPayFromBalance(context: Context,finalUrl:String,AdIdToPass:String){
        progress_bar.visibility = View.VISIBLE
        Api.Factory.create().postAdByPayment(finalUrl,AdIdToPass,Langu,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    progress_bar.visibility = View.INVISIBLE
                }
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // The spinner is hidden before branching, so it is gone on both outcomes.
                    progress_bar.visibility = View.INVISIBLE
                    if (response.isSuccessful) {
                        // On success the server's body is shown as text and the screen closes.
                        Toast.makeText(context, response.body().toString(), Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        // If the error JSON has no "Message" key, optString returns "" and the
                        // toast that follows is empty.
                        val StatusCode = try { JSONObject(response.errorBody()?.string()).optString("Message") } catch (e: JSONException) { context.resources.getString(R.string.failed) }
                        if (StatusCode.contains("ليس لديك ما يكفى من الرصيد") || StatusCode.contains("You donot have balance")) {
                            GoToBalances(context, StatusCode)
                        } else {
                            Toast.makeText(context, StatusCode, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
    }

    /**
     * Shows the server message with English button labels, or with Arabic labels when the message
     * contains a fixed Arabic fragment. The positive button opens Balances only when the "login"
     * preference equals "true", compared case-sensitively. Otherwise the dialog simply closes.
     */
    fun GoToBalances(context: Context,msg:String){
            val builder: AlertDialog.Builder = AlertDialog.Builder(context as Activity)
            builder.setMessage(msg)
            var PositiveBtnTxt = "Buy additional credit"
            var NegativeBtnTxt = "Cancel"
            if (msg.contains("رصيد")){
                PositiveBtnTxt = "اشتر رصيد إضافي"
                NegativeBtnTxt = "الغاء"
            }
            builder.setPositiveButton(PositiveBtnTxt) { dialog, which ->

                val log =GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "login")
                if (log.equals("true",false)){
                    startActivity(Intent(context,Balances::class.java))
                }

            }
            builder.setNegativeButton(NegativeBtnTxt) { dialog, which ->
                dialog.dismiss()
            }
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
    }


    /**
     * Deletes the ad and closes the screen on a successful response. Gson turns even a null body
     * into the text "null", which is never empty, so every success finishes the activity. The
     * cover image is disabled whatever the outcome.
     */
    fun MakeRequestDeleteAd(context: Context, AdId:String){
        val api = Api.Factory.create()
        api.PostDeleteAd(AdId,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                imageView.isEnabled=false
            }
            override fun onResponse(call: Call<Any>, response: Response<Any>?) {
                if (response != null) {
                    var res = Gson().toJson(response.body())
                    if (response.isSuccessful) {
                        if (res != null && res != "") {
                            res = res.substringBefore(".")
                            finish()
                        }
                    }
                }
                imageView.isEnabled=false
            }
        })
    }


    /**
     * A gallery pick starts only while imagesArray holds at most maxImagesSize files. The logo
     * picker has no limit.
     */
    fun getMainImage(){
        uploadImg.setOnClickListener {
            if (imagesArray  != null){
                if (imagesArray!!.size <= maxImagesSize){
                    clickType = "banar"
                    CropImage.activity()
                        .start(this)
                }
            }else{
                clickType = "banar"
                CropImage.activity()
                    .start(this)
            }
        }
        MainImagePickUp.setOnClickListener {
            clickType = "logo"
            CropImage.activity()
                .start(this)
        }
    }

    /**
     * Only crop results are handled, and only with RESULT_OK, so a cancelled crop changes nothing.
     * The crop URI is turned into a file path through RealPathUtil before being stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            var result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                var resultUri = result.uri
                // The logo preview updates immediately, and the file is kept for the next
                // UpdateAdAndFiles call.
                if(clickType == "logo") {
                    MainImage.setImageURI(resultUri)
                    var filePathHB = RealPathUtil.getRealPath(context,resultUri)
                    logoFile = File(filePathHB)
                    hasLogo = "1"
                }else if (clickType == "banar"){
                    val filePathHB = RealPathUtil.getRealPath(context,resultUri)
                    imagesArray!!.add(File(filePathHB))
                    if (imagesArray!!.isNotEmpty() && imagesArray!!.size > 0) {
                        // A fresh reversed horizontal layout and adapter replace whatever
                        // recyclerviewImages2 showed, including the server images set by
                        // MakeRequest. From then on, that list shows only the locally picked
                        // files.
                        recyclerviewImages2.layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL, true
                        )
                        imagesAdapter =
                            SelectedImagesAdapter2(
                                context,
                                imagesArray!!
                            )
                        recyclerviewImages2.adapter = imagesAdapter
                    }
                }
            }
        }
    }


    /**
     * Builds one multipart form from the edit panel's current contents and posts it for AdId.
     * Boolean flags travel as "true" or "false". Each file part is labelled image/jpeg, and files
     * that no longer exist on disk are skipped. After a successful response, a closed ad goes on
     * to MakeAdSpecial and an opened ad updates the displayed description and closes the panel.
     */
    private fun UpdateAdAndFiles(context: Context) {
        progress_bar?.visibility = View.VISIBLE
        val api = Api.Factory.create()
        val lan = GeneralClass.Urls_Functions.getLanguage(context)
        // This local shadows the checkbox of the same name. From here to the end of the method,
        // AllowMessage means this Boolean.
        val AllowMessage = AllowMessage.isChecked
        val AdPrice = priceTextUp.text.toString()

        val bodyBuilder = MultipartBody.Builder()
        bodyBuilder.setType(MultipartBody.FORM)
        bodyBuilder.addFormDataPart("Title", titleAr.text.toString())
        bodyBuilder.addFormDataPart("TitleEN", titleTexEN.text.toString())
        bodyBuilder.addFormDataPart("Description", DescriptionUpdateText.text.toString())
        bodyBuilder.addFormDataPart("DescriptionEN", DescriptionUpdateTextEN.text.toString())
        bodyBuilder.addFormDataPart("PhoneNumber", PhoneUpdateText.text.toString())
        bodyBuilder.addFormDataPart("AdPrice", priceTextUp.text.toString())

        bodyBuilder.addFormDataPart("AllowMessage", AllowMessage.toString())

        bodyBuilder.addFormDataPart("AllowCall", AllowCall.isChecked.toString())
        bodyBuilder.addFormDataPart("AdWithoutPhone", AdWithoutPhone.isChecked.toString())
        bodyBuilder.addFormDataPart("AutomaticRepublish", AutomaticRepublish.isChecked.toString())

        // The logo goes first among the file parts, followed by every picked gallery image in the
        // order it was picked.
        if (logoFile != null && logoFile.exists()) {
            val fileBody =
                RequestBody.create(MediaType.parse("image/jpeg"), logoFile)
            bodyBuilder.addFormDataPart("", logoFile.name, fileBody)
        }

        if (imagesArray != null && imagesArray!!.size > 0){
            for (i in 0..imagesArray!!.size - 1){
                val fileHB = File(imagesArray!!.get(i).path)
                if (fileHB.exists()){
                    val fileBody2 =
                        RequestBody.create(MediaType.parse("image/jpeg"), fileHB)
                    bodyBuilder.addFormDataPart("", fileHB.name, fileBody2)
                }
            }
        }

        var requestBody = bodyBuilder.build()

        api.PostAdAndFilesUdate(
            AdId.toString()!!,requestBody).enqueue(object : Callback<Unit> {
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                try {
                    Log.v("llooo", t.message.toString())
                }catch (e:Exception ) {}
                progress_bar.visibility = View.INVISIBLE
            }
            override fun onResponse(
                call: Call<Unit>,
                response: Response<Unit>?
            ) {
                // The spinner is hidden as soon as any response arrives, before the
                // status-specific handling runs.
                progress_bar.visibility = View.INVISIBLE
                var res = Gson().toJson(response?.body())
                if (response != null) {
                    var model = response?.body()
                    response.isSuccessful
                    // Navigation or panel closing happens only when the update succeeded.
                    if (response.isSuccessful && AdStatus.equals("closed")) {
                        val intent = Intent(context, MakeAdSpecial::class.java)
                        intent.putExtra("AdId", AdId.toString())
                        intent.putExtra("FlagText", "1")
                        intent.putExtra("Price", "")
                        intent.putExtra("UserBlance", "")
                        intent.putExtra("Features", Gson().toJson(AddFeaturesSelected))
                        startActivity(intent)
                    } else if (response.isSuccessful && AdStatus.equals("opened")) {
                        describtionText.text =DescriptionUpdateText.text.toString()
                        AddPhoneNumber = PhoneUpdateText.text.toString()
                        EditLinear.visibility = View.INVISIBLE
                    }
                    if (response.code() == 400 && !response.isSuccessful) {

                        try {var jsonObject = JSONObject(
                            response.errorBody()?.string())
                        }catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Every response code is handed to CheckResponseCode, whatever the ad status or
                // outcome.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
                }
            }
        })
    }
}
