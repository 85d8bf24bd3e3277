/*
 * Lists cart products, each row showing a name chosen by language, a line total, the quantity and
 * an optional image, plus edit and delete actions. Edit turns the row's product into JSON with
 * Gson and opens ProductDetails with it under the "oneProduct" extra. Delete hands the product
 * object to the hosting Cart activity's deleteItemFromCart.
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
import com.torvania.bazar.Views_shop.Cart
import com.torvania.bazar.Views_shop.ProductDetails
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CartAdapter(internal var mCtx: Context, internal var heroList: ArrayList<ProductsModelItem>) : RecyclerView.Adapter<CartAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var iconsLinear: LinearLayout = itemView.findViewById(R.id.iconsLinear)
        var quantity: TextView = itemView.findViewById(R.id.quantity)
        var price: TextView = itemView.findViewById(R.id.price)
        var nameText: TextView = itemView.findViewById(R.id.nameText)
        var imgae: ImageView = itemView.findViewById(R.id.imgae)
        var editClick: LinearLayout  = itemView.findViewById(R.id.editClick)
        var deleteClick: LinearLayout  = itemView.findViewById(R.id.deleteClick)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_cart, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // Only "ar" shows the Arabic name; every other language value, including an unset one,
        // falls back to nameEN.
        if (Urls_Functions.getLanguage(mCtx=mCtx) == "ar") {
            holder.nameText.text = heroList[position].name
        } else {
            holder.nameText.text = heroList[position].nameEN
        }
        // The line total is the count as an Int times the unit price, so a count of 3 at price 5
        // shows 15; the leading "" turns the number into text.
        holder.price.text = "" + (heroList[position].count.toInt() * heroList[position].price)
        holder.quantity.text = "" + heroList[position].count

        // The image loads only when the product has a file bank whose URL is non-null and non-empty.
        if (heroList[position].productFileBanks.size > 0 && heroList[position].productFileBanks.get(0).fileURL != null && heroList[position].productFileBanks.get(0).fileURL != "") {
            Urls_Functions.showImageByUrl(heroList[position].productFileBanks.get(0).fileURL, holder.imgae, mCtx = mCtx)
        }

        holder.editClick.setOnClickListener {

            val intent = Intent(mCtx, ProductDetails::class.java)

            val gson = Gson()
            // The TypeToken gives Gson the declared ProductsModelItem type to serialize against;
            // ProductDetails reads the JSON back from the "oneProduct" extra.
            val type = object : TypeToken<ProductsModelItem>() {}.type
            val oneProduct = gson.toJson(heroList[position], type)

            intent.putExtra("oneProduct", oneProduct)
            mCtx.startActivity(Intent(intent))
        }

        holder.deleteClick.setOnClickListener {

            // When the adapter's context is not a Cart, a delete tap does nothing.
            if (mCtx is Cart) {
                (mCtx as Cart).deleteItemFromCart(heroList[position])
            }

        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }
}
