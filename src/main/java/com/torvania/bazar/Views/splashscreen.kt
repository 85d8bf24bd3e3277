package com.torvania.bazar.Views

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions

/**
 * Launcher: applies the stored language, then opens Countries while no country has been chosen
 * (the "country" preference that CountriesAdapter writes), otherwise Home.
 */
class splashscreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Urls_Functions.activitySetStyle(this)
        val country = Urls_Functions.getPrefrenceWithKey(this, "country")
        // A key that was never written and an empty value both count as no country chosen.
        if (country == null || country == "") {
            startActivity(Intent(this, Countries::class.java))
        } else {
            startActivity(Intent(this, Home::class.java))
        }
        // Finishing here means Back from the next screen leaves the app instead of returning to
        // this blank launcher.
        finish()
    }
}
