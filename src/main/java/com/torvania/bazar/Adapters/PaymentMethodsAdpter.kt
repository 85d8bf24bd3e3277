/*
 * Shows payment methods in a RecyclerView, each row with an image loaded from its URL and a name
 * chosen by the app language. Tapping a row passes that method's id, as a string, to the hosting
 * PymentMethodsActivity through selectMethod.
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

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.PaymentMethod
import com.torvania.bazar.R
import com.torvania.bazar.Views.PymentMethodsActivity

class PaymentMethodsAdpter(internal var mCtx: Context, internal var heroList: List<PaymentMethod>) : RecyclerView.Adapter<PaymentMethodsAdpter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.items_payment_method, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // The image is loaded only when a URL exists; otherwise the row keeps whatever the layout
        // or a recycled holder already shows.
        if (heroList[position].imageUrl != null)
            if (heroList[position].imageUrl != null) {
                val imageUrl = heroList[position].imageUrl
                Urls_Functions.showImageByUrl(imageUrl, holder.image, mCtx)
            }
        // Only the exact code "ar" selects the Arabic name; any other language, e.g. "fr", falls
        // back to paymentMethodEn.
        if (Urls_Functions.getLanguage(mCtx) == "ar") {
            holder.nameText.setText(heroList[position].paymentMethodAr)
        } else {
            holder.nameText.setText(heroList[position].paymentMethodEn)
        }
        holder.Item.setOnClickListener(
                object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The as? cast yields null for any other host context, so the click then
                        // does nothing instead of throwing.
                        val act = mCtx as? PymentMethodsActivity
                        // Concatenating with an empty string turns the id into its string form,
                        // e.g. 7 becomes "7".
                        act?.selectMethod("" + heroList[position].paymentMethodId)
                    }


                }
        )
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var nameText: TextView
        var Item: LinearLayout
        var image: ImageView

        init {
            nameText = itemView.findViewById<View>(R.id.nameText) as TextView
            Item = itemView.findViewById(R.id.Item)
            image = itemView.findViewById(R.id.image)
        }
    }
}
