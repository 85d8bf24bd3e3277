package com.torvania.bazar.Views

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.R

/**
 * Launcher: applies the stored language, then opens Countries while no country has been chosen
 * (the "country" preference that CountriesAdapter writes), otherwise Home.
 */
class splashscreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Urls_Functions.activitySetStyle(this)
        // Any stored language other than "en" falls back to Arabic, as in Countries.
        if (Urls_Functions.getLanguage(this) == "en") {
            Urls_Functions.ChangeLocal(this, "en")
        } else {
            Urls_Functions.ChangeLocal(this, "ar")
        }
        setContentView(R.layout.activity_splashscreen)

        val country = Urls_Functions.getPrefrenceWithKey(this, "country")
        if (country == null || country == "") {
            startActivity(Intent(this, Countries::class.java))
        } else {
            startActivity(Intent(this, Home::class.java))
        }
        finish()
    }
}
