package com.torvania.bazar.Views

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.R

/**
 * Full-screen view of one image; the "image" extra holds its URL (SlidingImageOffer_Adapter).
 * A tap on the image closes the screen.
 */
class ZoomInOutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView so the layout is inflated with whatever it applies.
        Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_zoom_in_out)

        val imageView = findViewById<ImageView>(R.id.zoomImage)
        // A missing "image" extra passes a null URL on to showImageByUrl.
        Urls_Functions.showImageByUrl(intent.getStringExtra("image"), imageView, this)
        imageView.setOnClickListener { finish() }
    }
}
