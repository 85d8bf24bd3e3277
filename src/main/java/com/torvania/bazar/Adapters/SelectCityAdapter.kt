/*
 * Shows the cities as radio buttons in the current language and checks the row whose cityId equals
 * the saved "Shared_CityId". A tap clears the other selections and calls finish() on the host
 * Activity. It then saves the city in two places: as "CityId" through PrefUtils and as id, name,
 * code and phone number length in the shared preferences file. finish() only asks for the Activity
 * to close, so the saves after it still run in the same click.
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
import com.torvania.bazar.Helpers.PrefUtils
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.R

class SelectCityAdapter(internal var mCtx: Context, internal var heroList: List<CitiesModel>) : RecyclerView.Adapter<SelectCityAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_select_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        val prefs = mCtx!!.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE)

        // Without the contains check, a city with id 0 would match the default when no city has
        // been saved. The flag is only ever set to true during binding.
        if ((prefs.contains("Shared_CityId")) && ((heroList!![position].cityId) == prefs.getInt("Shared_CityId", 0))){
            heroList!![position].selected = true
        }

        // The language is read once per bind, and the click handler reuses that value to choose
        // the saved name.
        val lang = Urls_Functions.getLanguage(mCtx!!)
        if (lang.equals("en")) {
            holder.nameText.text = heroList!![position].cityEN
        }else{
            holder.nameText.text = heroList!![position].cityAR
        }


        // The handler keeps the position from the bind that set it.
        holder.nameText.setOnClickListener {
            for (i in 0..heroList!!.size - 1) {
                heroList!![i].selected = false
            }
            heroList!![position].selected = true

            notifyDataSetChanged()

            // This cast throws ClassCastException if mCtx is not an Activity.
            val activity = mCtx as Activity
            activity.finish()

            val name = if (lang.equals("en")){
                heroList!![position].cityEN.toString()
            }else{
                heroList!![position].cityAR.toString()
            }

            PrefUtils.with(mCtx).save("CityId", heroList!![position].cityId)

            var editor = mCtx.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor.putInt("Shared_CityId", heroList!![position].cityId)
            editor.putString("Shared_CityName", name)
            // Both values are written in their string-template form, so a null value is stored as
            // the text "null".
            editor.putString("Shared_country_code", "${heroList!![position].code}")
            editor.putString("Shared_country_max_no", "${heroList!![position].phoneNumberNo}")
            editor.apply()

        }

        // Each branch is set explicitly because a recycled holder would otherwise keep the
        // previous row's checked state.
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
