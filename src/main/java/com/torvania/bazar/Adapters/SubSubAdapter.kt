/*
 * Shows sub-categories as cards from item_sub_cat, each with a name picked by the app language and
 * an image loaded from a URL. HeroViewHolder looks up the card's views once when the row is
 * created. onBindViewHolder fills those views and sets a click that opens AllAds with the
 * sub-category's name and id.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SubCategory
import com.torvania.bazar.R
import com.torvania.bazar.Views.AllAds
import com.skydoves.elasticviews.ElasticLayout

class SubSubAdapter(
    internal var mCtx: Context,
    internal var heroList: List<SubCategory>
) :
    RecyclerView.Adapter<SubSubAdapter.HeroViewHolder>() {

    /**
     * Looks up the views once per inflated row, so each rebind reuses them instead of searching
     * the view tree again.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var imageView: ImageView
        var Item: ElasticLayout

        init {
            nameText = itemView.findViewById(R.id.nameText)
            imageView = itemView.findViewById(R.id.imageView)
            Item = itemView.findViewById(R.id.Item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx)
            .inflate(R.layout.item_sub_cat, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // This is read once per bind and reused by the click below, so the shown name and the name
        // sent match. Any value other than "en" falls to the Arabic name.
        val language = GeneralClass.Urls_Functions.getLanguage(mCtx)
        if (language == "en") {
            holder.nameText.text = heroList[position].subCategoryNameEN
        } else {
            holder.nameText.text = heroList[position].subCategoryNameAR
        }
        GeneralClass.Urls_Functions.showImageByUrl(
            heroList[position].imageBank.imageURL,
            holder.imageView,mCtx)

        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AllAds::class.java)
            if (language == "en") {
                intent.putExtra("SubCategoryName", heroList[position].subCategoryNameEN)
            } else {
                intent.putExtra("SubCategoryName", heroList[position].subCategoryNameAR)

            }
            // The id is put as a String extra, so AllAds has to read it with a string getter.
            intent.putExtra("SubCategoryId", heroList[position].subCategoryId.toString() + "")
            mCtx.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

}
