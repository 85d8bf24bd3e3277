/*
 * Feeds a ViewPager one page per SliderAd. instantiateItem inflates the page layout, loads the
 * ad's image URL into its ImageView and sets a tap that opens AdDetails for that ad. It then adds
 * the page to the container and returns the page view itself as the key object. destroyItem and
 * isViewFromObject depend on that key being the view. No pager state is saved, and restoring state
 * does nothing.
 */
package com.torvania.bazar.Slider

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SliderAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails

/**
 * Home page slider of ads; tapping an image opens that ad.
 */
class SlidingImage_Adapter(private val context: Context, private val imageModelArrayList: List<SliderAd>) :
    PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imageModelArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.slidingimages_without_curve_layout, view, false)!!
        val imageView = imageLayout.findViewById<View>(R.id.image) as ImageView
        val sliderAd = imageModelArrayList[position]
        GeneralClass.Urls_Functions.showImageByUrl(sliderAd.FileBank?.fileURL, imageView, context)
        imageView.setOnClickListener {
            val intent = Intent(context, AdDetails::class.java)
            // Concatenating with "" sends the id as a String extra, so the receiving screen has to
            // read it with getStringExtra, not as a number.
            intent.putExtra("AdId", "" + sliderAd.AdId)
            context.startActivity(intent)
        }
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun saveState(): Parcelable? {
        return null
    }
}
