/*
 * Runs a sign-up screen with an email tab and a phone tab. The email tab checks its fields in a
 * fixed order and posts a SignUpSendModel through Retrofit, showing the server's error messages
 * when it is refused. The phone tab checks phone and password, puts the selected country code in
 * front of the number and starts Firebase phone verification. PhoneVerificationCallbacks then
 * sends the registration through RxJava, and onResponse or onFailure here handle the result;
 * status 200 opens confirmMobile. onResume takes the city chosen in SelectCity from shared
 * preferences to set countryCode and the phone length limit, which both tabs then use.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torvania.bazar.Fonts.CustomEditText
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Helpers.PrefUtils
import com.torvania.bazar.Models.SignUpSendModel
import com.torvania.bazar.Models.signModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    /**
     * Set to this in onCreate; it is lateinit, so any use before onCreate throws.
     */
    lateinit var context: Context
    /**
     * City id read from preferences in onResume; 0 means the country defaults are used instead of
     * a picked city.
     */
    var Shared_CityId = 0
    /**
     * Full number given to Firebase: countryCode followed by the phone tab field, set by login.
     */
    var number = ""

    /**
     * Plays the back transition and finishes; the back link and the login link both come here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    /**
     * Created at the end of onCreate, before any click can reach sendVerificationCode.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Set by PhoneVerificationCallbacks.onCodeSent; it is lateinit, so reading it before a code
     * has been sent throws.
     */
    lateinit var resendToken: PhoneAuthProvider.ForceResendingToken
    private lateinit var auth: FirebaseAuth
    /**
     * Empty until onCodeSent stores Firebase's id; onResponse passes it to confirmMobile.
     */
    var storedVerificationId = ""
    /**
     * Holds the phone registration request PhoneVerificationCallbacks starts; disposed of in
     * onDestroy, so a closed screen no longer waits for its answer.
     */
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever it sets up is in place when the layout is
        // inflated.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_register)

        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()
        // Assigned before any listener that uses context is registered.
        context = this
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.loginClick).setOnClickListener {
            onBackPressed()
        }


        // Both country pickers open SelectCity with request code 1; the pick is read back from
        // shared preferences in onResume, which runs when this screen comes to the front again.
        findViewById<LinearLayout>(R.id.CountryCodeWhatsContainer).setOnClickListener {
            val intent1= Intent(context,SelectCity::class.java)
            startActivityForResult(
                intent1,
                1
            )
        }
        findViewById<LinearLayout>(R.id.CountryCodeWhatsContainerPhoneRegister).setOnClickListener {
            val intent1= Intent(context,SelectCity::class.java)
            startActivityForResult(
                intent1,
                1
            )
        }
        // True while the password is shown. Each tap flips it, tints the eye icon mainColor when
        // the text is shown and grey when it is hidden, and swaps the transformation method.
        var flg = false
        findViewById<ImageView>(R.id.showHidePasswordText).setOnClickListener {
            if (!flg) {
                val wrappedDrawable = DrawableCompat.wrap(findViewById<ImageView>(R.id.showHidePasswordText).getDrawable())
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.mainColor))
                findViewById<CustomEditText>(R.id.PasswordText).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance()
                )
                flg = true
            }
            else{
                val wrappedDrawable = DrawableCompat.wrap(findViewById<ImageView>(R.id.showHidePasswordText).getDrawable())
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.grey))
                findViewById<CustomEditText>(R.id.PasswordText).setTransformationMethod(PasswordTransformationMethod.getInstance())
                flg = false


            }
        }
        // The same toggle for the confirm field, with its own flag so the two fields switch
        // independently.
        var flg2 = false
        findViewById<ImageView>(R.id.showHideConfirmPasswordText).setOnClickListener {
            if (!flg2) {
                val wrappedDrawable = DrawableCompat.wrap(findViewById<ImageView>(R.id.showHideConfirmPasswordText).getDrawable())
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.mainColor))
                findViewById<CustomEditText>(R.id.ConfirmPasswordText).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance()
                )
                flg2 = true
            }
            else{
                val wrappedDrawable = DrawableCompat.wrap(findViewById<ImageView>(R.id.showHideConfirmPasswordText).getDrawable())
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.grey))
                findViewById<CustomEditText>(R.id.ConfirmPasswordText).setTransformationMethod(PasswordTransformationMethod.getInstance())
                flg2 = false
            }
        }
        // Email sign-up. The checks run in this order and stop at the first failure with a single
        // toast; MakeRequest runs only when all of them pass. The whole check depends on
        // isConnection first.
        findViewById<LinearLayout>(R.id.SignUpClick).setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this@RegisterActivity,"1")){
                // Validated against the countryCode set in onResume. It is computed once, before
                // the checks, even when an earlier check fails.
                val phoneNumberValidate=GeneralClass.Urls_Functions.isPhoneNumberValidate(findViewById<CustomEditText>(R.id.PhoneText).getText().toString().trim(),countryCode)
                if (findViewById<CustomEditText>(R.id.EmailText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)
                } else if (!GeneralClass.Urls_Functions.isValidEmailId(
                        findViewById<CustomEditText>(R.id.EmailText).getText().toString().trim())
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.EmailError),context)

                } else if (findViewById<CustomEditText>(R.id.PasswordText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)

                } else if (findViewById<CustomEditText>(R.id.PhoneText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)

                } else if (!phoneNumberValidate.isValid) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.PhoneNotValid),context)

                } else if (!GeneralClass.Urls_Functions.isValidPassword(
                        findViewById<CustomEditText>(R.id.PasswordText).getText().toString().trim())
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.PasswordValid),context)

                } else if (findViewById<CustomEditText>(R.id.ConfirmPasswordText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)


                } else if (!findViewById<CustomEditText>(R.id.ConfirmPasswordText).getText().toString().trim()
                        .equals(findViewById<CustomEditText>(R.id.PasswordText).getText().toString()
                            .trim())
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.PasswordAndConfirm),context)


                } else {

                    // An exception thrown while MakeRequest builds or sends the request is caught
                    // and dropped here.
                    try {
                        MakeRequest(context)
                    }
                    catch (ex:Exception){

                    }

                }


            }
        }


        // Phone sign-up: checks password emptiness, phone emptiness, phone validity and password
        // strength in that order. It then shows the spinner and starts Firebase verification
        // through login, and a PhoneVerificationCallbacks event later hides the spinner.
        findViewById<LinearLayout>(R.id.phoneLinear).setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this@RegisterActivity,"1")) {
                val phoneNumberValidate=GeneralClass.Urls_Functions.isPhoneNumberValidate(findViewById<CustomEditText>(R.id.phoneText).getText().toString().trim(),countryCode)

                if (findViewById<CustomEditText>(R.id.PasswordPhoneText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)

                } else if (findViewById<CustomEditText>(R.id.phoneText).getText().toString().trim().equals(
                        "")
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.CompleteData),context)

                } else if (!phoneNumberValidate.isValid) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.PhoneNotValid),context)

                }
                else if (!GeneralClass.Urls_Functions.isValidPassword(
                        findViewById<CustomEditText>(R.id.PasswordPhoneText).getText().toString().trim())
                ) {
                    GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.PasswordValid),context)

                }  else {
                    findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE
                    login()
                }


            }
        }

        // Tab 0 shows the email form and any other tab shows the phone form; only visibility
        // changes, so typed values survive switching tabs.
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                if (tab.getPosition() == 0) {

                    findViewById<LinearLayout>(R.id.loginByPhone).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.loginByEmail).visibility = View.VISIBLE

                } else {
                    findViewById<LinearLayout>(R.id.loginByPhone).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.loginByEmail).visibility = View.GONE

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The callbacks hold this activity so ResponseConsumer and ErrorConsumer can reach
        // onResponse and onFailure.
        callbacks= PhoneVerificationCallbacks(this)
    }

    /**
     * Called on the main thread by ErrorConsumer; it only hides the spinner and leaves the form as
     * it is for another try.
     */
    internal fun onFailure(t: Throwable){
        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE

    }
    /**
     * Called on the main thread by ResponseConsumer with the server's answer to the phone
     * registration.
     */
    internal fun onResponse(response: signModel)
    {
// The spinner is hidden first, whatever the status.
findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE


        // The server's message in the app language: Arabic unless the language is "en"; a refusal
        // shows it.
        val message: String?

        if
                (GeneralClass.Urls_Functions.getLanguage(context).equals("en")) {

            message = response.msgEn

        } else {

            message = response.msgAr

        }

        // Only status 200 moves on; any other status shows the server's message.
        if (      response.status==200){

            // Phone and password are read again from the phone tab fields here, and confirmMobile
            // also gets the Firebase verification id.
            val intent = Intent(context, confirmMobile::class.java)
            intent.putExtra("phone", "" + findViewById<CustomEditText>(R.id.phoneText).getText().toString())
            intent.putExtra("password","" + findViewById<CustomEditText>(R.id.PasswordPhoneText).getText().toString())
            intent.putExtra("storedVerificationId",storedVerificationId)
            // The sid the server gave this sign-up; confirmMobile sends it back with the code.
            intent.putExtra("sid", response.sid)
            startActivity(intent)
            // finish takes this screen off the back stack, so going back from confirmMobile does
            // not return here.
            finish()

        } else {
            // If the chosen message is null, "" + turns it into the text "null", and that text is
            // what the toast shows.
            GeneralClass.Urls_Functions.ShowToast("" + message, context)
        }

    }
    /**
     * Email sign-up; the city id is the one picked in SelectCity ("CityId"), else the chosen country's.
     */
    private fun MakeRequest(context: Context){
        // For example, with no saved CityId and a country id of "5" this gives 5; a country id
        // that is missing or not numeric falls back to 1.
        var CityId = PrefUtils.with(this).getInt("CityId", GeneralClass.Urls_Functions.getCountryID(this)?.toIntOrNull() ?: 1)
        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE

        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread.
        val retro = Api.Factory.create()
        val model=SignUpSendModel()
        model.email=findViewById<CustomEditText>(R.id.EmailText).getText().toString()
        // Sent without the country code, unlike the phone tab, and taken from this tab's PhoneText
        // field.
        model.phoneNumber=findViewById<CustomEditText>(R.id.PhoneText).getText().toString()
        model.password=findViewById<CustomEditText>(R.id.PasswordText).getText().toString()
        model.confirmPassword=findViewById<CustomEditText>(R.id.ConfirmPasswordText).getText().toString()
        // Sent as text, e.g. 5 becomes "5".
        model.cityId=""+CityId
        retro.Register(model).enqueue(object:Callback<Void>{
            override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                var gson= Gson()
                var user=gson.toJson(response?.body())
                var list=response?.body()
                // Any 2xx response counts as success: a toast is shown and this screen finishes.
                if (response?.isSuccessful == true){
                    GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.SuccessfullyRegistered),context)

                    finish()


                }else if (response != null && !response.isSuccessful)
                {
                    var jObjError: JSONObject
                    try {
                        // The error body is read once and parsed as a JSON object.
                        jObjError = JSONObject(response.errorBody()?.string())
                        // Message and ModelState are checked separately, so both toasts can be
                        // shown, one after the other.
                        if (jObjError.has("Message")) {
                            GeneralClass.Urls_Functions.ShowToast(
                                "" + jObjError . getString ("Message"),
                                context
                            )

                        }
                        if (jObjError.has("ModelState")) {

                            val jsonObjectModelState = jObjError.getJSONObject("ModelState")
                            // Only the first key present, in the order model.Email,
                            // model.Password, model.PhoneNumber, error, is shown. For example,
                            // with both Email and Password errors, only the Email messages appear.
                            if (jsonObjectModelState.has("model.Email")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.Email")
                                var errorstring: kotlin.String = ""
                                // All messages in the array are joined with no separator, e.g.
                                // ["Too short","Needs a digit"] shows "Too shortNeeds a digit".
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring += jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context)


                            }
                            else   if (jsonObjectModelState.has("model.Password")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.Password")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context)

                            } else   if (jsonObjectModelState.has("model.PhoneNumber")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.PhoneNumber")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context)

                            }
                            else   if (jsonObjectModelState.has("error")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("error")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context
                                )

                            }




                        }

                    } catch (e: JSONException) {

                        // A body that is not a JSON object, or a key holding the wrong JSON type,
                        // ends here: nothing is shown and only the stack trace is printed.
                        e.printStackTrace()
                    }


                }

                // Runs for every answer, success or not; INVISIBLE keeps the spinner's layout
                // space, unlike the GONE used elsewhere.
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.INVISIBLE

            }
            // On a network failure only the spinner is hidden.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.INVISIBLE

            }
        })
    }






    /**
     * Sends the phone registration through Retrofit callbacks instead of RxJava. The country id
     * goes where MakeRequest sends the city id, and a code of exactly 200 opens confirmMobile with
     * the phone.
     */
    private fun regesterPhone(context: Context) {
        val language = GeneralClass.Urls_Functions.getLanguage(context)

        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE

        val intent = Intent(context, confirmMobile::class.java)

        val retro=Api.Factory.create2()
        val model=SignUpSendModel()
        model.email=findViewById<CustomEditText>(R.id.EmailText).getText().toString()
        model.phoneNumber=findViewById<CustomEditText>(R.id.PhoneText).getText().toString()
        model.password=findViewById<CustomEditText>(R.id.PasswordText).getText().toString()
        model.confirmPassword=findViewById<CustomEditText>(R.id.ConfirmPasswordText).getText().toString()
        // The country id, not the city picked in SelectCity that MakeRequest prefers.
        model.cityId=""+GeneralClass.Urls_Functions.getCountryID(context)
        retro.register(
            "" + GeneralClass.Urls_Functions.getCountryID(context), "" + findViewById<CustomEditText>(
                R.id.phoneText).getText().toString() ,"" + findViewById<CustomEditText>(
                R.id.PasswordPhoneText).getText().toString() ,"true"
        ).enqueue(object:Callback<Any>{
            override fun onResponse(call: Call<Any>, response: Response<Any>?) {
                var gson= Gson()
                var user=gson.toJson(response?.body())
                var list=response?.body()

                // Only exactly 200 opens confirmMobile. Other 2xx codes neither navigate nor show
                // errors, because the error branch below needs an unsuccessful response.
                if (      response?.code()==200){


                    // The intent was built before the call; only the phone extra is added, with no
                    // password or verification id.
                    startActivity(intent.putExtra("phone", "" + findViewById<CustomEditText>(
                        R.id.phoneText).getText().toString()))
                    finish()

                }

                // Same error handling as MakeRequest: a top-level Message, then the first
                // ModelState key present, with its messages joined.
                if (response != null && !response.isSuccessful)
                {
                    var jObjError: JSONObject
                    try {
                        jObjError = JSONObject(response.errorBody()?.string())
                        if (jObjError.has("Message")) {
                            GeneralClass.Urls_Functions.ShowToast(
                                "" + jObjError.getString(
                                    "Message"
                                ), context
                            )

                        }
                        if (jObjError.has("ModelState")) {

                            val jsonObjectModelState = jObjError.getJSONObject("ModelState")
                            if (jsonObjectModelState.has("model.Email")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.Email")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context
                                )


                            }
                            else   if (jsonObjectModelState.has("model.Password")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.Password")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context
                                )

                            } else   if (jsonObjectModelState.has("model.PhoneNumber")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("model.PhoneNumber")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context
                                )

                            }
                            else   if (jsonObjectModelState.has("error")) {


                                val jsonArray = jsonObjectModelState.getJSONArray("error")
                                var errorstring: kotlin.String = ""
                                for (i in 0..(jsonArray.length()) - 1) {
                                    errorstring +=
                                        jsonArray[i].toString()
                                }
                                GeneralClass.Urls_Functions.ShowToast(
                                    "" + errorstring,
                                    context
                                )

                            }




                        }

                    } catch (e: JSONException) {

                        e.printStackTrace()
                    }


                }
                // Hidden for every answer, including after navigating on 200.
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.INVISIBLE
            }
            override fun onFailure(call: Call<Any>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.INVISIBLE

            }
        })

    }

    /**
     * Max phone length text stored with a picked city; onResume turns it into a length filter.
     */
    var Shared_country_max_no = ""

    /**
     * Runs on every return to this screen, including after SelectCity, and picks the country code
     * and maximum phone length. They come from the saved city when Shared_CityId is stored and
     * non-zero, otherwise from GeneralClass's country defaults. Both phone fields always get the
     * same limit.
     */
    override fun onResume() {
        super.onResume()
        val prefs: SharedPreferences =
            context.getSharedPreferences(
                GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE
            )

        // A missing key and a stored 0 both end up on the defaults path.
        if (prefs.contains("Shared_CityId")) {
            Shared_CityId =
                prefs.getInt("Shared_CityId", 0)

            if (Shared_CityId == 0)
            {
                // Without a picked city, both labels and countryCode use GeneralClass's default
                // country code.
                findViewById<TextView>(R.id.CountryCodeWhatsPhoneRegister).text=""+GeneralClass.Urls_Functions.getCountryCode(context)
                findViewById<TextView>(R.id.CountryCodeWhats).text=""+GeneralClass.Urls_Functions.getCountryCode(context)
                countryCode = ""+GeneralClass.Urls_Functions.getCountryCode(context)
                val maxLength =""+ GeneralClass.Urls_Functions.getMaxPhoneLength(context)
                // A null length becomes the text "null" through "" +, and this check skips it, so
                // no filter is set. For example, "9" limits both phone fields to 9 characters.
                if (maxLength != null && maxLength.length != 0&& !maxLength.equals("null") ) {
                    val digits = Integer.parseInt(maxLength)
                    // Assigning filters replaces any earlier limit, so a later pick with a shorter
                    // length takes over.
                    findViewById<CustomEditText>(R.id.PhoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
                    findViewById<CustomEditText>(R.id.phoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
                }


            }
            else
            {
                var Shared_CityName =
                    prefs.getString("Shared_CityName", "")


                // Both labels show the stored code of the picked city, or nothing if none is
                // stored.
                findViewById<TextView>(R.id.CountryCodeWhatsPhoneRegister).text=""+
                        ""+ prefs.getString("Shared_country_code", "")
                findViewById<TextView>(R.id.CountryCodeWhats).text=""+
                        ""+ prefs.getString("Shared_country_code", "")
                Shared_country_max_no =
                    "" + prefs.getString("Shared_country_max_no", "")
                // If no length is stored, getString returns "" and no filter is applied, so any
                // earlier filter stays in place.
                if (Shared_country_max_no != null && Shared_country_max_no.length != 0&& !Shared_country_max_no.equals("null") ) {
                    val digits = Integer.parseInt(Shared_country_max_no)
                    findViewById<CustomEditText>(R.id.PhoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
                    findViewById<CustomEditText>(R.id.phoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
                }

               var Shared_country_code =
                    prefs.getString("Shared_country_code", "")

                // countryCode is the same stored code shown in the two labels.
                countryCode = ""+Shared_country_code
            }
        }
        else {
            findViewById<TextView>(R.id.CountryCodeWhatsPhoneRegister).text=""+GeneralClass.Urls_Functions.getCountryCode(context)
            findViewById<TextView>(R.id.CountryCodeWhats).text=""+GeneralClass.Urls_Functions.getCountryCode(context)
            countryCode = ""+GeneralClass.Urls_Functions.getCountryCode(context)
            val maxLength =""+ GeneralClass.Urls_Functions.getMaxPhoneLength(context)
            if (maxLength != null && maxLength.length != 0&& !maxLength.equals("null") ) {
                val digits = Integer.parseInt(maxLength)
                findViewById<CustomEditText>(R.id.PhoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
                findViewById<CustomEditText>(R.id.phoneText).filters=arrayOf(InputFilter.LengthFilter(digits))
            }


        }

    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
    /**
     * Set in onResume; login puts it in front of the phone tab number, and both tabs pass it to
     * phone validation.
     */
    var countryCode = ""
    /**
     * For example, countryCode "+1" and a field value of "5551234" give "+15551234". No separator
     * is added, so the field is expected to hold only the local part.
     */
    private fun login() {

        number =  findViewById<CustomEditText>(R.id.phoneText).getText().toString()
        number = "${countryCode}" + number
        sendVerificationCode(number);

    }  private fun sendVerificationCode(number: String) {
        // Firebase either completes on its own (onVerificationCompleted) or sends an SMS
        // (onCodeSent) within the 120-second timeout. Events go to callbacks, which are bound to
        // this activity.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(number) // Phone number to verify
            .setTimeout(120L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }
    /**
     * Called from onVerificationCompleted. The listener is tied to this activity, so it is removed
     * if the activity stops, and the result is only logged.
     */
    internal fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential).addOnCompleteListener(this,SignInCompleteListener)

    }
    companion object {
        private const val TAG = "PhoneAuthActivity"
    }

}
