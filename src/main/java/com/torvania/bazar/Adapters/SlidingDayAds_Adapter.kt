/*
 * Builds the pages of a daily-ads ViewPager from a list of `TodayShowModel`. Each page loads its
 * image from a URL. A tap either opens the item's external link or, for in-app items, goes to
 * `Balances` when the stored "login" preference is "true" and to `Login` otherwise. No pager state
 * is saved or restored.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.TodayShowModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.Balances
import com.torvania.bazar.Views.Login
import com.torvania.bazar.animationHelpers.Animatoo

class SlidingDayAds_Adapter(private val context: Context, private val imageModelArrayList: List<TodayShowModel>) :
    PagerAdapter() {
    /**
     * The inflater is created once from the constructor context and reused for every page.
     */
    private val inflater: LayoutInflater


    init {
        inflater = LayoutInflater.from(context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are the root views returned by `instantiateItem`, so the object is cast back to a
        // View and detached.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imageModelArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        // The layout is not attached on inflate; it is added to the container explicitly below.
        val imageLayout = inflater.inflate(R.layout.item_day_ads, view, false)!!
        val imageView = imageLayout
            .findViewById<View>(R.id.image) as ImageView
        val watchs = imageLayout
            .findViewById<View>(R.id.watchs) as TextView
        if (imageModelArrayList[position].image != null) {
            if (imageModelArrayList[position].image != null) {
                    // Prefixing with "" hands the helper the image value as a String.
                    GeneralClass.Urls_Functions.showImageByUrl(
                        "" + imageModelArrayList[position].image, imageView, context
                    )
            }
        }
        val id: Int = imageModelArrayList[position].todayShowId
        imageView.setOnClickListener {
            // `navigateToLink` chooses between opening an external URL and navigating within the
            // app.
            if (imageModelArrayList[position].navigateToLink) {
                val link: String? = imageModelArrayList[position].link
                // A link is used only when it is non-null, non-empty and not the literal text
                // "null".
                if (link != null && link.isEmpty() == false && link != "null") {
                    // Any exception from starting the viewer, such as no app handling the URI, is
                    // caught and ignored.
                    try {
                        val openURL = Intent(Intent.ACTION_VIEW)
                        openURL.data = Uri.parse(link)
                        context.startActivity(openURL)
                    } catch (ex: Exception) {
                    }
                }
            } else if (imageModelArrayList[position].navigateToLink == false) {

                        // The context is cast to Activity here, so this branch needs the adapter
                        // to be built with an Activity. The flag must equal "true" exactly, case
                        // included.
                        if (GeneralClass.Urls_Functions.getPrefrenceWithKey(context as Activity, "login")
                                .equals("true", ignoreCase = false)) {
                            context.startActivity(Intent(context, Balances::class.java))
                            // The split transition runs only on the `Balances` path.
                            Animatoo.animateSplit(context)
                        } else {
                            context.startActivity(Intent(context, Login::class.java))
                        }

            }
        }
        // Each page is inserted at index 0 of the container.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This is an identity check that pairs with `instantiateItem` returning the inflated
        // layout itself.
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    /**
     * Returning null means the pager keeps no saved state, and `restoreState` ignores what it
     * receives.
     */
    override fun saveState(): Parcelable? {
        return null
    }

}
