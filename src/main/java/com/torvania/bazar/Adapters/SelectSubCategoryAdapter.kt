/*
 * Shows each subcategory as a radio row labelled in English or Arabic, and keeps the chosen one in
 * shared preferences. Binding marks a row checked when its id matches the stored
 * Shared_SubCategoryId or its selected flag is already set. A tap clears every flag, sets this
 * row's flag and redraws the list. It then stores the id and name, resets the sub-subcategory id
 * to 0, and passes the id and title to the hosting SelectSubCategory screen so it can load the
 * next level.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.SubCategories
import com.torvania.bazar.R
import com.torvania.bazar.Views.SelectSubCategory

class SelectSubCategoryAdapter(internal var mCtx: Context, internal var heroList: List<SubCategories>, internal var CategoryId: String, internal var CategoryName: String) : RecyclerView.Adapter<SelectSubCategoryAdapter.HeroViewHolder>() {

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

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        val prefs = mCtx.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        // The stored id only sets a flag here and never clears one, so a matching row is selected
        // on every bind. For example, a stored 7 checks the row whose subCategoryId is 7.
        if (prefs.contains("Shared_SubCategoryId") && heroList[position].subCategoryId == prefs.getInt("Shared_SubCategoryId", 0)) {
            heroList[position].selected = true
        }


        // Any language value other than "en" falls back to the Arabic name, both here and in the
        // click handler.
        var language = GeneralClass.Urls_Functions.getLanguage(mCtx)
        if (language == "en") {
            holder.nameText.text = heroList[position].subCategoryNameEN
        } else {
            holder.nameText.text = heroList[position].subCategoryNameAR
        }

        holder.nameText.setOnClickListener {
            // Unchecks every item so the rows act as one single-choice group, and
            // notifyDataSetChanged then rebinds all rows to show the change.
            for (i in 0..heroList.size - 1) {
                heroList[i].selected = false
            }
            heroList[position].selected = true
            notifyDataSetChanged()
            var Category_title = ""
            if (language == "en") {
                Category_title = heroList[position].subCategoryNameEN.toString()
            } else {
                Category_title = heroList[position].subCategoryNameAR.toString()
            }
            val CategoryNewId = heroList[position].subCategoryId

            // A new subcategory clears any previously chosen sub-subcategory
            val editor = mCtx.getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            // The !! throws if the tapped item has no id, before apply runs, so nothing is saved
            // in that case.
            editor.putInt("Shared_SubCategoryId", CategoryNewId!!)
            editor.putInt("Shared_SubSubCategoryId", 0)

            editor.putString("Shared_SubCategoryName", Category_title)
            editor.apply()

            // The next level is loaded only when the context is that screen; with any other
            // context the choice is still saved.
            if (mCtx is SelectSubCategory) {
                (mCtx as SelectSubCategory).subSubCat(mCtx, CategoryNewId.toString() + "", Category_title)
            }
        }
        // Checked state is set on every bind because rows are reused and would otherwise show the
        // previous item's state.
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
