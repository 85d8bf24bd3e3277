/*
 * Binds each MostViewedAd to an inflated row showing a price or featured label, a title in the
 * current language, an image, and a click that opens AdDetails. The isFeatured flag is fixed at
 * construction and swaps every row's price for the featured string. Language and currency are read
 * from Urls_Functions on every bind, so a change there appears on the next rebind.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails

internal class ScrollRightHomePageAdAdapter(
    internal var mCtx: Context,
    internal var heroList: List<MostViewedAd>,
    internal var isFeatured: Boolean
) : RecyclerView.Adapter<ScrollRightHomePageAdAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_home_page_ad_scroll_rigth, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        if (isFeatured) {
            holder.costText.text = mCtx.resources.getString(R.string.FeaturedAd)
            // Context.getColor exists only from API 23, so on older devices the featured label
            // keeps the layout's text color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.costText.setTextColor(mCtx.getColor(R.color.mainColor))
            }
        } else {
            // A null price shows placeholder digits, a space and the currency. A set price is
            // joined to the currency with no space, e.g. 250 gives "250" followed directly by the
            // currency text.
            if (heroList[position].adPrice == null) {
                holder.costText.text = "000 " + Urls_Functions.getCountryCurrency(mCtx)
            } else {
                holder.costText.text =
                    heroList[position].adPrice.toString() + Urls_Functions.getCountryCurrency(mCtx)
            }
        }

        // When the language is "en" this shows TitleEN, otherwise Title.
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            holder.textView.text = heroList[position].titleEN
        } else {
            holder.textView.text = heroList[position].title
        }
        // When fileBank is null no image load happens, so the ImageView keeps whatever it last
        // displayed.
        var imgUrl: String?
        if (heroList[position].fileBank != null) {
            imgUrl = heroList[position].fileBank!!.fileURL
            Urls_Functions.showImageByUrl(imgUrl, holder.img, mCtx)
        }
        holder.item.setOnClickListener {
            val intent = Intent(mCtx, AdDetails::class.java)
            // Both extras are sent as strings, e.g. isLoved true becomes "true", so AdDetails must
            // read them as strings.
            intent.putExtra("AdId", heroList[position].adId.toString())
            intent.putExtra("IsLoved", heroList[position].isLoved.toString())
            mCtx.startActivity(intent)
        }
    }


    override fun getItemCount(): Int {
        return heroList.size
    }


    /**
     * Looks up the four views once per inflated row, so binding a recycled row does not search the
     * view tree again.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView
        var costText: TextView
        var img: ImageView
        var item: LinearLayout

        init {
            textView = itemView.findViewById(R.id.textView)
            costText = itemView.findViewById(R.id.CostText)
            img = itemView.findViewById(R.id.Img)
            item = itemView.findViewById(R.id.Item)
        }
    }
}
