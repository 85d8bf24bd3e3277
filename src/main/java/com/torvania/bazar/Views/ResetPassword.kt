/*
 * Lets a user set a new password after a reset request, either by email with a check code typed on
 * screen or by phone after an SMS code is confirmed through Firebase. onCreate reads the launching
 * intent's extras and picks which controls are visible. In the phone flow the password area stays
 * hidden until signInWithPhoneAuthCredential succeeds and sets isConfirm. Go then posts the new
 * password through ServiceBuilder's service and reads Message/MessageEN and Flag from the reply;
 * Flag 1 returns to Login and clears the task. The progress bar is shown before each request and
 * hidden again in every callback.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.torvania.bazar.Api.ServiceBuilder
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.forgetModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_reset_password.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPassword : AppCompatActivity() {
    lateinit var auth: FirebaseAuth
    /**
     * Read from the "storedVerificationId" extra only when type is "phone", then paired with the
     * typed SMS code to build the Firebase credential.
     */
    private var storedVerificationId: String? = null
    /**
     * Filled from the "emailStr" extra and stays "" when it is absent. The email request sends it
     * as the account, and the phone request sends it as its last string argument.
     */
    var emailStr: String = ""
    /**
     * Only "email" and "phone" make Go send a request. Any other value shows the password area,
     * but no call is made.
     */
    var type: String = ""
    /**
     * Stays false until Firebase accepts the SMS code in signInWithPhoneAuthCredential, and is
     * passed as-is with the phone reset request.
     */
    private var isConfirm: Boolean = false
    /**
     * Assigned in onCreate so the Retrofit callbacks and onBackPressed can refer to the activity.
     * It must be set before either of them runs.
     */
    lateinit var context: Context
    /**
     * Taken from the "sid" extra and forwarded only in the phone request.
     */
    var sid: String = ""


    /**
     * Runs the default back handling first, then plays the back transition through Animatoo before
     * closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_reset_password)
        auth = FirebaseAuth.getInstance()
        context = this

        // The toolbar back button closes without the Animatoo transition that onBackPressed plays.
        back.setOnClickListener {
            finish()
        }
        var extras = intent.extras
        if (extras != null) {
            // The field is disabled because the requests send emailStr from the extras, not
            // whatever text the field holds.
            if (extras.containsKey("emailStr")) {
                EmailText.isEnabled = false
                emailStr = extras.getString("emailStr").toString()
                EmailText.setText(emailStr)
            }
            if (extras.containsKey("sid")) {
                sid = extras.getString("sid").toString()
            }
            if (extras.containsKey("type")) {
                type = extras.getString("type").toString()
            }
            if (extras.containsKey("msg")) {
                var msg = extras.getString("msg").toString()
            }
        }


        // Phone mode shows only the code entry (Code1, ConfirmCode) and hides the password area
        // (rel1, Go) until the code is confirmed. Every other type shows the password area at
        // once.
        if (type == "phone") {
            storedVerificationId = intent.getStringExtra("storedVerificationId")
            Code1.visibility = View.VISIBLE
            ConfirmCode.visibility = View.VISIBLE
            rel1.visibility = View.GONE
            Go.visibility = View.GONE
        } else {
            Code1.visibility = View.GONE
            ConfirmCode.visibility = View.GONE
            rel1.visibility = View.VISIBLE
            Go.visibility = View.VISIBLE
        }


        // Local flag captured by the click lambda, tracking whether the password is shown. True
        // means plain text with a mainColor tint; false means masked with a grey tint. Each click
        // flips it.
        var flg1 = false
        showHideBtn1.setOnClickListener {
            if (flg1 == false) {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(showHideBtn1.drawable),
                    ContextCompat.getColor(this, R.color.mainColor)
                )
                PasswordText.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                flg1 = true
            } else {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(showHideBtn1.drawable),
                    ContextCompat.getColor(this, R.color.grey)
                )
                PasswordText.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                flg1 = false
            }
        }

        ConfirmCode.setOnClickListener {
            // The trim makes a code of only spaces count as empty, so it shows the entrCode toast
            // instead of calling Firebase.
            if (CodeSta.text.trim().toString() == "") {

                Urls_Functions.ShowToast(getString(R.string.entrCode), this)
            } else {
                val code = CodeSta.text.trim().toString()
                // If storedVerificationId is null, toString() yields the text "null", which is
                // then passed as the verification id.
                val credential = PhoneAuthProvider.getCredential(storedVerificationId.toString(), code)
                signInWithPhoneAuthCredential(credential)
            }
        }


        Go.setOnClickListener {
            // A request is made only when Urls_Functions.isConnection allows it. Otherwise the
            // click does nothing here.
            if (Urls_Functions.isConnection(this, "1")) {

                // Only the password is checked for blank. CheckCode is sent as typed, even when
                // empty.
                if (PasswordText.text.toString()
                        .trim() == "") {
                    Urls_Functions.ShowToast(getString(R.string.CompleteData), this)

                } else {
                    // Shown before the request is queued. Each onFailure and onResponse branch
                    // below hides it again.
                    progress_bar.visibility = View.VISIBLE
                    // The try covers only building and queueing the call. Retrofit runs the
                    // callbacks later, after this block has returned, so exceptions thrown inside
                    // them are not caught here.
                    try {
                        if (type == "email") {
                            // The typed password is passed as both the second and third arguments,
                            // followed by the check code and the literal "email".
                            ServiceBuilder.buildService()
                                .POSTResetPasswordByEmail(
                                    emailStr,
                                    PasswordText.text.toString(),
                                    PasswordText.text.toString(),
                                    CheckCode.text.toString(),
                                    "email"
                                )
                                .enqueue(object : Callback<Any?> {
                                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                                        progress_bar.visibility = View.GONE
                                    }

                                    override fun onResponse(
                                        call: Call<Any?>,
                                        response: Response<Any?>
                                    ) {

                                        if (response.isSuccessful) {
                                            // The body arrives untyped as Any?. Re-serialising it
                                            // with Gson gives JSON text that JSONObject can read
                                            // by key.
                                            val jsonObject =
                                                JSONObject(Gson().toJson(response.body()))

                                            // Only "Message" is checked for, yet "MessageEN" is
                                            // read too. A reply with Message but no MessageEN
                                            // makes getString throw.
                                            if (jsonObject.has("Message")) {
                                                var Message =
                                                    jsonObject.getString("Message").toString()
                                                var MessageEN =
                                                    jsonObject.getString("MessageEN").toString()
                                                // The toast uses MessageEN when the app language is
                                                // "en" and Message for any other language.
                                                if (Urls_Functions.getLanguage(context) == "en") {
                                                    Urls_Functions.ShowToast(
                                                        MessageEN.toString(),
                                                        context
                                                    )
                                                } else {
                                                    Urls_Functions.ShowToast(
                                                        Message.toString(),
                                                        context
                                                    )

                                                }
                                            }
                                            // Flag 1 opens Login with startActivityFlag "yes", and
                                            // finishAffinity closes this activity and those below
                                            // it in the task. Any other Flag leaves the user here
                                            // to retry.
                                            if (jsonObject.has("Flag")) {
                                                var Flag = jsonObject.getInt("Flag")
                                                if (Flag == 1) {
                                                    val intent = Intent(context, Login::class.java)
                                                    intent.putExtra("startActivityFlag", "yes")
                                                    startActivity(intent)
                                                    finishAffinity()

                                                }
                                            }
                                            progress_bar!!.visibility = View.GONE
                                            Log.d("respone", response.body().toString())
                                        } else {
                                            // On a non-2xx reply, only the status message and
                                            // error body are logged, with no toast. The !! assumes
                                            // errorBody is present.
                                            Log.d(
                                                "error:", "${response.message()}_" + response
                                                    .errorBody()!!.string()
                                            )
                                            progress_bar!!.visibility = View.GONE
                                        }
                                    }

                                })
                        } else {
                            if (type == "phone") {
                                // The phone request sends an empty first string, the password
                                // twice, a fixed code string, "phone", "true", sid, emailStr and
                                // isConfirm.
                                ServiceBuilder.buildService()
                                    .POSTResetPasswordByPhone(
                                        "",
                                        PasswordText.text.toString(),
                                        PasswordText.text.toString(),
                                        "445445",
                                        "phone",
                                        "true",
                                        sid,
                                        emailStr,
                                        isConfirm
                                    )
                                    .enqueue(object : Callback<Any?> {
                                        // A network failure only hides the progress bar, and the
                                        // user sees no message.
                                        override fun onFailure(call: Call<Any?>, t: Throwable) {
                                            progress_bar.visibility = View.GONE
                                        }

                                        override fun onResponse(
                                            call: Call<Any?>,
                                            response: Response<Any?>
                                        ) {

                                            if (response.isSuccessful) {
                                                val jsonObject =
                                                    JSONObject(Gson().toJson(response.body()))

                                                if (jsonObject.has("Message")) {
                                                    var Message =
                                                        jsonObject.getString("Message").toString()
                                                    var MessageEN =
                                                        jsonObject.getString("MessageEN").toString()
                                                    if (Urls_Functions.getLanguage(context) == "en") {
                                                        Urls_Functions.ShowToast(
                                                            MessageEN.toString(),
                                                            context
                                                        )
                                                    } else {
                                                        Urls_Functions.ShowToast(
                                                            Message.toString(),
                                                            context
                                                        )

                                                    }
                                                }
                                                // Same handling as in the email branch: Flag 1 sends
                                                // the user to Login and closes the task's
                                                // activities, and other values keep this screen.
                                                if (jsonObject.has("Flag")) {
                                                    var Flag = jsonObject.getInt("Flag")
                                                    if (Flag == 1) {
                                                        val intent =
                                                            Intent(context, Login::class.java)
                                                        intent.putExtra("startActivityFlag", "yes")
                                                        startActivity(intent)
                                                        finishAffinity()

                                                    }
                                                }
                                                progress_bar!!.visibility = View.GONE
                                                Log.d("respone", response.body().toString())
                                            } else {
                                                Log.d(
                                                    "error:",
                                                    "${response.message()}_" + response
                                                        .errorBody()!!.string()
                                                )
                                                progress_bar!!.visibility = View.GONE
                                            }
                                        }

                                    })

                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }

                }
            }
        }

    }

    /**
     * Hides the progress bar and toasts the throwable's message, which may be null.
     */
    private fun onFailure(t: Throwable) {
        progress_bar.visibility = View.GONE
        Toast.makeText(this, t.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows messageEN or message based on the app language, then on flag 1 opens Login with
     * startActivityFlag "yes" and closes the task through finishAffinity.
     */
    private fun onResponse(response: forgetModel) {
        progress_bar.visibility = View.GONE
        var message: String = ""
        message = if (Urls_Functions.getLanguage(context) == "en") {
            response.messageEN.toString()
        } else {
            response.message.toString()

        }
        Urls_Functions.ShowToast(message.toString(), context)

        if (response.flag == 1) {
            if (response.flag == 1) {
                val intent = Intent(context, Login::class.java)
                intent.putExtra("startActivityFlag", "yes")
                startActivity(intent)
                finishAffinity()

            }

        }
    }


    /**
     * Signs in to Firebase with the SMS credential. The listener is bound to this activity, so
     * Firebase drops it when the activity stops. On success, isConfirm becomes true and the code
     * controls and CheckCode are swapped out for the password area and Go. On failure, an
     * invalid-credential error shows the CheckTheCode toast and any other error shows the failed
     * toast, leaving the code entry visible for another try.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                val code = credential.smsCode
                if (task.isSuccessful) {
                    isConfirm = true
                    Code1.visibility = View.GONE
                    ConfirmCode.visibility = View.GONE
                    CheckCode.visibility = View.GONE


                    rel1.visibility = View.VISIBLE
                    Go.visibility = View.VISIBLE
                } else {
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        Urls_Functions.ShowToast(getString(R.string.CheckTheCode), this)
                    } else {
                        Urls_Functions.ShowToast(getString(R.string.failed), this)
                    }
                }
            }

    }

}
