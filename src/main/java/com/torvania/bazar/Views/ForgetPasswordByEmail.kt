/*
 * Lets the user request a password reset by email. The button handler checks for a connection, a
 * non-blank entry and a valid email format, in that order. Only when all three pass does it show
 * the progress bar and post the request through an RxJava chain. The result comes back on the main
 * thread to onResponse, or to onFailure on error, and both hide the progress bar again.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Api.ServiceBuilder
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.forgetModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordByEmail : AppCompatActivity() {
    // global variable
    lateinit var context: Context

    // Runs for both the back view and the system back button; it reads context, which is only
    // assigned in onCreate.
    override fun onBackPressed() {
        super.onBackPressed()
        // call custom back animation
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style helper runs before setContentView, so it is applied before the layout is
        // inflated.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_forget_password)
        // This must be set before any click or response callback reads it, since a lateinit read
        // before assignment throws UninitializedPropertyAccessException.
        context = this

        // go back
        findViewById<LinearLayout>(R.id.back).setOnClickListener { onBackPressed() }
        findViewById<CustomTextView>(R.id.ClickLinear).setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this, "1")) {
                // The input is trimmed before these checks, so an entry of only spaces counts as
                // blank and gets the CompleteData toast.
                if (EmailText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData), this)
                } else {
                    if (!GeneralClass.Urls_Functions.isValidEmailId(EmailText.text.toString().trim())) {
                        GeneralClass.Urls_Functions.ShowToast(this.resources.getString(R.string.EmailError), this)
                    } else {
                        try {
//set the progress bar
                            progress_bar.visibility = View.VISIBLE
                            val disposable = CompositeDisposable()
                            // subscribeOn(Schedulers.io()) keeps the network call off the main
                            // thread, and observeOn(mainThread) lets onResponse and onFailure
                            // change views safely.
                            disposable.add(
                                    ServiceBuilder.buildService().POSTForgetPassword(EmailText.text.toString(), "email", "", "true")
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(
                                                    { result ->
                                                        onResponse(result)
                                                    },
                                                    { throwable ->
                                                        onFailure(throwable)
                                                    }
                                            )
                            )
                        } catch (e: Exception) {
                        }

                    }
                }
            }
        }
    }

    // The toast text is messageEN when the language is "en", otherwise message. On flag 1 it opens
    // ResetPassword with the email, type "email" and that text; on any other flag the user stays
    // here with only the toast.
    private fun onResponse(response: forgetModel) {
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
            // Prefixing "" makes sure the extra is stored as a String.
            intent.putExtra("emailStr", "" + EmailText.text.toString())
            intent.putExtra("type", "email")
            intent.putExtra("msg", ServerErrorSTR)
            startActivity(intent)
        }
    }

    // Request or parsing errors land here: the spinner is hidden and the throwable's message is
    // shown in a short Toast.
    private fun onFailure(t: Throwable) {
//hide the progress bar
        progress_bar.visibility = View.GONE
        Toast.makeText(this, t.message, Toast.LENGTH_SHORT).show()
    }


}
