/*
 * Builds the pages of a ViewPager of product images from `ProductFileBank` entries. Each page
 * loads its file URL into an image view, and a tap opens `ZoomInOutActivity` with that URL under
 * the "image" extra. Pages are created and detached on demand, and no state is saved.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.Views.ZoomInOutActivity
import com.torvania.bazar.shopMpdels.ProductFileBank

class SlidingImageOffer_Adapter(private val context: Context, private val imageModelArrayList: List<ProductFileBank>) :
    PagerAdapter() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are the layouts returned by `instantiateItem`, so the object is cast to View and
        // removed.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imageModelArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.slidingimages_without_curve_layout, view, false)!!
        val imageView = imageLayout
            .findViewById<View>(R.id.image) as ImageView
        // A null or empty URL skips loading, and the view keeps whatever the layout shows by
        // default.
        if (imageModelArrayList[position].fileURL != null && !imageModelArrayList[position].fileURL.equals("")) {
             GeneralClass.Urls_Functions.showImageByUrl(
                    imageModelArrayList[position].fileURL, imageView, context
            )
        }
        imageView.setOnClickListener {
            val intent = Intent(context, ZoomInOutActivity::class.java)
            // String concatenation always yields a non-null extra; a null `fileURL` becomes the
            // text "null".
            intent.putExtra("image", "" + imageModelArrayList[position].fileURL)
            context.startActivity(intent)
        }
        // The page is inserted at index 0 and also returned as the key checked by
        // `isViewFromObject`.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    /**
     * Null means nothing is saved, and `restoreState` ignores its input.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
