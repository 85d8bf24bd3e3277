/*
 * Shows contact details loaded from the server and lets the user send a message back. onCreate
 * wires the click listeners and, if a connection check passes, calls MakeRequestGetData, which
 * fills the address, phone and email from the first ContactUsModel returned and only then attaches
 * the social, call and email handlers. The Send button posts the four form fields through
 * MakeRequest once none is blank. Both requests show progress_bar before enqueueing and hide it in
 * their callbacks. Dialing needs CALL_PHONE, which setupPermissions requests and CheckPer checks
 * before calling.
 */
package com.torvania.bazar.Views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.MapsActivity
import com.torvania.bazar.Models.ContactUsModel
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api

import kotlinx.android.synthetic.main.activity_contact_us.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUS : AppCompatActivity() {
    /**
     * Assigned in onCreate and read by onBackPressed for the back transition; reading it before
     * that assignment throws.
     */
    lateinit var context: Context
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so it acts before the layout's views are created.
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_contact_us)
        val context: Context = this

        this.context = context
        back.setOnClickListener {
            onBackPressed()
        }
        contactAddressL.setOnClickListener {
            startActivity(Intent(this, MapsActivity::class.java))
        }
        // Fields are checked in the order email, phone, subject, message; the first that is empty
        // after trimming shows the CompleteData prompt and returns, so a phone of only spaces
        // stops the checks before subject. MakeRequest runs only when all four pass.
        Send.setOnClickListener {
            if (GeneralClass.Urls_Functions.isConnection(this@ContactUS, "1")) {
                if (sendEmail.text.toString().trim().equals("")) {
                    GeneralClass.Urls_Functions.CompleteData(this)
                    return@setOnClickListener
                }
                if (sendPhone.text.toString().trim().equals("")) {
                    GeneralClass.Urls_Functions.CompleteData(this)
                    return@setOnClickListener
                }
                if (sendSubject.text.toString().trim().equals("")) {
                    GeneralClass.Urls_Functions.CompleteData(this)

                    return@setOnClickListener
                }
                if (sendMessage.text.toString().trim().equals("")) {
                    GeneralClass.Urls_Functions.CompleteData(this)

                    return@setOnClickListener
                } else {
                    try {
                        MakeRequest(this)
                    } catch (  ex: Exception) {

                    }
                }

            }
        }
        // Without a connection the rows keep their layout text and the social, call and email rows
        // get no listeners.
        if (GeneralClass.Urls_Functions.isConnection(this@ContactUS, "0")) {
            MakeRequestGetData(context)
        }


    }

    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val api = Api.create()
        GeneralClass.Urls_Functions.getLanguage(this)
        // Sends the raw field text, not the trimmed values used for validation.
        val callUsers: Call<GeneralResponse> =
            api.sendMessage(
                sendEmail.text.toString(),
                sendPhone.text.toString(),
                sendSubject.text.toString(),
                sendMessage.text.toString()
            )
        callUsers.enqueue(object : Callback<GeneralResponse> {
            override fun onResponse(
                call: Call<GeneralResponse>,
                response: Response<GeneralResponse>
            ) {
                if (response != null) {
                    val users = response.body()
                    // Only a successful response shows the Success toast and closes the screen;
                    // otherwise the screen stays open with the user's input intact.
                    if(response.isSuccessful){
                        GeneralClass.Urls_Functions.ShowToast(resources.getString(R.string.Success),context)
                        finish()
                    }


                }
                // Reached on every onResponse path, so the spinner is hidden whether or not the
                // send succeeded.
                progress_bar.visibility = View.INVISIBLE
            }

            // A network failure only hides the spinner; no message is shown and the form is kept.
            override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }

        })
    }

    private fun MakeRequestGetData(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val api = Api.create()
        GeneralClass.Urls_Functions.getLanguage(this)
        val callUsers: Call<List<ContactUsModel>> = api.ContactUsDetails()
        callUsers.enqueue(object : Callback<List<ContactUsModel>> {
            override fun onResponse(
                call: Call<List<ContactUsModel>>,
                response: Response<List<ContactUsModel>>
            ) {
                if (response != null) {
                    val users = response.body()
                    // Only the first element is used; a null body or an empty list leaves the
                    // screen unchanged.
                    if (response.isSuccessful && users != null && users.size > 0) {
                        // Exactly "en" selects the English address; any other language value
                        // selects the Arabic one.
                        if (GeneralClass.Urls_Functions.getLanguage(context).equals("en")) {
                            contactAddress.text = users[0].adressEN
                        } else {
                            contactAddress.text = users[0].adressAR
                        }
                        contactPhone.text = users[0].phoneNumber
                        contactEmail.text = users[0].email

                        // Each listener captures users from this response, and a tap does nothing
                        // when its field is null.
                        facebook.setOnClickListener {
                            if (!users[0].facebookLink.equals(null)) {
                                openUrl(users[0].facebookLink!!)
                            }
                        }
                        twitter.setOnClickListener {
                            if (!users[0].twitterLink.equals(null)) {
                                openUrl(users[0].twitterLink!!)
                            }
                        }
                        instagram.setOnClickListener {
                            if (!users[0].instgramLink.equals(null)) {
                                openUrl(users[0].instgramLink!!)
                            }
                        }
                        youtube.setOnClickListener {
                            if (!users[0].youtubeLink.equals(null)) {
                                openUrl(users[0].youtubeLink!!)
                            }
                        }
                        contactPhoneL.setOnClickListener {
                            if (!users[0].phoneNumber.equals(null)) {

                                // The permission request is asynchronous, so on a tap made before
                                // the grant, CheckPer sees it as missing and asks again; a call is
                                // placed only on a tap made after the grant.
                                setupPermissions()
                                CheckPer(users[0].phoneNumber!!,context)
                            }
                        }
                        contactEmailL.setOnClickListener {
                            if (!users[0].email.equals(null)) {
                                SendMail(users[0].email!!)
                            }
                        }


                    }
                }

                progress_bar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<List<ContactUsModel>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }

        })
    }
    //help functions
    fun openUrl(urlStr: String) {
        // Failures to open the link, such as no app handling the view intent, are caught and
        // ignored.
        try {
            var urlStrNew = urlStr

            if (!urlStrNew.startsWith("http://") && !urlStrNew.startsWith("https://"))
                urlStrNew = "http://$urlStrNew"

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(urlStrNew)
            startActivity(intent)
        } catch (e: Exception) {

        }

    }

    fun SendMail(emailStr: String) {
        try {
            // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailStr))
            // The message/rfc822 type limits the chooser to apps that handle email.
            intent.type = "message/rfc822"
            startActivity(Intent.createChooser(intent, "Send Email using:"))
        } catch (e: Exception) {

        }

    }


    /**
     * When CALL_PHONE is not granted, this asks for it again and returns without dialing; when
     * granted, ACTION_CALL places the call directly instead of opening the dialer.
     */
    fun CheckPer(number: String,context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            setupPermissions()
        } else {
            try {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$number")
                startActivity(intent)
            } catch (e: Exception) {

            }
        }

    }

    fun setupPermissions() {
        // Uses request code 0; the grant takes effect through the next CheckPer call.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CALL_PHONE),
            0
        )


    }
}
