/*
 * Lets the user request a password reset by phone through Firebase phone verification. The button
 * handler checks for a connection and a non-blank entry, then shows the progress bar and calls
 * login. login prefixes the country code and starts verification with the callbacks object built
 * at the end of onCreate. When Firebase sends the code, onCodeSent stores the verification id and
 * resend token and opens ResetPassword with type "phone". A failed verification goes to onFailure,
 * which hides the spinner and shows the error.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.forgetModel2
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forget_password_phone.*

class ForgetPasswordByPhone : AppCompatActivity() {
    // private object
    companion object {
        /**
         * Used by the sign-in logs; the verification callbacks log under "GFG" instead.
         */
        private const val TAG = "PhoneAuthActivity"
    }

    private lateinit var auth: FirebaseAuth// global variable
    lateinit var context: Context
    // Holds the last number submitted, made of the country code plus the trimmed input.
    var number: String = ""
    // Assigned at the end of onCreate; sendVerificationCode reads it, which works because clicks
    // only arrive after onCreate returns.
    private lateinit var callbacks: OnVerificationStateChangedCallbacks
    // Filled by onCodeSent and forwarded to ResetPassword as storedVerificationId.
    private var storedVerificationId: String = ""
    // Set only in onCodeSent, so reading it before a code has been sent would throw.
    private lateinit var resendToken: ForceResendingToken

    override fun onBackPressed() {
        super.onBackPressed()
        // call custom back animation
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_forget_password_phone)
        // The same FirebaseAuth instance builds the PhoneAuthOptions and runs
        // signInWithCredential.
        auth = FirebaseAuth.getInstance()
        context = this

        // go back
        findViewById<LinearLayout>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<CustomTextView>(R.id.ClickLinear).setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this, "1")) {
                // Only blankness is checked here; there is no format check as on the email screen.
                // The spinner shown next is hidden again by onCodeSent or onFailure.
                if (EmailText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this)
                } else {
//set the progress bar
                    progress_bar.visibility = View.VISIBLE
                    login()
                }
            }
        }
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Only logs the event.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d("GFG", "onVerificationCompleted Success")
            }

            // The failure hides the progress bar and shows its message.
            override fun onVerificationFailed(e: FirebaseException) {
                Log.d("GFG", "onVerificationFailed  $e")
                onFailure(e)
            }

            // Firebase calls this once the SMS is sent; the verificationId must reach
            // ResetPassword so that screen can pair it with the code the user enters.
            override fun onCodeSent(verificationId: String, token: ForceResendingToken) {
                //hide the progress bar
                progress_bar.visibility = View.GONE

                Log.d("GFG", "onCodeSent: $verificationId")
                storedVerificationId = verificationId
                resendToken = token

                val intent = Intent(this@ForgetPasswordByPhone, ResetPassword::class.java)
                intent.putExtra("emailStr", "" + EmailText.text.toString())
                intent.putExtra("type", "phone")
                // "sid" and "msg" are literal strings here, while onResponse passes response.sid
                // and the server message.
                intent.putExtra("sid", "sid")
                intent.putExtra("storedVerificationId", storedVerificationId)
                intent.putExtra("msg", "msg")
                startActivity(intent)


            }
        }
    }

    private fun onFailure(t: Throwable) {
//hide the progress bar
        progress_bar.visibility = View.GONE
        Toast.makeText(this, t.message, Toast.LENGTH_SHORT).show()
    }

    // Works like the email screen's handler, with type "phone" and the response's sid added to the
    // extras.
    private fun onResponse(response: forgetModel2) {
//hide the progress bar
        progress_bar.visibility = View.GONE
//get response messages
        val ServerErrorSTR = if (GeneralClass.Urls_Functions.getLanguage(context) == "en") {
            response.messageEN
        } else {
            response.message
        }
//show toast
        GeneralClass.Urls_Functions.ShowToast(ServerErrorSTR.toString(), context)
        if (response.flag == 1) {
            val intent = Intent(context, ResetPassword::class.java)
            intent.putExtra("emailStr", "" + EmailText.text.toString())
            intent.putExtra("type", "phone")
            intent.putExtra("sid", "" + response.sid)
            intent.putExtra("msg", ServerErrorSTR)
            startActivity(intent)
        }
    }

    private fun login() {
        number = EmailText.text.toString().trim()
        // For example, if getCountryCode returned "+20" and the input were " 1001234567 ", number
        // would become "+201001234567".
        number = "" + GeneralClass.Urls_Functions.getCountryCode(context) + number
        sendVerificationCode(number)
    }

    private fun sendVerificationCode(number: String) {
        // The request times out after 120 seconds, and its outcome goes to callbacks; setActivity
        // ties verification to this activity.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(number)
            .setTimeout(120L, TimeUnit.SECONDS)
            .setActivity(this)
            .setCallbacks(callbacks)
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // Because the listener is registered with this activity, it is removed when the activity
        // stops. Success reads the user from the result, and failure logs the exception.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInWithCredential:success")

                    val user = task.result?.user
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {

                    }
                }
            }
    }
}
