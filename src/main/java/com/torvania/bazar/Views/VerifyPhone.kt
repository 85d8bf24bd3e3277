/*
 * Lets the user confirm a phone number by sending a verification code to the server, with a timed
 * option to have the code sent again. onCreate fills the phone and code fields from the launching
 * intent's extras, stores the user id, wires the Go button and starts a 60-second countdown. Go
 * checks the connection and that the code is not blank, then MakeRequest posts the user id and
 * code; flag 1 opens Login and closes the task, and any other flag shows the server's message.
 * When the countdown ends, the resend link posts the phone field's text through ResendCode.
 * user_id must come from the extras before Go is pressed, or an empty id is sent.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.ForgetPasswordModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_verify_phone.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyPhone : AppCompatActivity() {

    /**
     * Set to this activity in onCreate; used by the back animation and inside the network
     * callbacks.
     */
    lateinit var context : Context
    /**
     * Stays empty when the intent has no "user_id" extra, and is then sent as-is by MakeRequest.
     */
    var user_id: String = ""
    var CheckCode: String = ""


    /**
     * Plays the back transition and finishes this activity after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone)
        context = this


        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // Disabling the field keeps the number that ResendCode sends equal to the one passed
            // in.
            if (bundle!!.containsKey("phone")) {
                Phone.setEnabled(false)
                // Calling toString on a null getString result gives the text "null" rather than
                // throwing.
                val phone = bundle!!.getString("phone").toString()
                Phone.setText(phone)

            }
            if (bundle!!.containsKey("user_id")) {
                user_id = bundle!!.getString("user_id").toString()
            }
            if (bundle!!.containsKey("CheckCode")) {
                // A code passed in is copied into the Code field, so Go can be pressed at once.
                CheckCode = bundle!!.getString("CheckCode").toString()
                Code.setText(CheckCode)
            }
        }



        // Nothing happens when isConnection reports no connection; otherwise a blank code shows a
        // toast and a filled one starts the request.
        Go.setOnClickListener { view: View ->
            if (Urls_Functions.isConnection(this@VerifyPhone, "1")) {
                val Code = Code!!.text.toString()

                // Trimming means a code of only spaces counts as empty.
                if (Code.trim() == "") {
                    val text= getString(R.string.CompleteData)
                    Urls_Functions.ShowToast(
                        text,
                        this@VerifyPhone
                    )
                } else {
                    // Any exception thrown while building or queueing the call is swallowed here.
                    try {
                        MakeRequest(this@VerifyPhone)
                    } catch (e: Exception) {

                    }

                }
            }
        }

        // Runs on every onCreate, so a recreated activity starts a fresh 60-second countdown.
        startTimerDown()

    }



    /**
     * Shows the spinner and posts user_id with the current Code text; Retrofit delivers the
     * callbacks on the main thread, so they can touch views, and the spinner is hidden at the end
     * of either callback.
     */
    private fun MakeRequest(context: Context) {
        progress_bar.setVisibility(View.VISIBLE)
        val api = Api.create()
        Urls_Functions.getLanguage(this@VerifyPhone)



        val call = api.POSTcheckCode(user_id,Code.text.toString() )
        call.enqueue(object : Callback<ForgetPasswordModel?> {


            override fun onResponse(call: Call<ForgetPasswordModel?>, response: Response<ForgetPasswordModel?>?) {
                val gson = Gson()

                gson.toJson(response?.body())


                if (response != null
                ) {
                    val postGetTagsModelArrayList: ForgetPasswordModel? = response.body()

                    if (response.isSuccessful) {
                        if (postGetTagsModelArrayList != null) {
                            // Picks which message field is shown when verification fails.
                            val language = Urls_Functions.getLanguage(context)


                            // The flag is parsed as an integer, and only 1 counts as a verified
                            // code.
                            if (Integer.valueOf(postGetTagsModelArrayList.flag) == 1
                            ) {
                                Urls_Functions.ShowToast(
                                    resources.getString(R.string.sucessVerify), context
                                )
                                // Login receives startActivityFlag "yes", and finishAffinity then
                                // closes this activity and those below it in the task, so back
                                // cannot return here.
                                val intent=Intent(context,Login::class.java)
                                intent.putExtra("startActivityFlag","yes")
                                startActivity(intent)

                                finishAffinity()
                            } else {
                                // Only "en" shows messageEN; any other language shows message.
                                if (language == "en") {
                                    Urls_Functions.ShowToast(
                                        postGetTagsModelArrayList.messageEN,
                                        context
                                    )
                                } else {
                                    Urls_Functions.ShowToast(
                                        postGetTagsModelArrayList.message,
                                        context
                                    )
                                }
                            }


                        }
                    } else if (!response.isSuccessful) {
                        try {
                            // An error body that is not valid JSON throws a JSONException, which
                            // the catch below logs, and no toast is shown.
                            val jObjError =
                                JSONObject(response.errorBody()?.string())
                            // This generic toast always comes first, before any more specific
                            // server text.
                            Urls_Functions.ShowToast(
                                resources.getString(R.string.CheckTheCode),
                                context
                            )
                            if (jObjError.has("Message")) {
                                Urls_Functions.ShowToast(
                                    "" + jObjError.getString("Message"),
                                    context
                                )
                            }
                            // Only the first key present, checked in the order Email, Password,
                            // PhoneNumber, error, is shown; its array items are joined with no
                            // separator, so ["a","b"] becomes "ab".
                            if (jObjError.has("ModelState")) {
                                val jsonObjectModelState = jObjError.getJSONObject("ModelState")

                                if (jsonObjectModelState.has("model.Email")) {
                                    val jsonArray =
                                        jsonObjectModelState.getJSONArray("model.Email")
                                    var errorMessages = ""
                                    for (i in 0 until jsonArray.length()) {
                                        errorMessages += jsonArray[i].toString()
                                    }
                                    Urls_Functions.ShowToast(
                                        "" + errorMessages,
                                        context
                                    )
                                } else if (jsonObjectModelState.has("model.Password")) {
                                    val jsonArray =
                                        jsonObjectModelState.getJSONArray("model.Password")
                                    var errorMessages = ""
                                    for (i in 0 until jsonArray.length()) {
                                        errorMessages += jsonArray[i].toString()
                                    }
                                    Urls_Functions.ShowToast(
                                        "" + errorMessages,
                                        context
                                    )
                                } else if (jsonObjectModelState.has("model.PhoneNumber")) {
                                    val jsonArray =
                                        jsonObjectModelState.getJSONArray("model.PhoneNumber")
                                    var errorMessages = ""
                                    for (i in 0 until jsonArray.length()) {
                                        errorMessages += jsonArray[i].toString()
                                    }
                                    Urls_Functions.ShowToast(
                                        "" + errorMessages,
                                        context
                                    )
                                } else if (jsonObjectModelState.has("error")) {
                                    val jsonArray = jsonObjectModelState.getJSONArray("error")
                                    var errorMessages = ""
                                    for (i in 0 until jsonArray.length()) {
                                        errorMessages += jsonArray[i].toString()
                                    }
                                    Urls_Functions.ShowToast(
                                        "" + errorMessages,
                                        context
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()

                        }
                    }
                }
                // Reached for every response, including a null one.
                progress_bar!!.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<ForgetPasswordModel?>, t: Throwable) {
                // A network failure only hides the spinner, and no message is shown.
                progress_bar.setVisibility(View.INVISIBLE)

            }
        })
    }


    /**
     * Counts down 60000 ms in 1000 ms steps and shows whole seconds left, so 45000 ms shows
     * "00:45"; when it finishes, it shows "00:00" and makes the resend link visible.
     */
    fun startTimerDown() {
        timerText.visibility =View.VISIBLE
        object : CountDownTimer(60000, 1000) {
            override fun onTick(l: Long) {
                timerText.text = "00:" + l / 1000
            }

            override fun onFinish() {
                timerText.text = "00:00"
                ResendCodeText.visibility=View.VISIBLE
            }
        }.start()
        // The click listener is attached at once; the link's visibility is changed only in
        // onFinish.
        ResendCodeText.setOnClickListener(View.OnClickListener {

            ResendCode(this@VerifyPhone, Phone.text.toString())
        })
    }



    /**
     * Posts the phone number with the fixed language "en" and, unlike MakeRequest, reads nothing
     * from the body.
     */
    private fun ResendCode(context: Context,phone:String) {
        progress_bar.setVisibility(View.VISIBLE)
        val api = Api.create()
        Urls_Functions.getLanguage(this@VerifyPhone)



        val calls =api.POSTResendCode(phone,"en")

        calls.enqueue(object: Callback<ForgetPasswordModel?> {
            override fun onResponse(
                call: Call<ForgetPasswordModel?>,
                response: Response<ForgetPasswordModel?>?
            ) {
                val gsons = Gson()
                gsons.toJson(response?.body())
                if (response != null) {
                    // Any non-null response disables the link, whether or not it succeeded, and
                    // nothing here enables it again or restarts the timer.
                    ResendCodeText.setEnabled(false)
                }
                progress_bar.setVisibility(View.INVISIBLE)
            }

            override fun onFailure(call: Call<ForgetPasswordModel?>, t: Throwable) {
                progress_bar.setVisibility(View.INVISIBLE)
            }
        })
    }
}
