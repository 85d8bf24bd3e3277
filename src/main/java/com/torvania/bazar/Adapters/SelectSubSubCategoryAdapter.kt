/*
 * Shows each sub-subcategory as a radio row in English or Arabic and records the tapped one in
 * shared preferences as the last step of the category choice. Binding checks a row when its id
 * equals the stored Shared_SubSubCategoryId. A tap makes that row the only selected item, asks the
 * hosting activity to close and then writes the id and name. SelectSubCategoryAdapter resets this
 * stored id to 0 whenever a new subcategory is picked.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SubSubCategories
import com.torvania.bazar.R

class SelectSubSubCategoryAdapter(internal var mCtx: Context, internal var heroList: List<SubSubCategories>, internal var CategoryId: String, internal var CategoryName: String, internal var SubCategoryId: String) : RecyclerView.Adapter<SelectSubSubCategoryAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: RadioButton
        init {
            nameText = itemView.findViewById(R.id.nameText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    val REQUEST_CODE = 1
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        val prefs = mCtx.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        // contains short-circuits the check, so the 0 default is compared only when a value has
        // actually been stored.
        if (prefs.contains("Shared_SubSubCategoryId") && heroList[position].subSubCategoryId == prefs.getInt("Shared_SubSubCategoryId", 0)) {
            heroList[position].selected = true
        }


        var language = GeneralClass.Urls_Functions.getLanguage(mCtx)
        if (language == "en") {
            holder.nameText.text = heroList[position].subSubCategoryNameEN
        } else {
            holder.nameText.text = heroList[position].subSubCategoryNameAR
        }
        holder.nameText.setOnClickListener {
            for (i in 0..heroList.size - 1) {
                heroList[i].selected = false
            }
            heroList[position].selected = true
            // finish only asks the activity to close and does not stop this listener, so the
            // preferences below are still written. The cast throws if the context is not an
            // Activity.
            notifyDataSetChanged()
            (mCtx as Activity).finish()

            var Category_title = ""
            if (language == "en") {
                Category_title = heroList[position].subSubCategoryNameEN.toString()
            } else {
                Category_title = heroList[position].subSubCategoryNameAR.toString()
            }
            val CategoryNewId = heroList[position].subSubCategoryId

            val editor = mCtx.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            // The !! throws on a null id after finish has already been requested, and in that case
            // neither the id nor the name is stored.
            editor.putInt("Shared_SubSubCategoryId", CategoryNewId!!)
            editor.putString("Shared_SubSubCategoryName", Category_title)
            editor.apply()

        }
        // Sets the state on every bind because reused rows would otherwise keep an earlier item's
        // checked state.
        if (heroList[position].selected == true) {
            holder.nameText.isChecked = true
        } else {
            holder.nameText.isChecked = false
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }
}
