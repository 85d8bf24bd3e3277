/*
 * Shows a read-only list of FileBank images: each bind loads fileURL into the ImageView with
 * Picasso, and a tap on the image opens it through GeneralClass.dialoges.ShowImageDialoge. The
 * delete label is hidden on every bind and the row click does nothing, so the list cannot be
 * changed from here. The context must be an Activity for the tap to work.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.FileBank
import com.torvania.bazar.R
import com.squareup.picasso.Picasso

class MoreImagesAdapter(internal var mCtx: Context, internal var heroList: List<FileBank>) : RecyclerView.Adapter<MoreImagesAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val v = LayoutInflater.from(mCtx).inflate(R.layout.item_more_images, parent, false)
        return HeroViewHolder(v)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        holder.delete.visibility = View.INVISIBLE
        // A row whose fileURL is null starts no load, so a recycled ImageView keeps the image it
        // showed before.
        if (heroList[position].fileURL != null && heroList[position].fileURL != null) {
            var uri: String
            uri = heroList[position].fileURL!!


            Picasso.get()
                .load(uri)
                .into(holder.img)
        }
        holder.img.setOnClickListener {
            if (heroList[position].fileURL != null) {
                var uri: String
                uri = heroList[position].fileURL!!

                // The cast throws a ClassCastException if the adapter was built with a context
                // that is not an Activity.
                GeneralClass.dialoges.ShowImageDialoge(mCtx as Activity, uri)

            }
        }








        holder.item.setOnClickListener{





        }
    }


    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var delete: TextView
        var item: LinearLayout
        init {
            img = itemView.findViewById(R.id.img)
            delete = itemView.findViewById(R.id.delete)
            item = itemView.findViewById(R.id.Item)

        }

    }
}
