/*
 * Binds FeaturesModel entries to checkbox rows, showing name, description and price in English
 * when the app language is "en" and from the non-EN fields otherwise. Checking or unchecking a row
 * posts "1" or "2" on the default EventBus and stores the choice in the item's isUsed, which the
 * next bind reads back into the box. Items marked isSelected cannot be picked: the box is turned
 * back off with a toast. The list is changed in place, so its owner sees the isUsed flags.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.FeaturesModel
import com.torvania.bazar.R

import org.greenrobot.eventbus.EventBus

class MakeAdSpecialAdapter(internal var mCtx: Context, internal var heroList: List<FeaturesModel>) : RecyclerView.Adapter<MakeAdSpecialAdapter.HeroViewHolder>() {
    val REQUEST_CODE = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val v = LayoutInflater.from(mCtx).inflate(R.layout.item_make_ad_special, parent, false)
        return HeroViewHolder(v)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        val currency =
            if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") heroList[position].currencyEN else heroList[position].currency


        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {
            holder.nameText.text = heroList[position].featureNameEN
            holder.descriptionText.text = heroList[position].featureDescriptionEN
        } else {
            holder.nameText.text = heroList[position].featureNameAR
            holder.descriptionText.text = heroList[position].featureDescription
        }

        // With a featurePrice of 25 this gives "25 " followed by the currency picked above for the
        // same language.
        holder.priceText.text =
            heroList[position].featurePrice.toString() + " " + currency


        // The old listener is dropped first, so restoring a recycled checkbox from isUsed does not
        // fire it for the item it was bound to before.
        holder.nameText.setOnCheckedChangeListener(null)
        holder.nameText.isChecked = heroList[position].isUsed

        // Any String subscriber on the default EventBus gets "1" for a check and "2" for an
        // uncheck, and this post comes before the isSelected check below.
        holder.nameText.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                EventBus.getDefault().post("1");

            } else {

                EventBus.getDefault().post("2");


            }








            // Setting isChecked to false here runs this listener again with false, so a "1" is
            // followed by a "2" and isUsed ends false.
            if (heroList[position].isSelected) {
                holder.nameText.isChecked = false
                heroList[position].isUsed = false
                Toast.makeText(mCtx, " " + mCtx.resources
                    .getString(R.string.ItAlreadyAdded), Toast.LENGTH_LONG).show()

            } else {
                if (isChecked) {
                    heroList[position].isUsed = true
                } else heroList[position].isUsed = false


            }

        }


    }


    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: CheckBox

        var descriptionText: TextView
        var priceText: TextView
        init {
            nameText = itemView.findViewById(R.id.nameText)
             descriptionText = itemView.findViewById(R.id.descriptionText)
            priceText = itemView.findViewById(R.id.PriceText)

        }

    }
}
