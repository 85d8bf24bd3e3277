/*
 * Binds a list of MostViewedAd items to item_home_page_ad rows in a RecyclerView. Each row shows
 * either the regular ad layout or a banner card, depending on the item's defautAd flag. Tapping a
 * banner opens a bottom sheet with phone-call and WhatsApp actions. Tapping a regular ad opens
 * AdDetails. Title, governorate and price text are picked by the stored app language, the
 * isFeatured flag and mType. The visible count can be capped at four.
 */
package com.torvania.bazar.Adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * mCtx is cast to Activity in the call and WhatsApp paths, so it must be an Activity there. mType
 * "search" makes prices use each ad's own currency; any other value uses the device's country
 * currency. limitt "1" turns on the row cap.
 */
class VerticalHomePageAdAdapter(
    internal var mCtx: Context,
    internal var heroList: List<MostViewedAd>,
    internal var isFeatured: Boolean,
    internal var mType: String,
    internal var limitt: String
) : RecyclerView.Adapter<VerticalHomePageAdAdapter.HeroViewHolder>() {

    /**
     * The row cap that getItemCount applies only when limitt is "1".
     */
    private val limit = 4

    /**
     * Caches four views looked up once per holder. The other views (gov, price_spec, cardSlider,
     * imageSlider) are looked up again on every bind through findViewById.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView
        var CostText: TextView
        var Img: ImageView
        var Item: LinearLayout

        init {
            textView = itemView.findViewById(R.id.textView)
            CostText = itemView.findViewById(R.id.CostText)
            Img = itemView.findViewById(R.id.Img)
            Item = itemView.findViewById(R.id.Item)

        }
    }

    /**
     * Passes parent with attachToRoot false, so the parent's layout params apply but RecyclerView
     * does the attaching itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_home_page_ad, parent, false)

        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {


        // The two branches toggle visibility in opposite directions, so a row shows the Item
        // layout or the cardSlider banner, never both.
        if (heroList[position].defautAd){

            holder.itemView.findViewById<LinearLayout>(R.id.Item).visibility = View.VISIBLE
            holder.itemView.findViewById<CardView>(R.id.cardSlider).visibility = View.GONE
        }else if(!heroList[position].defautAd){
            holder.itemView.findViewById<LinearLayout>(R.id.Item).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.cardSlider).visibility = View.VISIBLE

            // The phone and WhatsApp numbers are read at bind time and captured by the click
            // listeners below.
            var PhoneNum = heroList[position].phoneNumber
            var WhatsNum = heroList[position].whatsNumber
            var CountryCode = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx!!)
            // For banner rows the whole row opens the contact bottom sheet; a new dialog and view
            // are inflated on every tap.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var CountryCode = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx!!)

                    // The window background is made transparent, so only the inflated layout's own
                    // background is drawn.
                    val dialog = BottomSheetDialog(mCtx!!, R.style.BottomSheetDialog)
                    dialog.window?.setGravity(Gravity.BOTTOM);
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    val view = LayoutInflater.from(mCtx!!).inflate(R.layout.bottom_sheet_dialog, null)
                    val close = view.findViewById<LinearLayout>(R.id.close)
                    close.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })

                    val callButton = view.findViewById<CustomTextView>(R.id.phonecallling)
                    callButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // If the call permission is not yet granted, a tap only triggers the
                            // permission request; the user must tap again after granting for the
                            // call to go out. The dialed string is the country code followed by
                            // the phone number, e.g. "0020" + "1001234567" gives "00201001234567".
                            setupPermissions()
                            CheckPer(CountryCode + PhoneNum)
                        }
                    })
                    val whatsAppButton = view.findViewById<CustomTextView>(R.id.CallWhats)
                    whatsAppButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var CountryCode = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx!!)

                            // The prefixes "0020" and "002" are replaced by "2" before opening
                            // WhatsApp, so "0020" with number "1001234567" becomes "21001234567".
                            // Any other country code is passed on unchanged.
                            if (CountryCode.equals("0020") || CountryCode.equals("002")){
                                CountryCode = "2"
                                GeneralClass.Urls_Functions.whatsapp(mCtx as Activity,CountryCode + WhatsNum)
                            }else{
                                GeneralClass.Urls_Functions.whatsapp(mCtx as Activity,CountryCode + WhatsNum)
                            }
                        }
                    })

                    // Not cancelable, so back press and outside taps do not dismiss the sheet;
                    // only the close view does.
                    dialog.setCancelable(false)
                    dialog.setContentView(view)
                    dialog.show()
                }
            })
            // The banner image loads only when fileBank is present.
            if (heroList[position].fileBank!= null){
                GeneralClass.Urls_Functions.showImageByUrl(heroList[position].fileBank.fileURL,holder.itemView.findViewById<ImageView>(R.id.imageSlider),mCtx!!)
            }

        }


        // Only the exact value "en" selects the English fields; any other language value falls
        // into the Arabic branch.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx!!) == "en"){
            holder.itemView.findViewById<CustomTextView>(R.id.gov).text = heroList[position].governerateEN
            var CountryCurrency = heroList[position].currencyEN

            // Featured rows put the price next to the currency in price_spec with no separator.
            // CostText then shows the FeaturedAd label instead of a price. The color is set only
            // on API 23 and up, because Context.getColor was added there.
            if (isFeatured){
                // Make Text featured
                holder.itemView.findViewById<CustomTextView>(R.id.price_spec).text = heroList[position].adPrice + CountryCurrency
                holder.CostText.text = mCtx!!.resources.getString(R.string.FeaturedAd)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.CostText.setTextColor(mCtx!!.getColor(R.color.mainColor))
                }
            }else{
                // Non-featured rows show "000 " plus a currency when the price is missing.
                // Otherwise they show the price joined to the currency with no space, e.g. "150"
                // and "X" give "150X". "search" uses the ad's currency; other types use
                // getCountryCurrency.
                if (heroList[position].adPrice == null){
                    if (mType!!.equals("search")){
                        holder.CostText.text = "000 " + CountryCurrency
                    }else{
                        holder.CostText.text = "000 " +  GeneralClass.Urls_Functions.getCountryCurrency(mCtx!!)
                    }
                }else{
                    if (mType!!.equals("search")){
                        holder.CostText.text = "" + heroList[position].adPrice + "" + CountryCurrency
                    }else{
                        holder.CostText.text = "" + heroList[position].adPrice + "" +  GeneralClass.Urls_Functions.getCountryCurrency(mCtx!!)
                    }
                }
            }
        }else{
            // Arabic
            holder.itemView.findViewById<CustomTextView>(R.id.gov).text = heroList[position].governerateAR
            var CountryCurrency = heroList[position].currency

            if (isFeatured){
                // Make Text featured
                holder.itemView.findViewById<CustomTextView>(R.id.price_spec).text = heroList[position].adPrice + CountryCurrency
                holder.CostText.text = mCtx!!.resources.getString(R.string.FeaturedAd)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.CostText.setTextColor(mCtx!!.getColor(R.color.mainColor))
                }
            }else{
                if (heroList[position].adPrice == null){
                    if (mType!!.equals("search")){
                        holder.CostText.text = "000 " + CountryCurrency
                    }else{
                        holder.CostText.text = "000 " +  GeneralClass.Urls_Functions.getCountryCurrency(mCtx!!)
                    }
                }else{
                    if (mType!!.equals("search")){
                        holder.CostText.text = "" + heroList[position].adPrice + "" + CountryCurrency
                    }else{
                        holder.CostText.text = "" + heroList[position].adPrice + "" +  GeneralClass.Urls_Functions.getCountryCurrency(mCtx!!)
                    }
                }
            }
        }

        // The title follows the same language rule: "en" gives titleEN, anything else gives title.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx!!) == "en"){
            holder.textView.text = heroList[position].titleEN
        }else{
            holder.textView.text = heroList[position].title
        }
        // The thumbnail loads only when fileBank is present.
        if (heroList[position].fileBank != null){

            GeneralClass.Urls_Functions.showImageByUrl(heroList[position].fileBank.fileURL,holder.Img,mCtx!!)
        }

        // The listener captures this bind's position. Both extras are sent as strings, so
        // AdDetails receives IsLoved as text such as "true" or "false".
        holder.Item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(mCtx, AdDetails::class.java)
                intent.putExtra(
                    "AdId",
                    heroList[position].adId.toString()
                )
                intent.putExtra(
                    "IsLoved",
                    heroList[position].isLoved.toString()
                )
                mCtx.startActivity(intent)
            }
        })
    }


    /**
     * Places a direct ACTION_CALL only when CALL_PHONE is already granted; otherwise it requests
     * the permission again. Any exception from startActivity is caught and dropped, so a failed
     * call gives no feedback.
     */
    fun CheckPer(number:String){
        if (ContextCompat.checkSelfPermission(mCtx, Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED) {
            setupPermissions()

        }else{
            try {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:" + number)
                mCtx.startActivity(intent)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Uses request code 0. mCtx must be an Activity or the cast throws a ClassCastException.
     */
    fun setupPermissions() {
        ActivityCompat.requestPermissions(mCtx as Activity, arrayOf(Manifest.permission.CALL_PHONE), 0)
    }

    /**
     * With 10 ads and limitt "1" this returns 4. With limitt "0" it returns 10. With 3 ads it
     * returns 3 either way.
     */
    override fun getItemCount(): Int {

        return if (heroList.size > limit && limitt == "1")
            limit
        else
            heroList.size
    }

}
