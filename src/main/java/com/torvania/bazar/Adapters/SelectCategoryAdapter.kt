/*
 * Shows categories as radio buttons with the same save-and-preselect pattern, keyed on
 * Shared_CategoryId. A tap marks one category, stores its id and localized name, resets both
 * subcategory ids to 0, and, when the context is a SelectCategory, asks it to load that category's
 * subcategories. Unlike the area list, the screen stays open, so the refreshed list shows the new
 * check.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.R
import com.torvania.bazar.Views.SelectCategory

internal class SelectCategoryAdapter(
    internal var mCtx: Context,
    internal var heroList: List<Categories>
) : RecyclerView.Adapter<SelectCategoryAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // contains is checked first because getInt returns 0 when the key is missing, which would
        // otherwise match a category with id 0.
        val prefs: SharedPreferences =
            mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        // Preselect the category that was saved last time
        if (prefs.contains("Shared_CategoryId") && heroList[position].categoryId == prefs.getInt(
                "Shared_CategoryId",
                0
            )
        ) {
            heroList[position].selected = true
        }
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            holder.nameText.text = heroList[position].categoryNameEN
        } else {
            holder.nameText.text = heroList[position].categoryNameAR
        }
        holder.nameText.setOnClickListener {
            // The range covers every index. For an empty list it is 0..-1, which runs no
            // iterations.
            for (i in 0..heroList.size - 1) {
                heroList[i].selected = false
            }
            heroList[position].selected = true
            notifyDataSetChanged()
            val CategoryName: String?

            if (Urls_Functions.getLanguage(mCtx) == "en") {
                CategoryName = heroList[position].categoryNameEN.toString()
            } else {
                CategoryName = heroList[position].categoryNameAR.toString()
            }
            val con = mCtx as Activity
            val prefs = mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt("Shared_CategoryId", heroList[position].categoryId)
            // Resetting both deeper levels to 0 drops any subcategory picked under the previously
            // chosen category.
            prefs.putInt("Shared_SubCategoryId", 0)
            prefs.putInt("Shared_SubSubCategoryId", 0)
            prefs.putString("Shared_CategoryName", CategoryName)
            prefs.apply()
            // subCategories is called only when hosted by SelectCategory. The id goes as text,
            // e.g. 12 becomes "12".
            if (mCtx is SelectCategory) {
                (mCtx as SelectCategory).subCategories(
                    mCtx,
                    heroList[position].categoryId.toString() + "",
                    CategoryName
                )
            }
        }


        // Setting both states explicitly keeps recycled rows from showing a stale check.
        if (heroList[position].selected) {
            holder.nameText.isChecked = true
        } else {
            holder.nameText.isChecked = false
        }
    }


    override fun getItemCount(): Int {
        return heroList.size
    }


    /**
     * Caches the single RadioButton per inflated row, and it serves as both the label and the tap
     * target.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: RadioButton

        init {
            nameText = itemView.findViewById(R.id.nameText)
        }
    }
}
