/*
 * Shows balance packages in a RecyclerView and, on tap, passes the chosen package's id to the
 * hosting Balances activity. Each row's labels are chosen by the stored language. A tap acts only
 * when the stored "login" preference is the string "true".
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.BalancesModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.Balances

/**
 * mCtx must be a Balances activity, because the click handler casts it to one; any other context
 * makes the cast throw on tap.
 */
class BalancesAdapter(internal var mCtx: Context, internal var heroList: List<BalancesModel>) : RecyclerView.Adapter<BalancesAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var PackageName: TextView = itemView.findViewById(R.id.PackageName)
        var PackagePrice: TextView = itemView.findViewById(R.id.PackagePrice)
        var ItemClick: LinearLayout = itemView.findViewById(R.id.ItemClick)
        
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_balance_increase, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            heroList[position].currencyEN

        } else {
            heroList[position].currency
        }

        // In English the second label shows packageName alone; in any other language it is
        // prefixed with the IncreaseYourBalance string and a space.
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            holder.PackageName.text = heroList[position].packagePrice
            holder.PackagePrice.text = heroList[position].packageName
        } else {
            holder.PackageName.text = heroList[position].packagePrice
            holder.PackagePrice.text = mCtx.resources.getString(R.string.IncreaseYourBalance) + " " + (heroList[position].packageName)
        }
        
        holder.ItemClick.setOnClickListener {
            // The login preference is read again on each click, so a login made after binding
            // takes effect; taps while logged out do nothing.
            if (Urls_Functions.getPrefrenceWithKey(mCtx, "login") == "true") {
                (mCtx as Balances).MakeRequestChooseBalance(mCtx, heroList[position].packageId)
            }

        }

    }

    override fun getItemCount(): Int {
        return heroList.size
    }
}
