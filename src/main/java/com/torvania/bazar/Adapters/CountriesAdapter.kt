/*
 * Shows a list of CitiesModel entries as rows with a flag and a localized name, and turns a tap on
 * a row into the stored country choice. RecyclerView calls onCreateViewHolder to inflate
 * item_country_flag and find its views in HeroViewHolder, then onBindViewHolder fills the row and
 * sets its click handler. setCountryFlag picks the flag drawable from the entry's code, or from
 * its English name as a fallback. A tap writes the entry's fields and its Gson JSON through
 * GeneralClass, opens Home or DayAds depending on the stored firstTime value, and closes the
 * task's activities.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.DayAds
import com.torvania.bazar.Views.Home
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * mCtx is used for inflating, resources, preferences and starting activities; the click handler
 * casts it to Activity, so it has to be an Activity context.
 */
class CountriesAdapter(
    internal var mCtx: Context,
    internal var heroList: List<CitiesModel>
) :
    RecyclerView.Adapter<CountriesAdapter.HeroViewHolder>() {


    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {

        // attachToRoot is false because RecyclerView adds the returned view to the parent itself;
        // the parent is still passed so the layout's own layout params apply.
        val view = LayoutInflater.from(mCtx)
                .inflate(R.layout.item_country_flag, parent, false)
        return HeroViewHolder(view)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        setCountryFlag(heroList[position].cityEN, heroList[position].code, holder.flagImg)

        // Only the exact value "en" picks cityEN; any other value shows cityAR.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {
            holder.countryName.text = "${heroList[position].cityEN}"
        } else {
            holder.countryName.text = "${heroList[position].cityAR}"
        }

        holder.ItemClick.setOnClickListener {

            // The handler reads heroList[position] with the position captured at bind time; cityId
            // goes through a string template so it is stored as text.
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_Code", heroList[position].code)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_CityId", "${heroList[position].cityId}")
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_CityAR", heroList[position].cityAR)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_CityEN", heroList[position].cityEN)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_PhoneNumberNo", heroList[position].phoneNumberNo)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_Currency", heroList[position].currency)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "login_CurrencyEN", heroList[position].currencyEN)

            val gson = Gson()
            // The anonymous TypeToken subclass captures CitiesModel as the type Gson uses to
            // serialize the entry.
            val type = object : TypeToken<CitiesModel>() {
            }.type
            val json = gson.toJson(heroList[position], type)

            // firstTime is read here, before the handler sets it to "no" below, so unless it
            // already equals "no" the tap opens DayAds; after one run, later taps open Home.
            if (GeneralClass.getPrefrenceWithKey(mCtx, "firstTime") == "no") {
                val intent = Intent(mCtx, Home::class.java)
                mCtx.startActivity(Intent(intent))
            }else{
                val intent = Intent(mCtx, DayAds::class.java)
                mCtx.startActivity(Intent(intent))
            }

            // The country JSON and the firstTime flag are stored after the next screen is
            // launched; finishAffinity then closes this activity and those below it in the task
            // with the same affinity.
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "country", json)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(mCtx, "firstTime", "no")
            (mCtx as Activity).finishAffinity()

        }
    }

    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countryName: TextView
        var codeText: TextView
        var flagImg: ImageView
        var ItemClick: LinearLayout


        init {
            flagImg = itemView.findViewById(R.id.flagImg)
            ItemClick = itemView.findViewById(R.id.ItemClick)
            codeText = itemView.findViewById(R.id.codeText)
            countryName = itemView.findViewById(R.id.countryName)
        }
    }

    /**
     * Checks Code with contains in a fixed order, so the first matching substring wins; for
     * example, a code containing "966" shows flag_saudi_arabia. The name is checked only when no
     * code matches.
     */
    fun setCountryFlag(name: String, Code: String, flagImg: ImageView) {
        var nameCountry = name

        if (Code.contains("965")) {

            // The Resources.getDrawable overload that takes a theme exists from API 21 (LOLLIPOP);
            // older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_kuwait, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_kuwait))
            }
        } else if (Code.contains("966")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_saudi_arabia, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_saudi_arabia))
            }
        } else if (Code.contains("971")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_uae, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_uae))
            }
        } else if (Code.contains("973")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_bahrain, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_bahrain))
            }
        } else if (Code.contains("968")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_oman, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_oman))
            }
        } else if (Code.contains("974")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_qatar, mCtx.theme))
            } else {
                flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_qatar))
            }
        } else {

            // Lowercasing makes the match case-insensitive, so "Egypt" and "EGYPT" both get
            // flag_egypt; any other name leaves flagImg unchanged.
            nameCountry = nameCountry.toLowerCase()

            if (nameCountry.contains("egypt")) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_egypt, mCtx.theme))
                } else {
                    flagImg.setImageDrawable(mCtx.resources.getDrawable(R.drawable.flag_egypt))
                }
            }
        }
    }
}
