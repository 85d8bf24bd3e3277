/*
 * Shows sub-sub-categories as text rows from item_top_recyclerview and opens AdsWithSubSub for the
 * tapped one. As in the sub-category strip, the click is set before the label and reads the label
 * at tap time. This way the name extra matches the localized text on screen.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds.SubSubCategory
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdsWithSubSub

class TopSubSubCategoriesAdapter(
    internal var mCtx: Context,
    internal var heroList: List<SubSubCategory>
) :
    RecyclerView.Adapter<TopSubSubCategoriesAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var Item: LinearLayout
        var title: TextView

        init {
            title = itemView.findViewById(R.id.title)
            Item = itemView.findViewById(R.id.Item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        // A null parent leaves the row root's layout_ attributes unapplied, so the row gets
        // default layout params.
        val view: View = LayoutInflater.from(mCtx)
            .inflate(R.layout.item_top_recyclerview, null, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AdsWithSubSub::class.java)
            intent.putExtra("SubSubCategoryNameStr",holder.title.text.toString())
            // Unlike the sub-category adapters, this puts the id with no toString, so
            // AdsWithSubSub must read the extra with the getter for subSubCategoryId's own type.
            intent.putExtra("SubSubCategoryID",heroList[position].subSubCategoryId)
            mCtx.startActivity(intent)
        }

        // Any language value other than "en" shows the Arabic name.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en")
        {
            holder.title.text = heroList[position].subSubCategoryNameEN
        }
        else
        {
            holder.title.text = heroList[position].subSubCategoryNameAR
        }

    }

    override fun getItemCount(): Int {
        return heroList.size
    }

}
