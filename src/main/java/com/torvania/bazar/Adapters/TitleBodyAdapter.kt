/*
 * Lists pairs of title and body text from an ArrayList of TitleBodyModel, one item_title_body row
 * each, with no click handling. The holder finds its views once, and binding only copies the two
 * strings. The row count follows the list size, so list changes show up only after the owner calls
 * a notify method.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.R
import com.torvania.bazar.Views_shop.TitleBodyModel

import java.util.ArrayList

class TitleBodyAdapter(
    internal var mCtx: Context,
    internal var heroList: ArrayList<TitleBodyModel>
) :
    RecyclerView.Adapter<TitleBodyAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ItemClick: LinearLayout
        var titleText: TextView
        var bodyText: TextView

        init {
            titleText = itemView.findViewById(R.id.titleText)
            bodyText = itemView.findViewById(R.id.bodyText)
            ItemClick = itemView.findViewById(R.id.ItemClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_title_body, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // Appending "" makes a String from the value. If title or body is a nullable String
        // holding null, the row shows the text "null".
        holder.titleText.text = heroList[position].title + ""
        holder.bodyText.text = heroList[position].body + ""
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

}
