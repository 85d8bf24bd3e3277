/*
 * Lists areas as radio buttons and keeps the chosen one in shared preferences. On bind, a row
 * whose areaId equals the saved Shared_AreaId is marked selected, and the button's checked state
 * follows the model's selected flag. A tap clears every flag, marks the tapped area, closes the
 * hosting Activity and stores the area's id and its name in the current language. The click path
 * needs mCtx to be an Activity.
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
import com.torvania.bazar.Models.AreasModelItem
import com.torvania.bazar.R

internal class SelectAreasAdapter(
    internal var mCtx: Context,
    internal var heroList: List<AreasModelItem>
) : RecyclerView.Adapter<SelectAreasAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // The contains check matters because getInt falls back to 0, so without it an area with id
        // 0 would be preselected when nothing was saved.
        val prefs: SharedPreferences =
            mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)
        // Preselect the area that was saved last time
        if (prefs.contains("Shared_AreaId") && heroList[position].areaId == prefs.getInt(
                "Shared_AreaId",
                0
            )
        ) {
            // This only sets the flag. It is never cleared during binding, so a row stays marked
            // until a tap resets all of them.
            heroList[position].selected = true
        }
        val lang = Urls_Functions.getLanguage(mCtx)
        if (lang == "en") {
            holder.nameText.text = heroList[position].areaEN
        } else {
            holder.nameText.text = heroList[position].areaAR
        }
        holder.nameText.setOnClickListener {
            for (i in heroList.indices) {
                heroList[i].selected = false
            }
            heroList[position].selected = true
            // Rebinds every row so that only the tapped area's radio button shows as checked.
            notifyDataSetChanged()

            val activity = mCtx as Activity
            // finish only schedules the close, so the preference write below still runs in this
            // same handler.
            activity.finish()

            // The stored name uses the language active at tap time, so it can differ from the
            // display after a language change.
            val AreaName: String?
            if (lang == "en") {
                AreaName = heroList[position].areaEN.toString()
            } else {
                AreaName = heroList[position].areaAR.toString()
            }
            val prefs = mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt("Shared_AreaId", heroList[position].areaId)
            prefs.putString("Shared_AreaName", AreaName)
            prefs.apply()

        }


        // Both branches are set because a recycled button can still carry the checked state of its
        // previous row.
        if (heroList[position].selected) {
            holder.nameText.isChecked = true
        } else {
            holder.nameText.isChecked = false
        }
    }


    override fun getItemCount(): Int {
        return heroList.size
    }


    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: RadioButton

        init {
            nameText = itemView.findViewById(R.id.nameText)
        }
    }
}
