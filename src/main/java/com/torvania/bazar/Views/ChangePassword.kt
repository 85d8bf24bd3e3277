/*
 * Lets a signed-in user change their password from two fields, each with an eye button that
 * toggles plain-text display. Go checks the connection and that both fields are filled, then
 * MakeRequest sends the current and new passwords with a bearer token built from the stored
 * access_token. On a successful response, if the login preference is "true", the whole preference
 * file is cleared and Login opens on a fresh task stack. The progress bar is shown before the
 * call, and each callback path hides it again.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_change_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePassword : AppCompatActivity() {
    lateinit var context: Context
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_change_password)
        context = this@ChangePassword

        back.setOnClickListener {
            onBackPressed()
        }

        // flg1 is true while the current password is shown as plain text. Each tap flips it and
        // tints the eye icon mainColor when the text is visible and grey when it is hidden.
        var flg1 = false
        showHideBtn1.setOnClickListener {
            if (!flg1){
                DrawableCompat.setTint(DrawableCompat.wrap(showHideBtn1.drawable), ContextCompat.getColor(this@ChangePassword, R.color.mainColor))
                PasswordText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                flg1 = true
            }else{
                DrawableCompat.setTint(DrawableCompat.wrap(showHideBtn1.drawable), ContextCompat.getColor(this@ChangePassword, R.color.grey))
                PasswordText.transformationMethod = PasswordTransformationMethod.getInstance()
                flg1 = false
            }

        }
        // flg2 does the same for the new-password field and its eye button.
        var flg2 = false
        showHideBtn2.setOnClickListener {
            if (!flg2){
                DrawableCompat.setTint(DrawableCompat.wrap(showHideBtn2.drawable), ContextCompat.getColor(this@ChangePassword, R.color.mainColor))
                newPasswordText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                flg2 = true
            }else{
                DrawableCompat.setTint(DrawableCompat.wrap(showHideBtn2.drawable), ContextCompat.getColor(this@ChangePassword, R.color.grey))
                newPasswordText.transformationMethod = PasswordTransformationMethod.getInstance()
                flg2 = false
            }
        }

        Go.setOnClickListener {
            // The request is only attempted when isConnection returns true for this activity with
            // "1".
            if (GeneralClass.Urls_Functions.isConnection(this@ChangePassword, "1")) {

                // Fields are trimmed before the check, so "   " counts as empty: it shows the
                // CompleteData toast and no request is sent.
                if (PasswordText.text.toString().trim() == ""){
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData),this@ChangePassword)
                }else if (newPasswordText.text.toString().trim() == "") {
                    GeneralClass.Urls_Functions.ShowToast(getString(R.string.CompleteData),this@ChangePassword)
                }else{
                    // An exception thrown while building or enqueuing the call is caught here and
                    // ignored.
                    try {
                        MakeRequest(this@ChangePassword)
                    } catch (e: Exception) {

                    }
                }
            }
        }

    }

    private fun MakeRequest(context: Context) {

        // Stays visible until one of the callbacks below hides it.
        progress_bar.visibility = View.VISIBLE
        // The stored access_token is sent in the "Bearer <token>" form.
        val token = "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(
            context,
            "access_token"
        )
        val service = Api.Factory.create()
        GeneralClass.Urls_Functions.getLanguage(this@ChangePassword)
        // the new password is also sent as its confirmation
        service.ChangePassword(PasswordText.text.toString(),newPasswordText.text.toString(),newPasswordText.text.toString(),token).enqueue(object :
            Callback<Void> {
            // A network failure hides the progress bar and tells the user the change failed.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
                GeneralClass.Urls_Functions.ShowToast(getString(R.string.failed),context)
            }

            // Runs for any HTTP reply. isSuccessful is true only for 2xx codes; any other code,
            // such as 401, shows "password not correct".
            override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                val json = Gson().toJson(response?.body())
                if (response != null) {
                    val responseModel : Void? = response.body()
                    if (response.isSuccessful){
                        GeneralClass.Urls_Functions.ShowToast("password changed check your email",context)
                        // The user is signed out only when the login preference equals "true".
                        // Otherwise the screen stays open after the toast.
                        if (GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "login") == "true"){
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login", "")
                            // Clears every key in MY_PREFS_NAME, including access_token. commit
                            // writes synchronously, so the preferences are already empty when
                            // Login starts.
                            context.getSharedPreferences(
                                GeneralClass.Urls_Functions.MY_PREFS_NAME,
                                Context.MODE_PRIVATE
                            ).edit().clear().commit()
                            val intent = Intent(context, Login::class.java)
                            intent.putExtra("startActivityFlag","yes")
                            startActivity(intent)
                            // finishAffinity removes this and the earlier screens, so Back cannot
                            // return to signed-in pages.
                            finishAffinity()
                        }
                    }else{
                        GeneralClass.Urls_Functions.ShowToast("password not correct",context)
                    }
                }

                // Runs after every non-null response, whether or not it was successful.
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
