/*
 * Shows each CartPaymentMethod as a row built from items_payment_method, with its picture and its
 * name in English or Arabic depending on the stored language. Tapping a row sends that method's
 * id, as a string, to selectMethod on the hosting context, but only when that context is a
 * CartPaymentMethods screen.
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
import com.torvania.bazar.Models.CartPaymentMethod
import com.torvania.bazar.R
import com.torvania.bazar.Views_shop.CartPaymentMethods

class CartPaymentMethodsAdpter(var mCtx: Context, var heroList: List<CartPaymentMethod>) :
    RecyclerView.Adapter<CartPaymentMethodsAdpter.HeroViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        // Passing the parent with false applies the parent's layout params without attaching the
        // view, since RecyclerView attaches it itself.
        val view = LayoutInflater.from(mCtx).inflate(R.layout.items_payment_method, parent, false)

        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {



        // The image is handed to showImageByUrl only when the item carries a URL.
        if (heroList[position].imageUrl != null && heroList[position].imageUrl!= null) {
            var imageUrl=heroList[position].imageUrl

            GeneralClass. Urls_Functions.showImageByUrl(imageUrl, holder.image, mCtx)

        }

        // Only the exact value "en" picks the English name; every other language value shows the
        // Arabic one.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx).equals("en")) {
            holder.nameText?.setText(heroList[position].paymentMethodEn)
        } else {
            holder.nameText?.setText(heroList[position].paymentMethodAr)
        }
        holder.Item?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the payment methods screen can take the selection
                var contxt = mCtx as? CartPaymentMethods
                // Concatenating onto "" turns the id into a String, e.g. id 3 is passed as "3"; if
                // the context is another kind of screen the safe cast yields null and the tap does
                // nothing.
                contxt?.selectMethod("" + heroList[position].paymentMethodId)
            }
        })

    }

    override fun getItemCount(): Int {
        return heroList.size
    }



    /**
     * Looks up the name, clickable container and image views once for each inflated row so binding
     * can reuse them.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var Item:LinearLayout
        var image: ImageView

        init {
            nameText = itemView.findViewById(R.id.nameText)
            Item = itemView.findViewById(R.id.Item)
            image = itemView.findViewById(R.id.image)
        }
    }
}
