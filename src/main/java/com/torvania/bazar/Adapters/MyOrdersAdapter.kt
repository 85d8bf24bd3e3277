/*
 * Lists the user's shop orders with reference, item count, date and a paid or unpaid status, and
 * opens Order for a tapped row. onBindViewHolder fills the HeroViewHolder views from heroList and
 * attaches a click listener. The listener serializes the row's MyOrdersResultsItem to JSON with
 * Gson and passes it under the "item" extra, so Order receives the whole object rather than an id.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyOrdersResultsItem
import com.torvania.bazar.R
import com.torvania.bazar.Views_shop.Order
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyOrdersAdapter(internal var mCtx: Context, internal var heroList: List<MyOrdersResultsItem>) :
    RecyclerView.Adapter<MyOrdersAdapter.HeroViewHolder>() {


    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_myorder, parent, false)
        return HeroViewHolder(view)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        GeneralClass.Urls_Functions.getLanguage(mCtx) == "en"

        // The reference is prefixed with "#", so 1024 shows as "#1024".
        holder.orderRef.text = "#${heroList[position].orderReferenceNumber.toString()}"

        holder.quentity.text = heroList[position].itemsTotal.toString()
        holder.dateText.text = heroList[position].createdDate.toString()


        holder.Item.setOnClickListener {
            val intent= Intent(
                mCtx,
                Order::class.java
            )
            val gson = Gson()
            // The TypeToken gives Gson the exact MyOrdersResultsItem type for toJson. The
            // receiving screen must parse the "item" string back into the same model to recover
            // the fields.
            val type = object : TypeToken<MyOrdersResultsItem>() {}.type
            val json: String = gson.toJson(heroList[position], type)
            intent.putExtra("item", json)
            mCtx.startActivity(Intent(intent))
        }


        // Both branches set the text and the colour, so a recycled row never keeps the previous
        // order's status. Below API 23 Resources.getColor is used; from M onward
        // ContextCompat.getColor resolves the colour.
        if (heroList[position].isPayed){
            holder.StatusText.text = mCtx.resources.getString(R.string.Payed)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.StatusText.setTextColor(ContextCompat.getColor(mCtx, R.color.green))
            } else holder.StatusText.setTextColor(mCtx.resources.getColor(R.color.green))
        } else if (!heroList[position].isPayed){
            holder.StatusText.text = mCtx.resources.getString(R.string.unPayed)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.StatusText.setTextColor(ContextCompat.getColor(mCtx, R.color.red))
            } else holder.StatusText.setTextColor(mCtx.resources.getColor(R.color.red))
        }

    }


    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return heroList.size
    }


    //the class is holding the list view

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var StatusText: TextView
        var orderRef: TextView
        var quentity: TextView
        var dateText: TextView
        var Item: LinearLayout

        init {

            StatusText = itemView.findViewById(R.id.StatusText) as TextView
            orderRef = itemView.findViewById(R.id.orderRef) as TextView
            quentity = itemView.findViewById(R.id.quentity) as TextView
            dateText = itemView.findViewById(R.id.dateText) as TextView
            Item = itemView.findViewById(R.id.Item) as LinearLayout
        }
    }
}
