/*
 * Shows a list of PaymentsModel entries in a RecyclerView, one item_payment row per entry showing
 * only its description. onCreateViewHolder inflates a row and the holder looks up nameText once;
 * onBindViewHolder then fills that text for each position, and getItemCount returns the list size,
 * so an empty list shows no rows.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Models.PaymentsModel
import com.torvania.bazar.R

class MyPaymentsdapter(
        internal var mCtx: Context,
        internal var heroList: List<PaymentsModel>,
        internal var AdStatus:String
) : RecyclerView.Adapter<MyPaymentsdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_payment, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        val hero = heroList[position]
        // A recycled holder has its text overwritten here, so no earlier description stays on
        // screen.
        holder.nameText.text = hero.description
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        init {
            nameText = itemView.findViewById<View>(R.id.nameText) as TextView
        }
    }
}
