/*
 * Sign-in screen with a phone form and an email form, switched by a tab strip. Each form's submit
 * button checks its fields locally and then enqueues an asynchronous Retrofit login call. When the
 * call returns a 2xx response with a body, the callback writes the session, user and city fields
 * into preferences, shows a toast, opens Home if the launching intent asked for it, and finishes.
 * Before each visit, onResume reads the city saved by SelectCity from shared preferences; that
 * city sets the code label, the phone length filter and the Shared_CityId value that the phone
 * login sends. Each request shows the progress bar and each callback hides it again.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.LoginResponse
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.util.Locale
import kotlinx.android.synthetic.main.activity_sign_in.*
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * State shared between the lifecycle methods and the network callbacks lives in these fields, set
 * by onCreate and onResume and read when a response arrives.
 */
class Login : AppCompatActivity() {

    /**
     * Only the exact, case-sensitive value "yes" makes a successful login open Home before
     * finishing. Any other value, or no extra at all, only finishes and returns to the caller.
     */
    var startActivityFlag: String = ""
    /**
     * Assigned to this in onCreate; onResume and onBackPressed rely on onCreate having run first,
     * which the activity lifecycle ensures.
     */
    lateinit var context: Context
    /**
     * Zero means no city has been picked. onResume loads the value and loginWithPhone sends it
     * instead of the country id when it is nonzero.
     */
    var Shared_CityId: Int = 0
    var countryCode: String = ""
    /**
     * Kept as text; onResume turns it into a length filter only when it is nonempty and not
     * "null".
     */
    var Shared_country_max_no: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)

        setContentView(R.layout.activity_sign_in)
        context = this
        val intent = intent
        val bundle = intent.extras
        // The string template turns a null extra value into "null", so a present key with no
        // string never matches "yes".
        if (bundle != null && bundle.containsKey("startActivityFlag")) {
            startActivityFlag = "${bundle.getString("startActivityFlag")}"
        }



        back.setOnClickListener { onBackPressed() }
        // centercontain opens the email reset screen and forgetPasswordByPgone opens the phone
        // reset screen; neither finishes this activity.
        centercontain.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordByEmail::class.java))
        }
        forgetPasswordByPgone.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordByPhone::class.java))
        }
        registerClick.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))

        }

        // Local flag captured and changed by the listener below. It starts false on every
        // onCreate, so the toggle assumes the field starts masked.
        var passwordVisible = false
        showHideBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!passwordVisible) {
                    // Tints the button's icon mainColor while the password is readable and grey
                    // while it is masked, so the icon shows the current state.
                    val drawable = DrawableCompat.wrap(showHideBtn.drawable)
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this@Login, R.color.mainColor))
                    // HideReturnsTransformationMethod shows the typed characters as plain text;
                    // PasswordTransformationMethod below masks them again.
                    PasswordText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    passwordVisible = true
                } else {
                    val drawable = DrawableCompat.wrap(showHideBtn.drawable)
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this@Login, R.color.grey))

                    PasswordText.transformationMethod = PasswordTransformationMethod.getInstance()
                    passwordVisible = false
                }
            }
        })

        // The phone form has its own flag, so the two show or hide toggles change independently.
        var passwordVisiblePHone = false
        showHideBtnPhone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!passwordVisiblePHone) {
                    val drawable1 = DrawableCompat.wrap(showHideBtnPhone.drawable)
                    DrawableCompat.setTint(drawable1, ContextCompat.getColor(this@Login, R.color.mainColor))

                    PasswordPhoneText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    passwordVisiblePHone = true
                } else {
                    val drawable = DrawableCompat.wrap(showHideBtnPhone.drawable)
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this@Login, R.color.grey))
                    PasswordPhoneText.transformationMethod = PasswordTransformationMethod.getInstance()
                    passwordVisiblePHone = false
                }
            }
        })



        // Nothing happens unless isConnection returns true. The checks run in order and stop at
        // the first failure: empty email, empty password, then email format, each on the trimmed
        // text. For example, an email of "  " trims to "" and shows CompleteData without sending a
        // request.
        ClickLinear.setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this@Login, "1")) {
                if (EmailText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this@Login)
                } else if (PasswordText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this@Login)
                } else if (GeneralClass.Urls_Functions.isValidEmailId(EmailText.text.toString().trim()) == false) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.EmailError), this@Login)
                } else {
                    // This catch only covers exceptions thrown while the call is built and
                    // enqueued. The response arrives later, in the callback, outside this block.
                    try {
                        MakeRequest(this@Login)

                    } catch (e: Exception) {

                    }
                }
            }
        }

        // The phone form checks only that both fields are not empty. The phone length is limited
        // by the input filter that onResume installs.
        phoneLinear.setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this@Login, "1")) {
                if (phoneText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this@Login)
                }else if (PasswordPhoneText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this@Login)
                }
                else {
                    try {

                        loginWithPhone(this@Login)

                    } catch (e: Exception) {

                    }
                }
            }
        }






        // Tab position 0 shows the phone form and any other position shows the email form. Only
        // selection changes run this code, so the visibility on first display comes from the
        // layout.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                if (position == 0) {
                    loginByPhone.visibility = View.VISIBLE
                    loginByEmail.visibility = View.GONE

                } else {
                    loginByPhone.visibility = View.GONE
                    loginByEmail.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })





        // Opens SelectCity with request code 1. No result is read here; the picked city comes back
        // through shared preferences, which onResume reads when this screen is shown again.
        CountryCodeWhatsContainer.setOnClickListener {
            val myIntent = Intent(context,  SelectCity::class.java)
            startActivityForResult(myIntent, 1)
        }



    }

    /**
     * Sends the trimmed email and password together with the literal "password" to Api.Login, then
     * handles the reply in the callback below.
     */
    private fun MakeRequest(context: Context) {

        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        GeneralClass.Urls_Functions.getLanguage(this)
        var caller = api.Login("" + EmailText.text.toString().trim(), "" + PasswordText.text.toString().trim(), "password")

        caller.enqueue(object : Callback<LoginResponse> {
            // A network or I/O failure only hides the progress bar and shows no message.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                progress_bar!!.visibility = View.INVISIBLE
            }


            // The success path needs both a 2xx status and a non-null body. A 2xx response with a
            // null body only hides the progress bar.
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {
                val gson = Gson()
                var adapter = gson.toJson(response?.body())

                if (response != null) {
                    val obj = response.body()

                    if (response.isSuccessful) {
                        if (obj != null) {

                            // The city, currency, code and phone fields are stored under keys with
                            // a login_ prefix. Below them come the token, token type, name,
                            // balance and image URL, and the login flag is stored as the string
                            // "true".
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityId",obj.CityId)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityAR",obj.cityAR)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityEN",obj.cityEN)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_Currency",obj.currency)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CurrencyEN",obj.currencyEN)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_Code",obj.code)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_PhoneNumberNo",obj.phoneNumberNo)

                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "access_token", obj.access_token)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "token_type", obj.token_type)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "userName", obj.name)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login","true")
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "UserBalance", obj.userBalance)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "ImageURL",obj.imageURL)


                            GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.SignInSuccessful), context)

                            if (this@Login.startActivityFlag.equals("yes")) {
                                startActivity(Intent(context, Home::class.java))
                            }
                            // Finishes whether or not Home was started, so without the "yes" flag
                            // the user returns to the screen that opened this one.
                            this@Login.finish()
                        }

                    } else {

                        // A non-2xx response lands here, and its error body is read once, as a
                        // string.
                        var errorResponse: ResponseBody? = response.errorBody()

                        // An error body that is not JSON (an HTML error page) shows the generic
                        // failure message and is read as an empty object.
                        val jsonObject = try { JSONObject(errorResponse!!.string()) } catch (e: JSONException) {
                            GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                            JSONObject()
                        }
                        obj?.error
                        obj?.error_description

                        // When both "error" and "error_description" are present, the toast shows
                        // the fixed error_description resource, not the server's text. When only
                        // "error" is present, its value is shown as it is; for example,
                        // {"error":"invalid_grant"} shows "invalid_grant". With no "error" key, no
                        // toast is shown except the parse-failure one.
                        if (jsonObject.has("error")) {
                            val m1 = "" + jsonObject.getString("error")
                            if(jsonObject.has("error_description")) {
                                val m2 = "" + jsonObject.getString("error_description")
                                GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.error_description), context)
                                if (m2.contains("activate your account")) {
                                    val m = "" + jsonObject.getString("error_description")
                                    val language: String = GeneralClass.Urls_Functions.getLanguage(context)
                                    if (language == "en") {
                                    } else {
                                    }
                                }
                            }else{
                                GeneralClass.Urls_Functions.ShowToast("" + m1, context)
                            }
                        }


                    }
                }

                // Runs for every response that is not null, both success and error, including
                // after finish has been called above.
                progress_bar!!.visibility = View.INVISIBLE
            }

        })


    }

    /**
     * Sends the trimmed phone, the city picked beside it (else the stored country id), the literals
     * "phone" and "password", the trimmed password and an empty final argument. The phone and
     * countryId locals built above are not used.
     */
    private fun loginWithPhone(context: Context) {


        progress_bar.visibility = View.VISIBLE
        val api = Api.Factory.create()
        val phone = "" + phoneText.text.toString()
        val countryId = "" + GeneralClass.Urls_Functions.getCountryID(context)
        GeneralClass.Urls_Functions.getLanguage(this)
        // The second argument falls back to getCountryID when no city is picked. For example, a
        // picked city 12 sends "12", and no pick sends the stored country id as text.
        var caller = api.loginByPhone(
            "" + phoneText.text.toString().trim(),
            "" + (if (Shared_CityId != 0) Shared_CityId else GeneralClass.Urls_Functions.getCountryID(context)),
            "phone",
            "password",
            "" + PasswordPhoneText.text.toString().trim(),
            ""
        )

        // This handling matches the email callback line for line, so a change to the stored keys
        // or the error toasts has to be made in both places.
        caller.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                progress_bar!!.visibility = View.INVISIBLE
            }


            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {
                val gson = Gson()
                var adapter = gson.toJson(response?.body())

                if (response != null) {
                    val obj = response.body()

                    if (response.isSuccessful) {
                        if (obj != null) {

                            // Stores the same preference keys as the email login, so later screens
                            // see one session shape whichever form was used.
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityId",obj.CityId)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityAR",obj.cityAR)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CityEN",obj.cityEN)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_Currency",obj.currency)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_CurrencyEN",obj.currencyEN)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_Code",obj.code)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context,"login_PhoneNumberNo",obj.phoneNumberNo)

                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "access_token", obj.access_token)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "token_type", obj.token_type)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "userName", obj.name)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login","true")

                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "UserBalance", obj.userBalance)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "ImageURL",obj.imageURL)


                            GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.SignInSuccessful), context)

                            if (this@Login.startActivityFlag.equals("yes")) {
                                startActivity(Intent(context, Home::class.java))
                            }
                            this@Login.finish()
                        }

                    } else {

                        var errorResponse: ResponseBody? = response.errorBody()

                        // As in the email path, an error body that is not JSON shows the generic
                        // failure message.
                        val jsonObject = try { JSONObject(errorResponse!!.string()) } catch (e: JSONException) {
                            GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.failed), context)
                            JSONObject()
                        }
                        obj?.error
                        obj?.error_description

                        // Error mapping as in the email path: the fixed resource string when a
                        // description is present, otherwise the raw "error" value.
                        if (jsonObject.has("error")) {
                            val m1 = "" + jsonObject.getString("error")
                            if(jsonObject.has("error_description")) {

                                val m2 = "" + jsonObject.getString("error_description")

                                GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.error_description), context)
                                if (m2.contains("activate your account")) {
                                    val m = "" + jsonObject.getString("error_description")
                                    val language: String = GeneralClass.Urls_Functions.getLanguage(context)
                                    if (language == "en") {
                                    } else {
                                    }
                                }
                            }else{
                                GeneralClass.Urls_Functions.ShowToast("" + m1, context)
                            }
                        }


                    }
                }

                // Hides the progress bar for both success and error responses, as the email
                // callback does.
                progress_bar!!.visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Runs the default back handling, then plays the back transition with the animation helper on
     * context, then calls finish. The header back button is routed here too.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    /**
     * There are three cases. If the key is missing, or the stored city id is 0, the code and
     * maximum phone length come from the GeneralClass getters. If the city id is nonzero, they
     * come from Shared_country_code and Shared_country_max_no, which are written alongside it.
     * Because this runs after returning from SelectCity, the label and filter pick up a new
     * selection.
     */
    override fun onResume() {
        super.onResume()
        val shared = context!!.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        if (shared.contains("Shared_CityId")) {
            Shared_CityId = shared.getInt("Shared_CityId", 0)
            // A stored 0 counts as no city picked, so the code falls back to the defaults, just as
            // it does when the key is missing.
            if (Shared_CityId == 0) {
                CountryCodeWhats.text = String.format(Locale.ENGLISH, "%s", "" + GeneralClass.Urls_Functions.getCountryCode(context))
                countryCode = "" + GeneralClass.Urls_Functions.getCountryCode(context)
                val max_str: String = "" + GeneralClass.Urls_Functions.getMaxPhoneLength(context)
                // Concatenating with "" turns a null length into "null", so this check skips both
                // an empty and a null value. For example, "9" installs LengthFilter(9).
                if (max_str.isNotEmpty() && max_str != "null") {
                    val maxL = max_str.toInt()
                    // Assigning the array replaces every filter already on phoneText, so the
                    // length limit from an earlier city does not build up.
                    phoneText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxL))
                }
            } else {
               val Shared_CityName = shared.getString("Shared_CityName", "")
                // Adding "" turns a missing string into "null", which the check below rejects
                // before toInt runs.
                Shared_country_max_no = shared.getString("Shared_country_max_no", "") + ""
                CountryCodeWhats.setText(String.format(Locale.ENGLISH, "%s", shared.getString("Shared_country_code", "") + ""))
                if (Shared_country_max_no.isNotEmpty() && Shared_country_max_no != "null") {
                    val maxL = Shared_country_max_no.toInt()
                    phoneText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxL))
                }
                // countryCode follows the picked city's code, the same text the label above shows.
                countryCode = "" + shared.getString("Shared_country_code", "")
            }
        } else {
            // Same defaults as the zero-city case above, used when SelectCity has never saved a
            // city.
            CountryCodeWhats.text = String.format(Locale.ENGLISH, "%s", "" + GeneralClass.Urls_Functions.getCountryCode(context))
            countryCode = "" + GeneralClass.Urls_Functions.getCountryCode(context)
            val max_str: String = "" + GeneralClass.Urls_Functions.getMaxPhoneLength(context)
            if (max_str.isNotEmpty() && max_str != "null") {
                val maxL = max_str.toInt()
                phoneText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxL))
            }
        }
    }
}
