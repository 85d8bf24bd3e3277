package com.torvania.bazar.Helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.util.Patterns
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.squareup.picasso.Picasso
import com.torvania.bazar.R
import com.torvania.bazar.Views.Login
import java.util.Locale

/**
 * Shared helpers. Urls_Functions is the companion, so its members are reached both as
 * GeneralClass.Urls_Functions.x and as GeneralClass.x.
 */
class GeneralClass {

    companion object Urls_Functions {

        // Every screen reads and writes its stored values in this one preferences file.
        const val MY_PREFS_NAME = "MyPrefsFile"

        fun getMY_PREFS_NAME(): String {
            return MY_PREFS_NAME
        }

        //################ Preferences #################
        // A key never written gives null.
        fun getPrefrenceWithKey(ctx: Context, key: String): String? {
            return ctx.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString(key, null)
        }

        @JvmName("getPrefrenceWithKeyOf")
        fun Context.getPrefrenceWithKey(key: String): String? {
            // This calls the two-argument overload, not itself.
            return getPrefrenceWithKey(this, key)
        }

        /**
         * apply() writes in the background, but a read right after in this process already sees
         * the value. A null value removes the key.
         */
        fun SetPrefrenceWithKey(ctx: Context, key: String, value: String?) {
            ctx.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        fun getLogin(ctx: Context): String? {
            return getPrefrenceWithKey(ctx, "login")
        }

        //################ Language #################
        // Callers treat every value other than "en" as Arabic, so with nothing stored the app is
        // in Arabic.
        fun getLanguage(mCtx: Context): String {
            return getPrefrenceWithKey(mCtx, "language") ?: "ar"
        }

        fun setLanguage(ctx: Context, lang: String) {
            SetPrefrenceWithKey(ctx, "language", lang)
        }

        // Sets the locale, and with it the layout direction ("ar" is right to left), on the
        // context's resources, so strings and layouts inflated afterwards follow it.
        fun ChangeLocal(ctx: Context, lang: String) {
            // Takes a bare language code such as "en" or "ar".
            val locale = Locale(lang)
            // Also sets the JVM default, so String.format and number formatting follow the chosen
            // language.
            Locale.setDefault(locale)
            val resources = ctx.resources
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            config.setLayoutDirection(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        // Applies the stored language to a screen; called before its layout is set.
        fun activitySetStyle(ctx: Context) {
            ChangeLocal(ctx, getLanguage(ctx))
        }

        //################ Selected country (written by Countries and the profile refresh) #################
        fun getCountryID(ctx: Context): String? {
            return getPrefrenceWithKey(ctx, "login_CityId")
        }

        fun getCountryCode(ctx: Context): String? {
            return getPrefrenceWithKey(ctx, "login_Code")
        }

        fun getMaxPhoneLength(ctx: Context): String? {
            return getPrefrenceWithKey(ctx, "login_PhoneNumberNo")
        }

        // Appended straight after a price: "150" + "KD"; "000 " + "KD" when there is none.
        fun getCountryCurrency(ctx: Context): String {
            val currency = if (getLanguage(ctx) == "en") getPrefrenceWithKey(ctx, "login_CurrencyEN")
            else getPrefrenceWithKey(ctx, "login_Currency")
            return currency ?: ""
        }

        //################ Network #################
        // mode "1" (a user action) also tells the user when there is no connection; "0" and ""
        // (screen loads) only answer.
        fun isConnection(ctx: Context, mode: String): Boolean {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            // activeNetworkInfo is null when there is no network at all, e.g. in airplane mode.
            val connected = info != null && info.isConnected
            // Only mode "1" shows the toast; the returned value is the same for every mode.
            if (!connected && mode == "1") {
                ShowToast(noInternetMessage(ctx), ctx)
            }
            return connected
        }

        // 401: the stored login is no longer accepted, so it is dropped and Login opens (it goes
        // on to Home after signing in). Other codes are left to the caller.
        fun CheckResponseCode(ctx: Context, code: Int) {
            // ctx must be an Activity, since it is cast to finish the task. A second 401 arriving
            // after the clear finds login "" and is ignored, so Login opens once.
            if (code == 401 && getPrefrenceWithKey(ctx, "login") == "true") {
                // Cleared to "" rather than removed; every check compares with "true", so either
                // works.
                SetPrefrenceWithKey(ctx, "login", "")
                SetPrefrenceWithKey(ctx, "access_token", "")
                val intent = Intent(ctx, Login::class.java)
                intent.putExtra("startActivityFlag", "yes")
                ctx.startActivity(intent)
                (ctx as Activity).finishAffinity()
            }
        }

        //################ Messages #################
        fun ShowToast(msg: String?, ctx: Context) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }

        fun CompleteData(ctx: Context) {
            ShowToast(ctx.resources.getString(R.string.CompleteData), ctx)
        }

        // Same text as the forms build by hand: "<CompleteData> , <item>".
        fun CompleteDataItem(ctx: Context, msg: String) {
            ShowToast(ctx.resources.getString(R.string.CompleteData) + " , " + msg, ctx)
        }

        fun emptyText(ctx: Context, tv: TextView) {
            tv.text = ctx.resources.getString(R.string.Empty)
        }

        fun noInternetText(ctx: Context, tv: TextView) {
            tv.text = noInternetMessage(ctx)
        }

        private fun noInternetMessage(ctx: Context): String {
            return if (getLanguage(ctx) == "en") "No internet connection" else "لا يوجد اتصال بالإنترنت"
        }

        //################ Checks #################
        fun isValidEmailId(email: String): Boolean {
            // matches() must cover the whole string, so leading or trailing spaces fail.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        // At least six characters.
        fun isValidPassword(password: String): Boolean {
            return password.length >= 6
        }

        // Digits only, at least six of them, and with the dial code's digits no more than the 15
        // an international number may have. The phone fields are already capped at the
        // country's length by the screens.
        fun isPhoneNumberValidate(number: String, countryCode: String): PhoneNumberValidate {
            // "+965" and "00965" both give "965", which leaves room for at most 12 number digits.
            val codeDigits = countryCode.filter { it.isDigit() }.trimStart('0')
            // Only ASCII 0-9: isDigit would also accept digits of other scripts, such as
            // Arabic-Indic ones.
            val valid = number.isNotEmpty() && number.all { it in '0'..'9' } &&
                    number.length >= 6 && codeDigits.length + number.length <= 15
            return PhoneNumberValidate(valid)
        }

        //################ Images #################
        // A null or blank url leaves the view's current image.
        fun showImageByUrl(url: String?, iv: ImageView, mCtx: Context) {
            if (url != null && url.trim() != "") {
                Picasso.get().load(url).into(iv)
            }
        }

        // Rounds a price to three decimals (fils): 2.5 * 3 gives 7.5.
        fun roundItem(value: Double): Double {
            // Removes double noise: 0.1 + 0.2 gives 0.3, not 0.30000000000000004. The Long from
            // Math.round is divided as a double.
            return Math.round(value * 1000.0) / 1000.0
        }

        //################ Sharing #################
        // Opens a WhatsApp chat with the number (digits with country prefix), or WhatsApp
        // Business when only that is installed; a missing number shows the Empty toast.
        fun whatsapp(activity: Activity, phone: String?) {
            if (phone != null && phone != "") {
                try {
                    val packageManager = activity.packageManager
                    // WhatsApp wins when both apps are installed. With neither installed, nothing
                    // happens and no toast shows.
                    if (isPackageInstalled("com.whatsapp", packageManager)) {
                        openWhatsApp(activity, phone, "com.whatsapp")
                    } else if (isPackageInstalled("com.whatsapp.w4b", packageManager)) {
                        openWhatsApp(activity, phone, "com.whatsapp.w4b")
                    }
                } catch (e: Exception) {
                }
            } else {
                ShowToast(activity.resources.getString(R.string.Empty), activity)
            }
        }

        private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
            return try {
                // Flags 0, since only existence matters; a missing package throws
                // NameNotFoundException.
                packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        private fun openWhatsApp(activity: Activity, phone: String, packageName: String) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, "" + activity.resources.getString(R.string.WelcomeFrom))
            // jid names the chat WhatsApp opens; the number is used exactly as given.
            sendIntent.putExtra("jid", "$phone@s.whatsapp.net")
            sendIntent.setPackage(packageName)
            // startActivity would throw with no matching activity, so the call is skipped instead.
            if (sendIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(sendIntent)
            }
        }

        fun shareTextUrl(ctx: Context, subject: String, title: String, text: String) {
            ImportantFunctions.shareTextUrl(ctx, subject, title, text)
        }
    }

    object ImportantFunctions {
        // Share chooser for a text; subject and chooser title may be empty.
        fun shareTextUrl(ctx: Context, subject: String, title: String, text: String) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, subject)
            share.putExtra(Intent.EXTRA_TEXT, text)
            // The chooser asks the user each time, even when a default app for text is set.
            ctx.startActivity(Intent.createChooser(share, title))
        }
    }

    object dialoges {
        // Full-screen dialog showing the image at url; a tap on it closes the dialog.
        fun ShowImageDialoge(activity: Activity, url: String?) {
            val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val imageView = ImageView(activity)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            dialog.setContentView(imageView)
            Urls_Functions.showImageByUrl(url, imageView, activity)
            // Besides this tap, only the back key closes the dialog.
            imageView.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }
}
