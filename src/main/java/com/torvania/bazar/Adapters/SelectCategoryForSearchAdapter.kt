/*
 * Shows the categories as a list of radio buttons, labelled in English or Arabic depending on
 * Urls_Functions.getLanguage. A row starts checked when its categoryId matches the
 * "Shared_CategoryId" value already saved in shared preferences. Tapping a row makes it the only
 * selected entry and saves its id and label. It also sets the sub-category and sub-sub-category
 * ids to 0, then closes the host screen, so mCtx must be an Activity.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.R

class SelectCategoryForSearchAdapter(internal var mCtx: Context, internal var heroList: List<Categories>) : RecyclerView.Adapter<SelectCategoryForSearchAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        val prefs = mCtx!!.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)

        // The contains check stops the default 0 from matching a category whose id is 0 when
        // nothing has been saved yet. This only sets the flag to true, so a flag set earlier on
        // the model stays set.
        if ((prefs.contains("Shared_CategoryId")) && ((heroList!![position].categoryId) == prefs.getInt("Shared_CategoryId", 0))){
            heroList!![position].selected = true
        }

        if (Urls_Functions.getLanguage(mCtx).equals("en")) {
            holder.nameText.text = heroList!![position].categoryNameEN
        }else{
            holder.nameText.text = heroList!![position].categoryNameAR
        }


        // The listener is set again on each bind and keeps the position from that bind, so a tap
        // acts on the item the row showed when it was last bound.
        holder.nameText.setOnClickListener {
            // Every flag is cleared first so that only one item is marked selected across the
            // whole list.
            for (i in 0..heroList!!.size - 1) {
                heroList!![i].selected = false
            }
            heroList!![position].selected = true
            notifyDataSetChanged()

            val name = if (Urls_Functions.getLanguage(mCtx).equals("en")){
                heroList!![position].categoryNameEN.toString()
            }else{
                heroList!![position].categoryNameAR.toString()
            }

            // This cast throws ClassCastException if the adapter was built with a non-Activity
            // context.
            val activity = mCtx as Activity

            var editor = mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor.putInt("Shared_CategoryId", heroList!![position].categoryId)
            // Picking a new category makes any saved sub-category choices invalid, so both levels
            // are stored as 0.
            editor.putInt("Shared_SubCategoryId", 0)
            editor.putInt("Shared_SubSubCategoryId", 0)
            editor.putString("Shared_CategoryName", name)
            editor.apply()

            activity.finish()

        }

        // Both branches are needed because a recycled holder keeps the checked state of whatever
        // row it showed before.
        if (heroList!![position].selected){
            holder.nameText.isChecked = true
        }else{
            holder.nameText.isChecked = false
        }

    }

    override fun getItemCount(): Int {
        return heroList!!.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var nameText: RadioButton

        init {
            nameText = itemView.findViewById(R.id.nameText)
        }
    }

}
