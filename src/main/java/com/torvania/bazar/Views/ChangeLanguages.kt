/*
 * Lets the user choose between English and Arabic, and stores the choice only when Save is
 * pressed. onCreate reads the stored language and highlights the matching button with the filled
 * capsule drawable and white text, while the other button gets no background and black text. Each
 * language button repeats that styling and updates the local lang. Save writes lang through
 * setLanguage and relaunches splashscreen, and Back leaves without storing anything.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import kotlinx.android.synthetic.main.activity_change_languages.*

class ChangeLanguages : AppCompatActivity() {
    lateinit var context: Context
    // Runs the default back handling, then the Animatoo back transition, then finish; the back
    // arrow in onCreate also calls this.
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_change_languages)
        context = this@ChangeLanguages
        // The !! throws if no language is stored.
        var lang =  GeneralClass.Urls_Functions.getLanguage(context)!!

        // Any stored value other than "en" falls to the Arabic branch. For example, a stored "fr"
        // ends with lang = "ar" and the Arabic button highlighted, so Save would store "ar".
        if (lang == "en"){
            lang = "en"
            English.background = ContextCompat.getDrawable(context, R.drawable.capsule_main_color_solid)
            English.setTextColor(resources.getColor(R.color.white))

            Arabic.background = null
            Arabic.setTextColor(resources.getColor(R.color.black))

        }else {
            lang = "ar"

            Arabic.background = ContextCompat.getDrawable(context, R.drawable.capsule_main_color_solid)
            Arabic.setTextColor(resources.getColor(R.color.white))

            English.background = null
            English.setTextColor(resources.getColor(R.color.black))

        }
        // Leaving this way discards any choice not yet saved.
        back.setOnClickListener {
            onBackPressed()
        }
        English.setOnClickListener {
            lang = "en"
            English.background = ContextCompat.getDrawable(context, R.drawable.capsule_main_color_solid)
            English.setTextColor(resources.getColor(R.color.white))

            Arabic.background = null
            Arabic.setTextColor(resources.getColor(R.color.black))
        }
        Arabic.setOnClickListener {
            lang = "ar"

            Arabic.background = ContextCompat.getDrawable(context, R.drawable.capsule_main_color_solid)
            Arabic.setTextColor(resources.getColor(R.color.white))

            English.background = null
            English.setTextColor(resources.getColor(R.color.black))

        }
        Save.setOnClickListener {
            // lang holds whichever button was tapped last, or the normalised stored value if
            // neither was tapped.
            GeneralClass.Urls_Functions.setLanguage(this@ChangeLanguages,lang)
            startActivity(Intent(this@ChangeLanguages, splashscreen::class.java))
            // finishAffinity removes this and the earlier activities in the task, so the app
            // restarts from the splash screen.
            finishAffinity()
        }
    }
}
