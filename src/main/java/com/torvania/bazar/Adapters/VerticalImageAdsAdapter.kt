/*
 * Shows a list of MostViewedAd items as image-only tiles inflated from item_images_ad. Each tile
 * loads the first image of the ad, and a tap opens AdDetails with the ad id and favourite state as
 * string extras, as in the vertical ad rows.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails

class VerticalImageAdsAdapter(internal var mCtx: Context, internal var heroList: List<MostViewedAd>) : RecyclerView.Adapter<VerticalImageAdsAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_images_ad, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        // Only the first file bank's URL is used. If fileBanks is null or empty, the image view is
        // left untouched for this bind.
        if (heroList[position].fileBanks != null && heroList[position].fileBanks!!.size > 0) {
            Urls_Functions.showImageByUrl(heroList[position].fileBanks!![0].fileURL, holder.Img, mCtx)
        }

        // The extras are the same keys and string format the vertical ad rows send, so AdDetails
        // handles both lists the same way.
        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AdDetails::class.java)
            //Send the ad id and its favourite state to the details screen
            intent.putExtra("AdId",  heroList[position].adId.toString())
            intent.putExtra("IsLoved",  heroList[position].isLoved.toString())
            mCtx.startActivity(intent)
        }




    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    /**
     * Holds only the image and the clickable container, because this layout has no text fields.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var Img: ImageView = itemView.findViewById(R.id.Img)
        var Item: LinearLayout = itemView.findViewById(R.id.Item)

    }

}
