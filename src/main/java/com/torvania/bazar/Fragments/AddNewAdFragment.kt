/*
 * Collects the fields of a new classified ad, checks them, and posts them with any cropped images
 * as one multipart request. Category, governorate and area are chosen in separate activities and
 * come back through shared preferences. CheckShared reads those preferences on every onResume into
 * the Shared_* fields and the labels. Two buttons launch the image cropper, and clickType records
 * which one, so onActivityResult either sets the logo file or appends a banner image to
 * imagesArray. Tapping Next runs a fixed chain of checks before MakeRequest builds the form; a
 * successful post clears the form through successAd and opens either the user's ads list or a
 * screen for promoting the ad.
 */
package com.torvania.bazar.Fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.SelectedImagesAdapter2
import com.torvania.bazar.Adapters.UploadedFilesAdapter
import com.torvania.bazar.Fonts.CustomEditText
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.GallarySample
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.CheckResponseCode
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.SetPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isPhoneNumberValidate
import com.torvania.bazar.Helpers.RealPathUtil
import com.torvania.bazar.Models.AddNewAdModel
import com.torvania.bazar.Models.UploadedFileModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.Login
import com.torvania.bazar.Views.MakeAdSpecial
import com.torvania.bazar.Views.MyAds
import com.torvania.bazar.Views.SelectAreas
import com.torvania.bazar.Views.SelectCategory
import com.torvania.bazar.Views.SelectGovernerates
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.IOException
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.http.client.methods.HttpPost
import org.apache.http.conn.params.ConnManagerParams
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicHeader
import org.apache.http.params.BasicHttpParams
import org.apache.http.params.HttpConnectionParams
import org.apache.http.params.HttpParams
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.util.EntityUtils
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the form state in fields between view callbacks: selections loaded from preferences, the
 * chosen logo and banner files, and view references bound in onCreateView, which every method that
 * touches a view assumes has already run.
 */
class AddNewAdFragment : Fragment() {
    lateinit var recyclerviewImages: RecyclerView
    /**
     * Source list for post, which sends each entry whose path exists as an image part; it is
     * separate from imagesArray, which MakeRequest uses.
     */
    internal var resImages: ArrayList<UploadedFileModel> = arrayListOf()
    lateinit var imagesAdapter: SelectedImagesAdapter2
    /**
     * Compared with <= before a banner crop starts, so a crop is still allowed when the list holds
     * 7 files and the list can reach 8.
     */
    var maxImagesSize = 7
    /**
     * Set to "logo" or "banar" just before the cropper is launched; onActivityResult reads it to
     * decide where the cropped image goes, so a crop result with any other value is dropped.
     */
    var clickType = ""
    /**
     * Banner images in crop order; imagesAdapter shows them and MakeRequest sends each one as a
     * file part.
     */
    var imagesArray = arrayListOf<File>()

    lateinit var uploadImg: ImageView
    /**
     * Logo from the last logo crop; MakeRequest attaches it only when the file exists on disk, and
     * successAd resets it.
     */
    var logoFile = File("")
    /**
     * Set to "1" once a logo crop succeeds; successAd clears it.
     */
    var hasLogo: String = ""
    lateinit var progress_bar: ProgressBar
    internal lateinit var adapter: UploadedFilesAdapter
    var StringCats = ""
    /**
     * CheckShared loads these ids from preferences, and 0 means nothing was chosen. MakeRequest
     * turns a 0 into an empty form value for the category levels, and the Next checks reject a 0
     * for governorate and area.
     */
    var Shared_CategoryId = 0
    var Shared_CategoryName = ""
    var Shared_SubCategoryName = ""
    var Shared_SubSubCategoryName = ""
    var Shared_SubCategoryId = 0
    var Shared_SubSubCategoryId = 0
    var Shared_CityId = 0
    var Shared_GovernerateId = 0
    var Shared_AreaId = 0
    lateinit var Next: TextView
    lateinit var CategoryText: TextView
    lateinit var CityText: TextView
    lateinit var GovernerateText: TextView
    lateinit var AreaText: TextView
    lateinit var CountryCodeWhats: TextView
    /**
     * Dial code from the login_Code preference. CheckShared sets it only when a phone length is
     * also stored, and it is passed with the number to isPhoneNumberValidate.
     */
    var countryCode = ""
    lateinit var MainImagePickUp: RelativeLayout
    lateinit var MainImage: ImageView
    /**
     * Set only by setMainImage; the upload in MakeRequest uses logoFile instead.
     */
    var mainImagePath: String? = null
    lateinit var DescriptionInEnglish: TextView
    lateinit var DescriptionInArabic: TextView
    lateinit var describtionText: EditText
    lateinit var describtionTextEN: EditText
    lateinit var titleTex: EditText
    lateinit var titleTexEN: EditText
    lateinit var PhoneText: EditText

    lateinit var priceText: EditText
    lateinit var AllowMessage: CheckBox
    lateinit var AllowCall: CheckBox
    lateinit var AdWithoutPhone: CheckBox
    lateinit var AutomaticRepublish: CheckBox
    lateinit var CategoryId: String
    lateinit var SubCategoryId: String
    lateinit var SubSubCategoryId: String
    /**
     * Binds every view, then wires the click listeners; the listeners read fields that onResume
     * fills later, so they see the values current at click time, not at creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_add_new_ad, container, false)
        var context = requireContext()

        progress_bar = view.findViewById(R.id.progress_bar)
        recyclerviewImages = view.findViewById(R.id.recyclerviewImages)
        Next = view.findViewById(R.id.Next)
        CategoryText = view.findViewById(R.id.CategoryText)
        CityText = view.findViewById(R.id.CityText)
        GovernerateText = view.findViewById(R.id.GovernerateText)
        AreaText = view.findViewById(R.id.AreaText)
        uploadImg = view.findViewById(R.id.uploadImg)
        CountryCodeWhats = view.findViewById(R.id.CountryCodeWhats)
        MainImagePickUp = view.findViewById(R.id.MainImagePickUp)
        MainImage = view.findViewById(R.id.MainImage)
        DescriptionInEnglish = view.findViewById(R.id.DescriptionInEnglish)
        DescriptionInArabic = view.findViewById(R.id.DescriptionInArabic)
        titleTex = view.findViewById(R.id.titleTex)
        describtionText = view.findViewById(R.id.describtionText)
        titleTexEN = view.findViewById(R.id.titleTexEN)
        describtionTextEN = view.findViewById(R.id.describtionTextEN)
        PhoneText = view.findViewById(R.id.PhoneText)

        priceText = view.findViewById(R.id.priceText)
        AllowMessage = view.findViewById(R.id.AllowMessage)
        AllowCall = view.findViewById(R.id.AllowCall)
        AdWithoutPhone = view.findViewById(R.id.AdWithoutPhone)
        AutomaticRepublish = view.findViewById(R.id.AutomaticRepublish)
        // Switches the locale to the stored language and shows that language's description field
        // first; the two description buttons below switch fields by hand, and both texts keep
        // their contents.
        if (GeneralClass.Urls_Functions.getLanguage(context) == "en") {
            GeneralClass.Urls_Functions.ChangeLocal(context, "en")
            describtionText.visibility = View.INVISIBLE
            describtionTextEN.visibility = View.VISIBLE
        } else {
            GeneralClass.Urls_Functions.ChangeLocal(context, "ar")
            describtionTextEN.visibility = View.INVISIBLE
            describtionText.visibility = View.VISIBLE
        }

        DescriptionInEnglish.setOnClickListener {
            describtionText.visibility = View.INVISIBLE
            describtionTextEN.visibility = View.VISIBLE
        }
        DescriptionInArabic.setOnClickListener {
            describtionTextEN.visibility = View.INVISIBLE
            describtionText.visibility = View.VISIBLE
        }
        // onActivityResult does not handle request code 1; the chosen category reaches this screen
        // through preferences that CheckShared reads in onResume.
        CategoryText.setOnClickListener {
            val intent = Intent(context, SelectCategory::class.java)
            intent.putExtra("CategoryText", "" + CategoryText.text.toString())
            startActivityForResult(intent, 1)
        }
        // Same preference file that CheckShared reads, so the click handlers below see the ids
        // written by the picker activities.
        var sharedPreference: SharedPreferences =
            context.getSharedPreferences(GeneralClass.Urls_Functions.getMY_PREFS_NAME(), 0)
        // The stored login_CityId is passed as the id for the governorate list; a missing or empty
        // value shows the login toast instead of opening the picker.
        GovernerateText.setOnClickListener {
            if (sharedPreference.contains("login_CityId")) {
                val DataId = sharedPreference.getString("login_CityId", "").toString()
                if (DataId == "") {
                    GeneralClass.Urls_Functions.ShowToast(
                        resources.getString(R.string.LoginFirst),
                        context
                    )
                } else {
                    val intent = Intent(context, SelectGovernerates::class.java)
                    intent.putExtra("id", "" + DataId)
                    startActivityForResult(intent, 1)
                }

            } else {
                GeneralClass.Urls_Functions.ShowToast(
                    resources.getString(R.string.LoginFirst),
                    context
                )
            }

        }
        // Requires a governorate first: a stored id of 0 shows a toast, and when the key is absent
        // the tap does nothing. The id read here also overwrites Shared_GovernerateId.
        AreaText.setOnClickListener {
            if (sharedPreference.contains("Shared_GovernerateId")) {
                Shared_GovernerateId = sharedPreference.getInt("Shared_GovernerateId", 0)
                if (Shared_GovernerateId == 0) {
                    GeneralClass.Urls_Functions.ShowToast(
                        resources.getString(R.string.GovernerateFirst),
                        context
                    )
                } else {
                    val intent = Intent(context, SelectAreas::class.java)
                    intent.putExtra("id", "" + Shared_GovernerateId)
                    startActivityForResult(intent, 1)

                }
            }

        }

        // Starts non-reversed; after each banner crop, onActivityResult replaces both the manager
        // and the adapter with a reversed layout.
        recyclerviewImages.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false
        )
        imagesAdapter = SelectedImagesAdapter2(
            context,
            imagesArray
        )
        recyclerviewImages.adapter = imagesAdapter

        // The checks run in a fixed order and stop at the first failure, marking most failed
        // fields red and naming the field in a toast: category, Arabic title, price, Arabic
        // description, phone, phone format, city, governorate, area. MakeRequest is called only
        // when all of them pass.
        Next.setOnClickListener {
            // The phone is read from the view on each tap, so validation matches what is typed
            // now; the result is computed before the login check but used only inside the chain.
            var PhoneString = view.findViewById<CustomEditText>(R.id.PhoneText).text.toString().trim() ?: ""
            val phoneNumberValidate = isPhoneNumberValidate(PhoneString, countryCode)
            // When not logged in, all checks are skipped and Login opens; when isConnection
            // returns false, the tap ends here with no further action in this method.
            if (getPrefrenceWithKey(context, "login") == "true") {
                if (GeneralClass.Urls_Functions.isConnection(context, "1")) {
                    if (view.findViewById<CustomTextView>(R.id.CategoryText).text.toString()
                            .trim() == ""
                    ) {
                        view.findViewById<CustomTextView>(R.id.rq1)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<CustomTextView>(R.id.CategoryText)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.Category
                            ), context
                        )
                    } else if (view.findViewById<CustomEditText>(R.id.titleTex).text.toString()
                            .trim() == ""
                    ) {
                        view.findViewById<CustomTextView>(R.id.rq5)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<CustomEditText>(R.id.titleTex)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.TitleInArabic
                            ), context
                        )
                    } else if (view.findViewById<CustomEditText>(R.id.priceText).text.toString()
                            .trim() == ""
                    ) {
                        view.findViewById<CustomTextView>(R.id.rq6)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<CustomEditText>(R.id.priceText)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.Price
                            ), context
                        )

                    } else if (view.findViewById<CustomEditText>(R.id.describtionText).text.toString()
                            .trim() == ""
                    ) {
                        // The Arabic field is checked even while the English one is shown, and
                        // unlike the other required fields it is not marked red.
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.DescriptionInArabic
                            ), context
                        )

                    } else if (view.findViewById<CustomEditText>(R.id.PhoneText).text.toString()
                            .trim() == ""
                    ) {
                        view.findViewById<CustomTextView>(R.id.rq7)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<CustomEditText>(R.id.PhoneText)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.Phone
                            ), context
                        )

                    } else if (!phoneNumberValidate.isValid()) {
                        // Reached only for a non-empty phone; the format check uses countryCode,
                        // which stays empty until CheckShared finds a stored phone length.
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.PhoneNotValid), context
                        )
                    } else if (view.findViewById<CustomTextView>(R.id.CityText).text.toString()
                            .trim() == ""
                    ) {
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.City
                            ), context
                        )

                    } else if (Shared_GovernerateId == 0) {
                        // Governorate and area are checked by id, not by label text, so a label
                        // left from an earlier pass does not satisfy the check once the id is 0.
                        view.findViewById<CustomTextView>(R.id.rq3)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<CustomTextView>(R.id.GovernerateText)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.Governerate
                            ), context
                        )

                    } else if (Shared_AreaId == 0) {
                        view.findViewById<CustomTextView>(R.id.rq4)
                            .setTextColor(resources.getColor(R.color.red))

                        view.findViewById<TextView>(R.id.AreaText)
                            .setBackgroundResource(
                                R.drawable.required_red
                            )
                        GeneralClass.Urls_Functions.ShowToast(
                            resources.getString(R.string.CompleteData) + " , " + resources.getString(
                                R.string.Area
                            ), context
                        )

                    } else {
                        // All checks passed; MakeRequest reads the form views again itself rather
                        // than reusing the values checked here.
                        MakeRequest(
                            context
                        )
                    }
                }
            } else {
                // Login is started without a result code; once it closes, the next onResume
                // rereads the login preferences.
                val intent = Intent(context, Login::class.java)
                startActivity(intent)
            }
        }
        uploadImg.setOnClickListener {
            if (imagesArray != null) {
                // A new crop is allowed while the list holds at most maxImagesSize files; beyond
                // that the tap is ignored without any message.
                if (imagesArray.size <= maxImagesSize) {
                    clickType = "banar"
                    CropImage.activity()
                        .start(requireContext(), this)

                }
            } else {
                clickType = "banar"
                CropImage.activity()
                    .start(requireContext(), this)

            }
        }

        // Logo taps start the same cropper, and only clickType tells the result apart from a
        // banner crop.
        MainImagePickUp.setOnClickListener {
            clickType = "logo"
            CropImage.activity()
                .start(requireContext(), this)
        }


        return view
    }

    /**
     * Requests storage read permission when it is missing; otherwise opens the gallery screen with
     * a limit of "8" under request code 7. After a grant, nothing here retries, so the caller has
     * to call again.
     */
    @SuppressLint("WrongConstant")
    private fun pickUpFile(context: Context) {

        if (ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            setupPermissions()

        } else {

            var i = Intent(context, GallarySample::class.java)
            i.putExtra("maxImages", "8")
            startActivityForResult(i, 7)
        }
    }

    /**
     * Opens the system chooser for any image under request code 6 when read permission is already
     * granted; a null context gives a null result, which also takes the permission branch.
     */
    fun getAdMainImage() {
        val result = context?.let {
            ContextCompat.checkSelfPermission(
                it, android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        if (result == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6)
        } else {

            setupPermissions()
        }
    }

    /**
     * Requests through the host activity with request code 0, so the grant result goes to that
     * activity's callback; the cast throws if the context is not an Activity.
     */
    private fun setupPermissions() {
        ActivityCompat.requestPermissions(
            context as Activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            0
        )
    }

    /**
     * Only crop results are acted on; results of the picker activities started with code 1 carry
     * nothing used here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result from the image cropper
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            var result = CropImage.getActivityResult(data);
            // A cancelled crop leaves the images and logo as they were.
            if (resultCode == Activity.RESULT_OK) {
                // The preview shows the crop's content URI, but the upload needs a file, so the
                // URI is first resolved to a filesystem path.
                if (clickType == "logo") {
                    MainImage.setImageURI(result.uri)
                    val realPath = RealPathUtil.getRealPath(getContext(), result.uri)
                    logoFile = File(realPath)
                    hasLogo = "1"
                } else if (clickType == "banar") {
                    val realPath =
                        RealPathUtil.getRealPath(getContext(), result.uri)
                    // Each crop appends one file, so the list grows by one per successful banner
                    // crop and is only emptied when an ad has been posted.
                    imagesArray.add(File(realPath))
                    if (imagesArray != null && imagesArray.size > 0) {
                        // Rebuilds both the layout manager and the adapter after each append
                        // instead of notifying the existing adapter, and switches to reversed
                        // order, unlike the setup in onCreateView.
                        recyclerviewImages.layoutManager =
                            LinearLayoutManager(
                                getContext(),
                                LinearLayoutManager.HORIZONTAL,
                                true
                            )
                        imagesAdapter =
                            SelectedImagesAdapter2(
                                getContext(),
                                imagesArray
                            )
                        recyclerviewImages.adapter = imagesAdapter
                    }
                }
            }
        }

    }

    /**
     * Shows a bitmap chosen elsewhere and keeps its path; the caller passes the target ImageView.
     */
    fun setMainImage(pat: String, bmImg: Bitmap, MainImg: ImageView) {
        MainImg.setImageBitmap(bmImg)
        mainImagePath = pat
    }

    /**
     * Builds one multipart form from the current views and the preference-backed fields, then
     * sends it asynchronously. The failure and error branches hide the progress bar shown first;
     * the success path does not hide it here and instead calls successAd, which recreates the
     * view.
     */
    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val api =
            Api.Factory.create()
        val Lang = GeneralClass.Urls_Functions.getLanguage(context)

        var CategoryIdString = ""
        var SubCategoryIdString = ""
        var SubSubCategoryIdString = ""
        // Zero ids become empty strings, so a category with no sub-level posts an empty
        // SubCategoryId; for example, ids 5, 12 and 0 post "5", "12" and "".
        if (Shared_CategoryId != 0) {
            CategoryIdString = "" + Shared_CategoryId
        }
        if (Shared_SubCategoryId != 0) {
            SubCategoryIdString = "" + Shared_SubCategoryId
        }
        if (Shared_SubSubCategoryId != 0) {
            SubSubCategoryIdString = "" + Shared_SubSubCategoryId
        }

        // Empty English title and description are each copied from the Arabic ones.
        if (titleTexEN.text.toString().trim() == "") {
            if (titleTex.text.toString().trim() != "") {
                titleTexEN.setText(titleTex.text.toString())
            }
        }
        if (describtionTextEN.text.toString().trim() == "") {
            if (describtionText.text.toString().trim() != "") {
                describtionTextEN.setText(describtionText.text.toString())
            }
        }

        // The typed phone and the displayed dial code are saved before sending, so they stay
        // stored even if the request then fails.
        SetPrefrenceWithKey(context, "PhoneStr", PhoneText.text.toString())
        SetPrefrenceWithKey(context, "PhoneStrCountryCode", CountryCodeWhats.text.toString())

        val PhoneStatus = if (AllowMessage.isChecked) {
            1
        } else {
            0
        }

        // Booleans are sent as the text true or false, and the city comes from login_CityId, not
        // from Shared_CityId.
        val AddNewAdBuilder = MultipartBody.Builder()
        AddNewAdBuilder.setType(MultipartBody.FORM)
        AddNewAdBuilder.addFormDataPart("CategoryId", "" + CategoryIdString)
        AddNewAdBuilder.addFormDataPart("SubCategoryId", "" + SubCategoryIdString)
        AddNewAdBuilder.addFormDataPart("SubSubCategoryId", "" + SubSubCategoryIdString)
        AddNewAdBuilder.addFormDataPart("Title", titleTex.text.toString())
        AddNewAdBuilder.addFormDataPart("TitleEN", titleTexEN.text.toString())
        AddNewAdBuilder.addFormDataPart("Description", describtionText.text.toString())
        AddNewAdBuilder.addFormDataPart("DescriptionEN", describtionTextEN.text.toString())
        AddNewAdBuilder.addFormDataPart("PhoneNumber", PhoneText.text.toString())
        AddNewAdBuilder.addFormDataPart("AdPrice", priceText.text.toString())
        AddNewAdBuilder.addFormDataPart("CityId", "" + getPrefrenceWithKey(context, "login_CityId"))
        AddNewAdBuilder.addFormDataPart("GovernerateId", "" + Shared_GovernerateId)
        AddNewAdBuilder.addFormDataPart("AreaId", "" + Shared_AreaId)
        AddNewAdBuilder.addFormDataPart("AllowMessage", "" + AllowMessage.isChecked)
        AddNewAdBuilder.addFormDataPart("AllowCall", "" + AllowCall.isChecked)
        AddNewAdBuilder.addFormDataPart("AdWithoutPhone", "" + AdWithoutPhone.isChecked)
        AddNewAdBuilder.addFormDataPart("AutomaticRepublish", "" + AutomaticRepublish.isChecked)
        // When its file exists, the logo is added before the banners. Each image is a part with an
        // empty field name and its own file name, declared as image/jpeg whatever its real format.
        if (logoFile.exists()) {
            val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), logoFile)
            AddNewAdBuilder.addFormDataPart("", logoFile.name, fileBody)
        }
        // Banner files that no longer exist on disk are skipped without notice, so the server can
        // receive fewer images than the list shows.
        if (imagesArray != null && imagesArray.size > 0) {
            for (p in 0..(imagesArray.size) - 1) {
                val file = File(imagesArray[p].path)
                if (file.exists()) {
                    val fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
                    AddNewAdBuilder.addFormDataPart("", file.name, fileBody)
                }
            }
        }
        val addNewAd = AddNewAdBuilder.build()
        // The bearer token comes from the access_token preference; enqueue returns at once, and
        // Retrofit calls the callback when the response or failure arrives.
        api.PostAdAndFiles(
            addNewAd,
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        ).enqueue(object : Callback<AddNewAdModel> {
            // A network failure only logs the message and hides the progress bar; the form keeps
            // its contents, so the user can tap Next again.
            override fun onFailure(call: Call<AddNewAdModel>, t: Throwable) {
                try {
                    Log.v("llooo", t.message.toString())
                } catch (exception: Exception) {

                }
                progress_bar.visibility = View.INVISIBLE

            }

            override fun onResponse(
                call: Call<AddNewAdModel>,
                response: Response<AddNewAdModel>?
            ) {
                var serverRes = Gson()
                val strRes = serverRes.toJson(response?.body())
                if (response != null) {
                    var addNewAdResult: AddNewAdModel? = response.body();
                    var msg: String? = null
                    // The ad id, price and user balance from the body are passed on as text to the
                    // promotion screen; a null body turns each of them into the text "null".
                    if (response.isSuccessful) {

                        val AdId = addNewAdResult?.adId
                        val price = addNewAdResult?.price
                        val userBlance = addNewAdResult?.userBalance

                        // The form is reset before navigating, so returning to this screen shows
                        // an empty form.
                        successAd()
                        val login_CountryEN = GeneralClass.Urls_Functions.getPrefrenceWithKey(
                            context,
                            "login_CityEN"
                        ).toString().lowercase()

                        // Where to go next depends on the login_CityEN preference: a value
                        // containing "egypt" in any case goes straight to the user's ads.
                        // Otherwise every category except id "1" opens the promotion screen first.
                        if (login_CountryEN.contains("egypt")) {
                            GeneralClass.Urls_Functions.ShowToast(
                                context.resources.getString(R.string.SuccessPublished),
                                context
                            )
                            val intent = Intent(context, MyAds::class.java)
                            startActivity(intent)
                        } else {
                            if (CategoryIdString != "1") {
                                val intent = Intent(context, MakeAdSpecial::class.java)
                                intent.putExtra("AdId", AdId.toString())
                                intent.putExtra("FlagText", "0")
                                intent.putExtra("Price", price.toString())
                                intent.putExtra("UserBlance", userBlance.toString())
                                startActivity(intent)

                            } else {
                                GeneralClass.Urls_Functions.ShowToast(
                                    context.resources.getString(R.string.SuccessPublished),
                                    context
                                )
                                val intent = Intent(context, MyAds::class.java)
                                startActivity(intent)
                            }
                        }
                    } else {
                        // The server's "Message" is shown; a non-JSON error body shows the failed
                        // text instead.
                        msg = response.errorBody()?.string()
                        val obj = try { JSONObject(msg.toString()) } catch (e: JSONException) { JSONObject() }
                        GeneralClass.Urls_Functions.ShowToast(obj.optString("Message", context.resources.getString(R.string.failed)), context)
                        progress_bar.visibility = View.INVISIBLE
                    }
                }
                if (response != null) {
                    if (response.code() == 400) {
                        if (!response.isSuccessful) {
                            try {
                                val jObjError = response.errorBody()?.string()?.let { JSONObject(it) }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Every non-null response, success or not, is also passed to CheckResponseCode
                // with its status.
                if (response != null) {
                    CheckResponseCode(context, response.code())
                }
            }
        })

    }

    /**
     * Runs on first display and again after each picker activity closes, so the labels reflect the
     * latest stored selections.
     */
    override fun onResume() {
        super.onResume()
        if (getContext() != null) {
            CheckShared(getContext() as Context)
        }
    }

    /**
     * The category fields are reset to empty before reading, while the city, governorate and area
     * fields keep their last values when their keys are missing.
     */
    fun CheckShared(context: Context) {
        StringCats = ""
        Shared_CategoryId = 0
        Shared_CategoryName = ""
        Shared_SubCategoryName = ""
        Shared_SubSubCategoryName = ""
        Shared_SubCategoryId = 0
        Shared_SubSubCategoryId = 0
        val prefs = context.getSharedPreferences(GeneralClass.Urls_Functions.getMY_PREFS_NAME(), 0)
        if (prefs.contains("Shared_CategoryId")) {
            Shared_CategoryId = prefs.getInt("Shared_CategoryId", 0)
            if (Shared_CategoryId != 0) {
                Shared_CategoryName = prefs.getString("Shared_CategoryName", "").toString()
                StringCats += Shared_CategoryName
            }
        }
        // Names are joined with " , "; ids 3, 8 and 0 with names Cars and Sedan give "Cars ,
        // Sedan", and a missing top level leaves a leading " , ".
        if (prefs.contains("Shared_SubCategoryId")) {
            Shared_SubCategoryId = prefs.getInt("Shared_SubCategoryId", 0)
            if (Shared_SubCategoryId != 0) {
                Shared_SubCategoryName = prefs.getString("Shared_SubCategoryName", "").toString()
                StringCats += " , " + Shared_SubCategoryName
            }
        }
        if (prefs.contains("Shared_SubSubCategoryId")) {
            Shared_SubSubCategoryId = prefs.getInt("Shared_SubSubCategoryId", 0)
            if (Shared_SubSubCategoryId != 0) {
                Shared_SubSubCategoryName =
                    prefs.getString("Shared_SubSubCategoryName", "").toString()
                StringCats += " , " + Shared_SubSubCategoryName
            }
        }
        CategoryText.text = StringCats

        if (prefs.contains("Shared_CityId")) {
            Shared_CityId = prefs.getInt("Shared_CityId", 0)

        }
        // A stored id of 0 sets the field but leaves the label unchanged, so an earlier name can
        // stay visible while the Next check still fails on the id.
        if (prefs.contains("Shared_GovernerateId")) {
            Shared_GovernerateId = prefs.getInt("Shared_GovernerateId", 0)
            if (Shared_GovernerateId != 0) {
                GovernerateText.text = prefs.getString("Shared_GovernerateName", "")
            }
        }
        if (prefs.contains("Shared_AreaId")) {
            Shared_AreaId = prefs.getInt("Shared_AreaId", 0)
            if (Shared_AreaId != 0) {
                AreaText.text = prefs.getString("Shared_AreaName", "")
            }
        }
        // Only the dial code and the phone length decide which of the branches below runs; the
        // city names are used only in the inner branch.
        val CityAR = getPrefrenceWithKey(context, "login_CityAR")
        val CityEN = getPrefrenceWithKey(context, "login_CityEN")
        val Currency = getPrefrenceWithKey(context, "login_Currency")
        val CurrencyEN = getPrefrenceWithKey(context, "login_CurrencyEN")
        val CountryCode = getPrefrenceWithKey(context, "login_Code")
        val PhoneNumberNo = getPrefrenceWithKey(context, "login_PhoneNumberNo")
        val CityId = getPrefrenceWithKey(context, "login_CityId")
        // Without a stored dial code, the governorate and area preferences are cleared; the fields
        // were already read above, so the clearing shows only on the next call.
        if (CountryCode == "") {
            val shared = context.getSharedPreferences(
                GeneralClass.Urls_Functions.getMY_PREFS_NAME(),
                0
            )
            val editor = shared.edit()
            editor.putInt("Shared_GovernerateId", 0)
            editor.putString("Shared_GovernerateName", "")
            editor.putInt("Shared_AreaId", 0)
            editor.putString("Shared_AreaName", "")
            editor.apply()
        } else {
            // A phone length stored as null, empty or the text "null" leaves the dial code, the
            // city label and the length limit unset, which also keeps countryCode empty for
            // validation.
            if (PhoneNumberNo == null || PhoneNumberNo == "" || PhoneNumberNo == "null") {
            } else {
                // Limits the phone field to the stored number of characters; a stored 10 refuses
                // an eleventh character while typing.
                val maxLength = PhoneNumberNo.toInt()
                PhoneText.setFilters(
                    arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            maxLength
                        )
                    )
                )
                CountryCodeWhats.text = "" + CountryCode
                countryCode = "" + CountryCode
                if (GeneralClass.Urls_Functions.getLanguage(context) == "en") {
                    CityText.text = CityEN
                } else {
                    CityText.text = CityAR
                }
            }
        }
        // Logged-in users get their profile fetched on every resume, with GetProfileCallback
        // handling the response.
        if (GeneralClass.Urls_Functions.getLogin(context) == "true") {
            this.GetProfile(context)
        }
    }

    /**
     * Sends the stored bearer token to the profile endpoint asynchronously and returns at once.
     */
    fun GetProfile(context: Context) {
        val api =
            Api.Factory.create()
        val prefs = context.getSharedPreferences(GeneralClass.Urls_Functions.getMY_PREFS_NAME(), 0)
        api.getProfile(
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(
                context,
                "access_token"
            )
        ).enqueue(GetProfileCallback(context))
    }

    /**
     * Only 0 hides the progress bar; any other flag leaves it as it is.
     */
    fun progressfun(flg: Int) {
        if (flg == 0) {
            progress_bar.visibility = View.INVISIBLE
        }
    }

    /**
     * Empties the image list and logo, then detaches and reattaches the fragment so its view is
     * recreated and onResume runs again.
     */
    fun successAd() {
        // The phone number and the location choices are not cleared, so they carry over to the
        // next ad.
        imagesArray.clear()
        logoFile = File("")
        hasLogo = ""
        titleTex.setText("")
        titleTexEN.setText("")
        describtionText.setText("")
        describtionTextEN.setText("")

        priceText.setText("")
        AllowMessage.isChecked = false
        AllowCall.isChecked = false
        AdWithoutPhone.isChecked = false
        AutomaticRepublish.isChecked = false

        // The fields of this same instance survive, so the rebuilt adapter shows the emptied
        // imagesArray; with no fragment manager, the view is not rebuilt.
        fragmentManager?.beginTransaction()
            ?.detach(this)
            ?.attach(this)
            ?.commit()
    }

    /**
     * Uploads resImages to an existing ad with a blocking Apache HttpClient call, then opens the
     * promotion screen or resets the form; the calling thread waits for the whole upload.
     */
    fun post(context: Context, ad_id: String, price: String, UserBlance: String, Cat: String) {
        var accessToken = "Bearer " + getPrefrenceWithKey(context, "access_token")
        val httpParameters: HttpParams = BasicHttpParams()
        // All three timeouts are 10000000 ms, about 2.8 hours.
        ConnManagerParams.setTimeout(httpParameters, (10000000).toLong())
        HttpConnectionParams.setConnectionTimeout(httpParameters, (10000000))
        HttpConnectionParams.setSoTimeout(httpParameters, (10000000))
        val httpClient = DefaultHttpClient(httpParameters)
        val httpContext = BasicHttpContext()
        // The ad id is appended directly to the base upload URL from Api.Factory.
        val httpPost =
            HttpPost("" + Api.Factory.getPostFilesToAd() + ad_id)
        httpPost.setHeader(BasicHeader("Authorization", accessToken))
        try {
            val reqEntity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
            if (resImages.size > 0) {
                for (p in 0..(resImages.size - 1)) {
                    val file = File(resImages[p].path)
                    if (file.exists()) {
                        reqEntity.addPart("", FileBody(file, "image/jpeg"))
                    }
                }
            }
            httpPost.entity = reqEntity
            // The navigation below happens for any status code; only an IOException skips it.
            val response = httpClient.execute(httpPost, httpContext)
            val serverResponse: String = EntityUtils.toString(response.entity)
            val responseString = response.toString()
            val strRes = Gson().toJson(responseString)
            // Here category "14" resets the form instead of opening promotion, while MakeRequest
            // tests category "1".
            if (Cat != "14") {

                val intent = Intent(context, MakeAdSpecial::class.java)
                intent.putExtra("AdId", "" + ad_id)
                intent.putExtra("FlagText", "0")
                intent.putExtra("Price", price)
                intent.putExtra("UserBlance", UserBlance)
                startActivity(intent)

            } else {
                successAd()

            }
            progressfun(0);
        } catch (e: IOException) {
            // On an IOException nothing navigates and the progress bar stays as it was.
            e.printStackTrace()

        }
    }


}
