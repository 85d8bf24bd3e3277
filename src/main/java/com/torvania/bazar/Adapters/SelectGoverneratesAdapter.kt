/*
 * Lists the governorates as radio buttons, labelled in English or Arabic, and checks the row whose
 * governerateId matches the saved "Shared_GovernerateId". A tap leaves that row as the only
 * selected model and refreshes the list. It calls finish() on the host Activity, then writes the
 * id and the name in the current language to shared preferences. The writes still happen because
 * finish() does not return from the handler.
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
import com.torvania.bazar.Models.GoverneratesModelsItem
import com.torvania.bazar.R

class SelectGoverneratesAdapter(internal var mCtx: Context, internal var heroList: List<GoverneratesModelsItem>) : RecyclerView.Adapter<SelectGoverneratesAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        val prefs = mCtx!!.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)

        // The contains check keeps an item with id 0 from being matched by the default when
        // nothing is saved. Binding never clears the flag.
        if ((prefs.contains("Shared_GovernerateId")) && ((heroList!![position].governerateId) == prefs.getInt("Shared_GovernerateId", 0))){
            heroList!![position].selected = true
        }

        // Read once per bind and reused by the click handler when it builds the saved name.
        val lang = Urls_Functions.getLanguage(mCtx)
        if (lang.equals("en")) {
            holder.nameText.text = heroList!![position].governerateEN
        }else{
            holder.nameText.text = heroList!![position].governerateAR
        }


        // The handler keeps the position from its bind.
        holder.nameText.setOnClickListener {
            for (i in 0 until heroList!!.size) {
                heroList!![i].selected = false
            }
            heroList!![position].selected = true
            notifyDataSetChanged()
            // This cast throws ClassCastException if the adapter was given a non-Activity context.
            val activity = mCtx as Activity
            activity.finish()

            val name = if (lang.equals("en")){
                heroList!![position].governerateEN.toString()
            }else{
                heroList!![position].governerateAR.toString()
            }


            var editor = mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor.putInt("Shared_GovernerateId", heroList!![position].governerateId)
            editor.putString("Shared_GovernerateName", name)
            editor.apply()
        }

        // Both states are set because recycled holders carry over the previous checked value.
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
