/*
 * Binds a list of MostViewedAd items to vertical rows that show a price with the country currency,
 * a title picked by app language, and the first image of the ad. Tapping a row opens AdDetails
 * with the ad id and favourite state as string extras. A touch listener also passes the holder to
 * a drag-start listener on each ACTION_DOWN.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails
import com.torvania.bazar.test.OnStartDragListener

class VerticalImageAdAdapter(internal var mCtx: Context, internal var heroList: List<MostViewedAd>) : RecyclerView.Adapter<VerticalImageAdAdapter.HeroViewHolder>() {
    /**
     * Stays null unless assigned, and the touch listener checks for null before each call, so no
     * drag start is reported in that case.
     */
    private var mDragStartListener: OnStartDragListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_vertical_ad, parent, false)
        return HeroViewHolder(view)
    }

    /**
     * Sets every text field on each bind, so a recycled row never keeps an old price or title.
     */
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // With no price the row shows "000 " plus the currency. Otherwise the price is joined
        // straight to the currency with no space, so a price of 250 shows as "250" followed by the
        // currency.
        if (heroList[position].adPrice == null)
        {
            holder.CostText.text="000 "+ Urls_Functions.getCountryCurrency(mCtx)
        }
        else
        {
            holder.CostText.text = ""+ heroList[position].adPrice +Urls_Functions.getCountryCurrency(mCtx)
        }
        // The English title is used only when the language code is exactly "en". Any other value
        // falls back to title.
        if (Urls_Functions.getLanguage(mCtx)=="en"){
            holder.textView.text= heroList[position].titleEN}
        else{
            holder.textView.text= heroList[position].title}
        // Only the first file bank is shown. If the list is null or empty, no image is loaded for
        // this bind.
        if (heroList[position].fileBanks != null && heroList[position].fileBanks!!.size > 0) {
            Urls_Functions.showImageByUrl(heroList[position].fileBanks!![0].fileURL, holder.Img, mCtx)
        }

        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AdDetails::class.java)
            //Send the ad id and its favourite state to the details screen
            intent.putExtra("AdId",  heroList[position].adId.toString())
            // Both extras are sent as strings, so AdDetails must read them with string getters and
            // parse them itself.
            intent.putExtra("IsLoved",  heroList[position].isLoved.toString())
            mCtx.startActivity(intent)
        }


       // Returning false leaves the touch event unconsumed, so the click listener above still
       // fires after a press.
       holder.Item.setOnTouchListener { v, event ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                if (mDragStartListener != null) {
                    mDragStartListener!!.onStartDrag(holder)
                }

            }
            false
        }


    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    /**
     * Looks up the four row views once per inflated row, so binding does no further view searches.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.textView)
        var CostText: TextView = itemView.findViewById(R.id.CostText)
        var Img: ImageView = itemView.findViewById(R.id.Img)
        var Item: LinearLayout = itemView.findViewById(R.id.Item)

    }

}
