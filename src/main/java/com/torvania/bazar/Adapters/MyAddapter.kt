package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyAdsModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.MyAdDetails

/**
 * Lists the user's own ads. AdStatus is the same for every row and goes unchanged into each
 * MyAdDetails launch.
 */
class MyAddapter(internal var mCtx: Context, internal var heroList: List<MyAdsModel>,internal var AdStatus:String) :
    RecyclerView.Adapter<MyAddapter.HeroViewHolder>() {


    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_my_ad, parent, false)
        return HeroViewHolder(view)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // An English UI shows currencyEN; any other language falls back to currency.
        val currencyEN = if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") heroList[position].currencyEN else heroList[position].currency

        // The image is loaded only when both fileBank and its fileURL are non-null; otherwise
        // Ad_Image stays cleared, so a recycled row does not show the previous ad's image.
        holder.Ad_Image.setImageDrawable(null)
        if(!(heroList[position].fileBank == null)){
            if (!(heroList[position].fileBank?.fileURL == null)) {
                val imagePath: String? = heroList.get(position)!!.fileBank?.fileURL
                GeneralClass.Urls_Functions.showImageByUrl(imagePath,holder.Ad_Image,mCtx)

            }
        }



        holder.nameText.text = heroList[position].title
        // A missing price is shown as "000" plus the currency; otherwise the number comes first,
        // e.g. 250 gives "250 " followed by the currency.
        if(heroList[position].adPrice==null){
            holder.priceText.text = "000" + " " + currencyEN
        }else{
            holder.priceText.text = heroList[position].adPrice.toString() + " " + currencyEN
        }

        // Only "1" (pending, mainColor) and "3" (rejected, black) show Pendinig; "2" (approved)
        // hides it; any other statusId leaves it as it was.
        if(heroList[position].statusId=="1"){
            holder.Pendinig.visibility=View.VISIBLE
            holder.Pendinig.text=mCtx.resources.getString(R.string.Pendinig)
            holder.Pendinig.setTextColor(mCtx.resources.getColor(R.color.mainColor))
        } else if(heroList[position].statusId=="2"){
            holder.Pendinig.visibility=View.GONE

        } else if(heroList[position].statusId=="3"){
            holder.Pendinig.visibility=View.VISIBLE
            holder.Pendinig.text=mCtx.resources.getString(R.string.Rejected)
            holder.Pendinig.setTextColor(mCtx.resources.getColor(R.color.black))
        }

        if(heroList[position].adPending.equals(true)){

        }


        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, MyAdDetails::class.java)
            // AdId is passed as stored on the model, and IsLoved as a string.
            intent.putExtra("AdId", heroList[position].adId)
            intent.putExtra("IsLoved", heroList[position].isLoved.toString())
            intent.putExtra("AdStatus", AdStatus)
            if(AdStatus==""){

            }else if(AdStatus==""){

            }
            mCtx.startActivity(intent)
        }
    }


    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return heroList.size
    }


    //the class is holding the list view
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var priceText: TextView
        var Pendinig: TextView
        var Item: LinearLayout
        var Ad_Image: ImageView

        init {

            // Views are looked up once per holder, not on every bind.
            nameText = itemView.findViewById(R.id.nameText) as TextView
            priceText = itemView.findViewById(R.id.priceText) as TextView
            Pendinig = itemView.findViewById(R.id.Pendinig) as TextView
            Item = itemView.findViewById(R.id.Item) as LinearLayout
            Ad_Image = itemView.findViewById(R.id.Ad_Image) as ImageView
        }
    }
}
