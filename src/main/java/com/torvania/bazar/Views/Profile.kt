/*
 * Shows the signed-in user's profile, lets them edit it and lets them upload a new profile image.
 * onCreate applies the stored language before inflating the layout and wires the back, edit, save
 * and image buttons. It then fetches the profile through Retrofit's getProfile, fills the fields
 * and caches most values in shared preferences. Saving sends updateProfile with the login_CityId
 * that the fetch cached. An image chosen in the picker is previewed at once and then uploaded by a
 * blocking Apache HTTP multipart POST on a separate thread.
 */
package com.torvania.bazar.Views

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.ChangeLocal
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.CheckResponseCode
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.CompleteData
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.SetPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.showImageByUrl
import com.torvania.bazar.Helpers.RealPathUtil
import com.torvania.bazar.Models.ProfileResponse
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_profile.*

import java.io.File
import java.io.IOException

import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicHeader
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.util.EntityUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Profile : AppCompatActivity() {
    /**
     * Set once in onCreate from the stored language, then read again in MakeRequest to choose
     * between the English and the other currency label.
     */
    var Applanguage = ""
    /**
     * Assigned to this at the start of onCreate, before any listener or request can use it;
     * onBackPressed needs it for the exit animation.
     */
    lateinit var context: Context
    /**
     * Runs the default back handling, then the back animation, then finish; the on-screen back
     * button calls this same method, so both exits look alike.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // Any stored value other than "en" falls back to "ar". The locale is changed before
        // setContentView so that the inflated layout picks up strings in that language.
        Applanguage = getLanguage(context).toString()
        if (Applanguage == "en") {
            ChangeLocal(context, "en")
        } else {
            ChangeLocal(context, "ar")
        }
        setContentView(R.layout.activity_profile)
        // Keeps the soft keyboard closed when the screen opens, although the text fields can take
        // focus.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        back.setOnClickListener {
            onBackPressed()
        }

        ChangePasswordText.setOnClickListener {
            val intent = Intent(this, ChangePassword::class.java)
            startActivity(intent)
        }

        // Enables name, phone and address but not email, and swaps Edit for Save, so only one of
        // the two buttons is visible at a time.
        EditClick.setOnClickListener {

            NameText.isEnabled = true
            PhoneText.isEnabled = true
            AddressText.isEnabled = true
            SaveClick.visibility = View.VISIBLE
            EditClick.visibility = View.INVISIBLE
        }
        // The fields are locked and the buttons swapped back before the connection and validation
        // checks, so a failed check still leaves the form read-only.
        SaveClick.setOnClickListener {

            NameText.isEnabled = false
            PhoneText.isEnabled = false
            AddressText.isEnabled = false
            SaveClick.visibility = View.INVISIBLE
            EditClick.visibility = View.VISIBLE

            if (isConnection(this, "1")){

                // Name, email and phone are checked in that order, and the first empty one calls
                // CompleteData and sends nothing. Address may be left empty.
                if (NameText.text.toString().trim() == "") {
                    CompleteData(this)
                } else if (EmailText.text.toString().trim() == "") {
                    CompleteData(this)
                } else if (PhoneText.text.toString().trim() == "") {
                    CompleteData(this)
                } else {
                    // Any exception thrown while building or queuing the update request is caught
                    // here and dropped, so the screen stays as it is.
                    try {
                        MakeRequestUpdateProfile(this)
                    } catch (e: Exception) {
                    }
                }


            }



        }
        // The profile is fetched only on creation, and only when isConnection passes with "0".
        // Save and upload call it with "1".
        if (isConnection(context, "0")){
            MakeRequest(context)
        }

        // Asks for storage read access on every creation. pickUpFile checks the grant again on
        // each tap, so the picker stays closed until access is granted.
        setupPermissions()

        uploadImg.setOnClickListener{
            pickUpFile()
        }
    }

    //region upload image
    private fun pickUpFile() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            startActivityForResult(intent, 7)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupPermissions() {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request code 7 that come back with RESULT_OK are handled; a cancelled
        // pick does nothing.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            val selectedFile = data!!.data!! //The uri with the location of the file
            val file_path = selectedFile.path

                // RealPathUtil turns the content URI into a file system path. When it gives null,
                // the block below is skipped and neither a preview nor an upload happens.
                val file_path_real = RealPathUtil.getRealPath(context, data.data)
                val f = file_path_real?.let { File(it) }
            if (isConnection(context, "1")){
                val prefs = getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
                val id = prefs.getString("id", "")
                if (file_path_real != null) {
                    // The preview is decoded from the local file straight away, so the new image
                    // shows before, and whether or not, the upload succeeds.
                    val bitmap = BitmapFactory.decodeFile(file_path_real)
                    profile_image.setImageBitmap(bitmap)

                    // post blocks on network I/O, and Android forbids network calls on the main
                    // thread. It therefore runs on a new thread, and it touches no views.
                    val thread = Thread(Runnable {
                        post(context, file_path_real)
                    })
                    thread.start()

                }
            }
        }
    }
    /**
     * Builds a multipart POST to the image upload URL with the stored access token as a Bearer
     * header. The part "file" is added only when the path exists; otherwise an empty body is sent.
     * The reply body is read as a string, and IOExceptions are only printed.
     */
    fun post(context: Context, pathStr: String) {
        val httpclient = DefaultHttpClient()
        val localContext = BasicHttpContext()
        val token="Bearer " + Urls_Functions.getPrefrenceWithKey(context, "access_token")

        val httpPost = HttpPost(Api.getUserImageUpload())

        httpPost.setHeader(BasicHeader("Authorization", token))

        var response: HttpResponse? = null
        try {
            val entity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
            val fileToUpload = File(pathStr)
            if (fileToUpload.exists()) {
                entity.addPart("file", FileBody(java.io.File(pathStr), "image/jpeg"))
            }

            httpPost.entity = entity

            response = httpclient.execute(httpPost, localContext)

            val result = EntityUtils.toString(response!!.entity)

            response.toString()
            // the server answers with the image URL on success
            if (result.contains("http")) {
                // Stores the reply text itself under ImageURL, and only when it contains "http";
                // any other reply leaves the stored URL unchanged.
                SetPrefrenceWithKey(context, "ImageURL", result)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    //endregion

    @SuppressLint("CheckResult")
    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val onMoviesLoadCompletedListener = Api.create()
        val prefs = getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        val id = prefs.getString("id", "")
        val token="Bearer " + Urls_Functions.getPrefrenceWithKey(context, "access_token")

        onMoviesLoadCompletedListener.getProfile(token)
            .enqueue(object : Callback<ProfileResponse> {
                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>?
                ) {
                    val gson = Gson()
                    val json = gson.toJson(response?.body())
                    if (response!!.isSuccessful) {
                        val MoviesGroup = response.body()
                        if (MoviesGroup != null) {

                            // City details are cached whenever a body arrives. login_CityId is the
                            // value MakeRequestUpdateProfile later sends. Concatenating with ""
                            // turns a null cityId into the text "null".
                            SetPrefrenceWithKey(
                                context,
                                "login_CityAR",
                                MoviesGroup.city.cityAR
                            )

                            SetPrefrenceWithKey(
                                context,
                                "login_CityEN",
                                MoviesGroup.city.cityEN
                            )

                            SetPrefrenceWithKey(
                                context,
                                "login_Currency",
                                MoviesGroup.city.currency
                            )
                            SetPrefrenceWithKey(
                                context,
                                "login_CurrencyEN",
                                MoviesGroup.city.currencyEN
                            )
                            SetPrefrenceWithKey(
                                context,
                                "login_Code",
                                MoviesGroup.city.code
                            )

                            SetPrefrenceWithKey(
                                context,
                                "login_PhoneNumberNo",
                                MoviesGroup.city.phoneNumberNo
                            )

                            SetPrefrenceWithKey(
                                context,
                                "login_CityId",
                                "" + MoviesGroup.city.cityId
                            )
                            // Uses the same split as the locale: "en" gets currencyEN and every
                            // other language gets currency.
                            var currency = ""
                            if (Applanguage == "en") {
                                currency = "" + MoviesGroup.city.currencyEN
                            } else {
                                currency = "" + MoviesGroup.city.currency
                            }
                            // The code is shown only if it is non-null, non-empty and not the
                            // literal text "null"; otherwise the label falls back to 965.
                            if (MoviesGroup.city.code != null && MoviesGroup.city.code.isNotEmpty() && MoviesGroup.city.code!="null") {
                                CountryCodeWhats.text = "" + MoviesGroup.city.code
                            } else {
                                CountryCodeWhats.text = "965"
                            }
                            if (MoviesGroup.city.phoneNumberNo != null && MoviesGroup.city.phoneNumberNo.isNotEmpty() && MoviesGroup.city.phoneNumberNo!="null") {
                                // phoneNumberNo is parsed as the largest number of characters the
                                // phone field accepts, so "9" caps input at nine. Without a usable
                                // value the cap is 8.
                                PhoneText.filters = arrayOf(InputFilter.LengthFilter(Integer.parseInt(MoviesGroup.city.phoneNumberNo)))
                            } else {
                                PhoneText.filters = arrayOf(InputFilter.LengthFilter(8))
                            }

                            NameText.setText(MoviesGroup.name)
                            EmailText.setText(MoviesGroup.email)
                            PhoneText.setText(MoviesGroup.phoneNumber)
                            AddressText.setText(MoviesGroup.address)


                            // Builds label, two spaces, amount, one space, currency. With amount
                            // 12 and currency "X", the text is the YourBalance string followed by
                            // "  12 X".
                            UserBalance.setText(resources.getString(R.string.YourBalance)+"  "+MoviesGroup.userBalance+" "+ currency)
                            FreePackageBalance.setText(resources.getString(R.string.FreePackageBalance)+"  "+MoviesGroup.freePackageBalance+" "+ currency)
                            FreePackageBalanceNote.setText(resources.getString(R.string.FreePackageBalanceNote))

                            // Each of these preferences is written only when the server value is
                            // non-empty, so a blank field in the reply does not overwrite a value
                            // cached earlier.
                            if (MoviesGroup.imageURL != null && MoviesGroup.imageURL != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "ImageURL",
                                    MoviesGroup.imageURL
                                )
                            }
                            if (MoviesGroup.name != null && MoviesGroup.name != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "userName",
                                    MoviesGroup.name
                                )
                            }

                            if (MoviesGroup.phoneNumber != null && MoviesGroup.phoneNumber != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "PhoneNumber",
                                    MoviesGroup.phoneNumber
                                )
                            }
                            if (MoviesGroup.email != null && MoviesGroup.email != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "Email",
                                    MoviesGroup.email
                                )
                            }
                            if (MoviesGroup.userBalance != null && MoviesGroup.userBalance != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "UserBalance",
                                    MoviesGroup.userBalance
                                )
                            }
                            if (MoviesGroup.freePackageBalance != null && MoviesGroup.freePackageBalance != "") {
                                SetPrefrenceWithKey(
                                    context,
                                    "FreePackageBalance",
                                    MoviesGroup.freePackageBalance
                                )
                            }
                            // This check does not test for null. When the URL is non-empty, the
                            // image is loaded into profile_image and ImageURL is written a second
                            // time.
                            if (MoviesGroup.imageURL != "") {
                                showImageByUrl(MoviesGroup.imageURL,profile_image,context)
                                SetPrefrenceWithKey(
                                    context,
                                    "ImageURL",
                                    MoviesGroup.imageURL
                                )
                            }
                        }


                    }
                    // Every response reaches CheckResponseCode with its HTTP code, whether it
                    // succeeded or not.
                    CheckResponseCode(context, response.code())

                    // The bar is hidden on both the response path and the failure path, so a
                    // failed request does not leave it spinning.
                    progress_bar.visibility = View.INVISIBLE
                }

                override fun onFailure(
                    call: Call<ProfileResponse>,
                    t: Throwable
                ) {

                    progress_bar.visibility = View.INVISIBLE
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun MakeRequestUpdateProfile(context: Context) {
        progress_bar.visibility = View.VISIBLE

        val onMoviesLoadCompletedListener = Api.create()
        val lang = getLanguage(this)
        val token = "Bearer " + Urls_Functions.getPrefrenceWithKey(context, "access_token")
        val access_token = Urls_Functions.getPrefrenceWithKey(context, "access_token")
        onMoviesLoadCompletedListener.updateProfile(
            NameText.text.toString(),
            AddressText.text.toString(),
            PhoneText.text.toString(),
            EmailText.text.toString(),
            ""+Urls_Functions.getPrefrenceWithKey(context, "login_CityId"),
            token
            )
            .enqueue(object : Callback<ProfileResponse> {
                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>?
                ) {
                    if (response != null && response.isSuccessful) {
                        val MoviesGroup = response.body()
                        if (MoviesGroup != null) {
                            // Only a non-null imageURL is stored; unlike in MakeRequest, an empty
                            // string is accepted here.
                            if (MoviesGroup.imageURL != null) {
                                SetPrefrenceWithKey(
                                    context,
                                    "ImageURL",
                                    MoviesGroup.imageURL
                                )
                            }

                        }
                        // Closes the screen on any successful response, even one with an empty
                        // body.
                        finish()

                    }
                    if (response != null) {
                        // Unlike MakeRequest, this callback checks for a null response before
                        // reading its code, and then passes the code on for every non-null
                        // response.
                        CheckResponseCode(context, response.code())
                    }

                    progress_bar.visibility = View.INVISIBLE
                }

                override fun onFailure(
                    call: Call<ProfileResponse>,
                    t: Throwable
                ) {

                    // A network failure only hides the progress bar; the form stays locked, and
                    // the user can tap Edit again to retry.
                    progress_bar.visibility = View.INVISIBLE
                }
            })
    }


}
