/*
 * Entry screen with two actions: SignIn opens Login and Register opens RegisterActivity, each
 * started on top of this screen. Back runs the default handling, plays the back transition and
 * finishes.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo

class MainActivity : AppCompatActivity() {

    lateinit var context: Context
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_main)
        context = this

        // This screen stays in the back stack, so leaving Login returns here.
        findViewById<CustomTextView>(R.id.SignIn).setOnClickListener {

            startActivity(Intent(this, Login::class.java))

        }

        findViewById<CustomTextView>(R.id.Register).setOnClickListener {

            startActivity(Intent(this, RegisterActivity::class.java))

        }
    }
}
