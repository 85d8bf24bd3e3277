/*
 * Shows products in a RecyclerView, each row with a localized name, the first image file, a price
 * in KD and a sold-out label when the quantity is zero. Tapping a row serializes the whole
 * ProductsModelItem to JSON with Gson and starts ProductDetails with it under the "oneProduct"
 * extra. The details screen therefore receives a string copy of the item, not the list object
 * itself.
 */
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

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.R
import com.torvania.bazar.Views_shop.ProductDetails
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProductAdAdapter(internal var mCtx: Context, internal var heroList: List<ProductsModelItem>) : RecyclerView.Adapter<ProductAdAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_product, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // Only "en" picks nameEN; any other language shows name.
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            holder.textView.setText(heroList[position].nameEN )
        }else{
            holder.textView.setText(heroList[position].name )
        }
        // Only the first file is shown; a product with no files keeps the placeholder.
        if (heroList[position].productFileBanks != null && heroList[position].productFileBanks.size > 0) {
            Urls_Functions.showImageByUrl(heroList[position].productFileBanks[0].fileURL, holder.Img, mCtx)
        }
        var cost = heroList[position].price
        // The KD string resource is appended directly, e.g. a price whose toString is "3.5" gives
        // "3.5" followed by that text with no space added.
        holder.CostText.setText("" +heroList[position].price.toString()+ "" +mCtx.resources.getString(R.string.KD))

        holder.Item.setOnClickListener() {
            val intent = Intent(mCtx, ProductDetails::class.java)
            val gson = Gson()

            // The anonymous TypeToken subclass captures ProductsModelItem as the Type passed to
            // toJson.
            val type = object : TypeToken<ProductsModelItem>() {

            }.type
            val json = gson.toJson(heroList[position], type)
            intent.putExtra("oneProduct", json)
            mCtx.startActivity(Intent(intent))
        }
        // Both branches set the visibility because holders are recycled. INVISIBLE, unlike GONE,
        // keeps the label's space, so every row keeps the same layout.
        if ( Integer.valueOf(heroList[position].quantity) == 0 )
        {
            holder.QuantityOut.visibility = View.VISIBLE
        }else{
            holder.QuantityOut.visibility =View.INVISIBLE

        }

    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var QuantityOut: TextView
        var textView: TextView
        var CostText: TextView
        var Img: ImageView
        var Item: LinearLayout
        init {
            QuantityOut = itemView.findViewById<View>(R.id.QuantityOut) as TextView
            textView = itemView.findViewById<View>(R.id.nameText) as TextView
            CostText = itemView.findViewById<View>(R.id.CostText) as TextView
            Img = itemView.findViewById(R.id.Img)
            Item = itemView.findViewById(R.id.Item)
        }
    }
}
