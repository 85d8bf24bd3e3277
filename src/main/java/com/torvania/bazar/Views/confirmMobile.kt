/*
 * Verifies a phone number with a Firebase SMS code and then confirms that code with the app's
 * backend. Phone, password, sid and a verification id arrive as intent extras. The Go button
 * builds a credential from the id and the typed code and signs in with Firebase. On success it
 * posts the code to the backend, and a status of 200 moves to Login. A 60-second countdown reveals
 * a resend link that asks Firebase for a new code, and onCodeSent relaunches this screen carrying
 * the new verification id.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torvania.bazar.Api.ServiceBuilder
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.ForgetPasswordModel
import com.torvania.bazar.Models.signModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

class confirmMobile : AppCompatActivity() {
    private var storedVerificationId = ""
    lateinit var auth: FirebaseAuth
    private lateinit var resendToken: ForceResendingToken
    /**
     * Assigned at the end of onCreate. sendVerificationCode reads it, but that is only reached
     * from the resend link, which appears after the countdown, so the field is set by then.
     */
    private  lateinit var  callbacks: OnVerificationStateChangedCallbacks
    var isConfirm=false
    var user_id=""
    var CheckCode=""
    /**
     * These three start empty and are filled from the extras only when a "phone" extra is present.
     * They are later sent to the backend and reused to request a new code.
     */
    var phoneStr=""
    var passwordStr=""
    var sid=""
    lateinit var context: Context
    var number=""
    override fun onBackPressed() {
        super.onBackPressed()
        // The back transition animation runs after super.onBackPressed and before finish, so this
        // screen closes with it.
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context=this
        Urls_Functions.activitySetStyle(context)
        setContentView(R.layout.activity_confirm_mobile)
        auth = FirebaseAuth.getInstance()
        // This local shadows the field of the same name, and the Go listener below captures it. A
        // fresh verification id therefore only reaches the button through a new instance of this
        // activity started with new extras.
        val storedVerificationId = intent.getStringExtra("storedVerificationId")


        val intent = intent
        val extras = intent.extras
        if (extras != null) {

            if (extras.containsKey("phone")) {
                // The number comes from the previous screen, so the field only displays it and
                // cannot be edited.
                findViewById<EditText>(R.id.Phone).isEnabled=false
                 phoneStr=extras.getString("phone").toString()
                 passwordStr=extras.getString("password").toString()
                 sid=extras.getString("sid").toString()

                findViewById<EditText>(R.id.Phone).setText(phoneStr)

            }
            if (extras.containsKey("user_id")) {
                 user_id=extras.getString("user_id").toString()

            }



            if (extras.containsKey("CheckCode")) {
                 CheckCode=extras.getString("CheckCode").toString()

            }


        }


        findViewById<CustomTextView>(R.id.Go).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              // Nothing happens without a connection, and a blank code, even one of only spaces,
              // shows the CompleteData message instead of calling Firebase.
              if ( Urls_Functions.isConnection(this@confirmMobile,"1")){
                if ( findViewById<EditText>(R.id.Code).text.toString().trim().toString()==""){
                    val  message = getString(R.string.CompleteData)
                    Urls_Functions.ShowToast(message,this@confirmMobile)
                }else{
                    findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE
                    var code= findViewById<EditText>(R.id.Code).text.trim().toString()
                    // The credential pairs the verification id from the launching intent with the
                    // code typed by the user. Firebase checks the pair during sign-in, not here.
                    val credential = PhoneAuthProvider.getCredential(
                        storedVerificationId.toString(), code
                    )

                    signInWithPhoneAuthCredential(credential)
                }

            }
            }
        })

        // The countdown starts before callbacks is assigned. This works because the timer never
        // calls sendVerificationCode itself.
        startTimerDown()
        callbacks = object : OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {

                // An automatically retrieved credential is only logged and is not used to sign in,
                // so the user still has to type the code.
                Log.d("GFG", ""
                        + "onVerificationCompleted Success")
            }

            override fun onVerificationFailed(e: FirebaseException) {
                Log.d("GFG", ""
                        + "onVerificationFailed  $e")
                // A failed request only hides the spinner and logs the error. The resend link
                // stays visible, so the user can try again.
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
            }

            override fun onCodeSent(
                verificationId: String,
                token: ForceResendingToken
            ) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
                Log.d("GFG", ""
                        + "onCodeSent: $verificationId")
                // The token is stored but is not passed to any later PhoneAuthOptions here.
                resendToken = token

                // Reopen this screen with the new verification id
                    val intent = Intent(context, confirmMobile::class.java)
                    intent.putExtra("phone", ""+phoneStr)
                    intent.putExtra("password", ""+passwordStr)
                    intent.putExtra("storedVerificationId", verificationId)
                    intent.putExtra("sid", sid)
                    startActivity(intent)

            }
        }
    }
    private fun onFailure(t: Throwable) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
        Toast.makeText(this, t.message, Toast.LENGTH_SHORT).show()
    }
    private fun onResponse(response: signModel) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
        val message=if(Urls_Functions.getLanguage(context!!) =="en")
            response.msgEn else response.msgAr
        Urls_Functions.ShowToast(message.toString(),context)

        if (response.status==200){
            val intent = Intent(context, Login::class.java)
            intent.putExtra("startActivityFlag", "yes")
            startActivity(intent)
            this.finishAffinity()



        }

    }


    fun startTimerDown(){
        findViewById<TextView>(R.id.timerText).visibility = View.VISIBLE
        // The timer runs for 60000 ms and ticks every 1000 ms, which matches the 60-second timeout
        // given to Firebase in sendVerificationCode.
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are turned into whole seconds by integer division.
                // For example, 45300 ms left gives 45 and the text "00:45".
                findViewById<TextView>(R.id.timerText).text = "00:" + millisUntilFinished / 1000
            }
            override fun onFinish() {
                findViewById<TextView>(R.id.timerText).text = "00:00"
                // The resend link is shown only when the countdown ends, which keeps new requests
                // at least a minute apart on this screen.
                findViewById<TextView>(R.id.ResendCodeText).visibility = View.VISIBLE

            }
        }.start()

        findViewById<TextView>(R.id.ResendCodeText).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility=View.VISIBLE
                // The spinner is shown before the request, and onCodeSent or onVerificationFailed
                // hides it again.
                login()

            }

        })
    }
    private fun login() {
        number=phoneStr!!
        // The country code from Urls_Functions is placed directly in front of the stored phone
        // with nothing between them. For example, a prefix "P" and phone "123" give "P123", which
        // is then passed to Firebase.
        number = GeneralClass.Urls_Functions.getCountryCode(context!!)
            .toString() + "" + number
        sendVerificationCode(number)
    }
    private fun sendVerificationCode(number: String) {
        // Binding to this activity ties the callbacks to its lifecycle, and the 60-second timeout
        // limits how long Firebase waits for the code.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(number) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun ResendCode(context: Context, phone: String) {
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
        val api = Api.create()
        val lang=GeneralClass.Urls_Functions.getLanguage(this)
        api.POSTResendCode(phone,"en").enqueue(object : Callback<ForgetPasswordModel> {
            override fun onResponse(
                call: Call<ForgetPasswordModel>,
                response: Response<ForgetPasswordModel>?
            ) {
                val text = Gson().toJson(response?.body())
                if (response != null) {
                    findViewById<TextView>(R.id.ResendCodeText).isEnabled=false



                }
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE


            }

            override fun onFailure(call: Call<ForgetPasswordModel>, t: Throwable) {
                findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE

            }
        })
    }

    /**
     * Firebase sign-in runs first, and the backend ConfirmCode call is made only after it
     * succeeds. The listener is bound to this activity, so it is dropped if the activity stops.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        try {

                            val apiService = ServiceBuilder.buildService()
                            // The request sends the stored phone, the SMS code held in the
                            // credential, the country id from Urls_Functions, the password, the
                            // sid and true.
                            apiService!!.ConfirmCode(
                                phoneStr!!,
                                credential.smsCode!!, ""+GeneralClass.Urls_Functions.
                                getCountryID(context),passwordStr!!,sid,
                                true
                            )
                                .enqueue(object : Callback<Any> {
                                    override fun onResponse(
                                        call: Call<Any>,
                                        response: Response<Any>
                                    ) {
                                        if (response.isSuccessful) {
                                            // The body is typed as Any, so it is written back to
                                            // JSON with Gson. JSONObject can then look up the
                                            // msgAr, msgEn and status keys.
                                            var json=Gson().toJson(response.body())

                                            val jsonObject = JSONObject(json)
                                            // msgEn is read only after msgAr is found. The English
                                            // text is shown when the app language is "en", and the
                                            // Arabic text otherwise.
                                            if (jsonObject.has("msgAr")){
                                                val message=jsonObject.getString("msgAr").toString()
                                                val msgEn=jsonObject.getString("msgEn").toString()
                                                val messageFinal=if(GeneralClass.Urls_Functions.getLanguage(context) =="en")
                                                    msgEn else message

                                                Urls_Functions.ShowToast(messageFinal.toString(),context)

                                            }
                                            if (jsonObject.has("status")){
                                                val status=jsonObject.getInt("status")
                                                // A status of 200 opens Login with startActivityFlag
                                                // set to "yes". finishAffinity then closes this
                                                // activity and the ones below it in the task, so
                                                // back does not return to verification.
                                                if (status == 200) {
                                                    val intent =
                                                        Intent(context, Login::class.java)
                                                    intent.putExtra("startActivityFlag", "yes")
                                                    startActivity(intent)
                                                   finishAffinity()
                                                }
                                            }

                                            findViewById<SpinKitView>(R.id.progress_bar).visibility = View.GONE
                                            Log.d("respone", response.body().toString())
                                        } else {

                                            // A non-2xx reply only logs the HTTP message and error
                                            // body, then hides the spinner without showing a
                                            // toast.
                                            Log.d("error:", response.message().toString() + "_" + response.errorBody()!!.string().toString())
                                            findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
                                        }
                                    }
                                    override fun onFailure(call: Call<Any>, t: Throwable) {
                                        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
                                    }
                                })
                        }catch (e:Exception){

                        }

                    } else {
                        findViewById<SpinKitView>(R.id.progress_bar).visibility=View.GONE
                        // Sign in failed, display a message
                        if (task.exception is FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            Toast.makeText(this@confirmMobile,"Invalid OTP", Toast.LENGTH_SHORT).show()

                        } else {
                            Urls_Functions.ShowToast(getString(R.string.failed),context)
                        }
                    }
                }

            })





    }



}
