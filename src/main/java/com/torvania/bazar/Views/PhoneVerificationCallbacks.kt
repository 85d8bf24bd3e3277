/*
 * Receives Firebase phone-verification events for RegisterActivity and moves phone sign-up
 * forward. An automatic verification passes the credential back to the activity for sign-in. A
 * failure only hides the spinner. When the SMS code is sent, the verification id and resend token
 * are stored on the activity. A registration request with city, phone and password then runs on an
 * IO thread, and its result comes back on the main thread through ResponseConsumer or
 * ErrorConsumer.
 */
package com.torvania.bazar.Views

import android.util.Log
import android.view.View
import com.torvania.bazar.Api.ServiceBuilder
import com.torvania.bazar.Fonts.CustomEditText
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Helpers.PrefUtils
import com.torvania.bazar.R
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneVerificationCallbacks(val activity: RegisterActivity): PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        Log.d("GFG", "onVerificationCompleted Success")

        activity.signInWithPhoneAuthCredential(credential)

    }

    override fun onVerificationFailed(e: FirebaseException) {
        Log.d("GFG", "onVerificationFailed  $e")
        activity.findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE

    }

    /**
     * storedVerificationId is set before the request starts, because onResponse later passes it on
     * to confirmMobile.
     */
    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        activity.findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE

        Log.d("GFG", "onCodeSent: $verificationId")
        activity.storedVerificationId = verificationId
        activity.resendToken = token
        // Like MakeRequest: the city picked in SelectCity, else the chosen country's.
        var CityId = PrefUtils.with(activity).getInt("CityId", GeneralClass.Urls_Functions.getCountryID(activity)?.toIntOrNull() ?: 1)
        activity.findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE

        // The activity keeps the subscription and disposes of it when it is destroyed.
        val retro= activity.disposables
        // Phone and password are read from the phone tab fields at this moment, so what the server
        // gets is the field text when the SMS was sent.
        retro.add(ServiceBuilder.buildService().register(""+CityId, ""+activity.findViewById<CustomEditText>(R.id.phoneText).getText().toString(), ""+activity.findViewById<CustomEditText>(R.id.PasswordPhoneText).getText().toString(),"true","true")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(
                Schedulers.io()).subscribe(ResponseConsumer(this), ErrorConsumer(this))
        )
    }
}
