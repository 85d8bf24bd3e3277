/*
 * Shows sub-categories as text-only rows from item_top_recyclerview. Tapping a row opens AllAds
 * for that sub-category. Binding sets the click first and the localized name second. The click
 * reads the name back from the TextView at tap time, so the extra carries whatever the label shows
 * then.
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

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SubCategory
import com.torvania.bazar.R
import com.torvania.bazar.Views.AllAds

class TopSubCategoriesAdapter(
    internal var mCtx: Context,
    internal var heroList: List<SubCategory>
) :
    RecyclerView.Adapter<TopSubCategoriesAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var Item: LinearLayout
        var title: TextView

        init {
            title = itemView.findViewById(R.id.title)
            Item = itemView.findViewById(R.id.Item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        // With a null parent, the row root's layout_ attributes are not applied against the
        // RecyclerView, and the row gets default layout params instead.
        val view: View = LayoutInflater.from(mCtx)
            .inflate(R.layout.item_top_recyclerview, null, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AllAds::class.java)
            // Sends the id as a String, like the SubCategoryId extra that SubSubAdapter sends to
            // AllAds, so one reader in AllAds serves both.
            intent.putExtra("SubCategoryId",heroList[position].subCategoryId.toString()+"")
            intent.putExtra("SubCategoryName",holder.title.text.toString())
            mCtx.startActivity(intent)
        }

        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en")
        {
            holder.title.text = heroList[position].subCategoryNameEN
        }
        else
        {
            holder.title.text = heroList[position].subCategoryNameAR
        }

    }

    override fun getItemCount(): Int {
        return heroList.size
    }

}
