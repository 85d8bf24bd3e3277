/*
 * Feeds a ViewPager with one image page per FileBank in the list. instantiateItem inflates a page,
 * loads its image and attaches it to the container, returning the page view as the key that
 * isViewFromObject compares and destroyItem removes.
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
import com.torvania.bazar.Models.FileBank
import com.torvania.bazar.R
import com.torvania.bazar.Views.ZoomInOutActivity

/**
 * Pager of an ad's images; tapping one opens it in ZoomInOutActivity, as the product pager does.
 */
class SlidingDetailsAdapter(private val context: Context, private val imageModelArrayList: List<FileBank>) :
    PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imageModelArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        // Inflated unattached and then added by hand below, because the pager expects
        // instantiateItem to add the page itself.
        val imageLayout = inflater.inflate(R.layout.slidingimages_without_curve_layout, view, false)!!
        val imageView = imageLayout.findViewById<View>(R.id.image) as ImageView
        val fileURL = imageModelArrayList[position].fileURL
        GeneralClass.Urls_Functions.showImageByUrl(fileURL, imageView, context)
        imageView.setOnClickListener {
            val intent = Intent(context, ZoomInOutActivity::class.java)
            // A null fileURL is sent as the text "null", since the concatenation turns it into
            // that string.
            intent.putExtra("image", "" + fileURL)
            context.startActivity(intent)
        }
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * No page state is kept, so after a restore the pager rebuilds its pages from the list.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun saveState(): Parcelable? {
        return null
    }
}
