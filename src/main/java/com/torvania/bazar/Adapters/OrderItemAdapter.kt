/*
 * Lists the products of an order, each row showing a localized name, a line total, the quantity
 * and an optional image. onCreateViewHolder inflates item_order_product and the holder looks up
 * all its views once. onBindViewHolder then picks the name by the stored language, multiplies
 * price by quantity for the total and loads the image through GeneralClass when a URL is present.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.OrderItemkt
import com.torvania.bazar.R

class OrderItemAdapter(
        internal var mCtx: Context,
        internal var heroList: ArrayList<OrderItemkt>)   : RecyclerView.Adapter<OrderItemAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_order_product, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        // Only the exact code "ar" shows the name field; every other language value, including an
        // empty one, falls back to nameEN.
        if( GeneralClass.Urls_Functions.getLanguage(mCtx)=="ar"){
            holder.nameText.text = heroList.get(position).name
        }else{
            holder.nameText.text = heroList.get(position).nameEN
        }


        // The total is price times quantity as a Double, e.g. price 12.5 and quantity 3 show
        // "37.5"; a null price or quantity throws through the non-null assertion.
        holder.price.text = (heroList.get(position).price!!.toDouble() *heroList.get(position).quantity!!.toInt()).toString()
        // The quantity is shown as its own text; a null quantity would already have thrown on the
        // line above.
        holder.quantityText.text =heroList.get(position).quantity.toString()

        val imgAd: String? = heroList.get(position).image
        // A null or empty image leaves the ImageView cleared, so a recycled holder does not keep
        // whatever it showed before.
        holder.imgae.setImageDrawable(null)
        if (imgAd != null) {
            if (imgAd != ""){
                GeneralClass.Urls_Functions.showImageByUrl(imgAd,holder.imgae,mCtx)
            }
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    /**
     * Views are looked up once per holder, so binding only sets values; every view id must exist
     * in item_order_product or the lookup fails when the holder is created.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var price: TextView
        var quantityText: TextView
        var iconsLinear: LinearLayout
        var imgae: ImageView
        var editClick: LinearLayout
        var deleteClick: LinearLayout


        init {
            nameText = itemView.findViewById(R.id.nameText)
            price = itemView.findViewById(R.id.price) as TextView
            quantityText = itemView.findViewById(R.id.quantity)
            iconsLinear = itemView.findViewById(R.id.iconsLinear)
            imgae = itemView.findViewById(R.id.imgae)
            editClick = itemView.findViewById(R.id.editClick)
            deleteClick = itemView.findViewById(R.id.deleteClick)

        }
    }
}
