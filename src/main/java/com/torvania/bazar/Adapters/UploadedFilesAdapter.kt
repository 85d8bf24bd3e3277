/*
 * Shows picked image files as thumbnails in a RecyclerView and keeps a separate main ImageView
 * showing the first entry. Each row decodes its file path into a bitmap, and a long press reveals
 * a choices panel for deleting the entry, promoting it to first place, or hiding the panel. All
 * edits change the caller's list in place, then notifyDataSetChanged rebinds every row.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Fragments.AddNewAdFragment
import com.torvania.bazar.Models.UploadedFileModel
import com.torvania.bazar.R

import java.util.ArrayList

/**
 * heroList is the caller's own list, so removals and path swaps here are visible to whoever passed
 * it in.
 */
class UploadedFilesAdapter(
    internal var mCtx: Context,
    internal var heroList: ArrayList<UploadedFileModel>,
    internal var MainImage: ImageView
) : RecyclerView.Adapter<UploadedFilesAdapter.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_more_images, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        val bmImg: Bitmap
        bmImg = BitmapFactory.decodeFile(heroList[position].path)
        holder.img.setImageBitmap(bmImg)
        // Binding row 0 refreshes MainImage with the first entry's path and bitmap, so every full
        // rebind keeps the main image in step with the list.
        if (position == 0) {
            val fragment = AddNewAdFragment()
            fragment.setMainImage(heroList[0].path, bmImg, MainImage)
        }

        holder.delete.setOnClickListener {
            // Removes the entry at the bound position, and the full rebind then renumbers the rows
            // after it.
            heroList.remove(heroList[position])
            notifyDataSetChanged()
            holder.ChoicesLinear.visibility = View.GONE
        }

        // Swaps this item's path with the first item's so it becomes the main image
        holder.MainImg.setOnClickListener {
            // bmImg was decoded from this row's path, so after the swap it matches index 0: for
            // paths [a,b,c], tapping row 2 gives [c,b,a] and MainImage shows c.
            val temp = heroList[0].path
            heroList[0].path = heroList[position].path
            heroList[position].path = temp
            val fragment = AddNewAdFragment()
            fragment.setMainImage(heroList[0].path, bmImg, MainImage)
            notifyDataSetChanged()
            holder.ChoicesLinear.visibility = View.GONE
        }

        holder.img.setOnLongClickListener {
            holder.ChoicesLinear.visibility = View.VISIBLE
            // Returning true consumes the long press.
            true
        }

        holder.Cancel.setOnClickListener { holder.ChoicesLinear.visibility = View.GONE }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var MainImg: TextView
        var delete: TextView
        var ChoicesLinear: LinearLayout
        var Cancel: TextView

        init {
            img = itemView.findViewById(R.id.img)
            MainImg = itemView.findViewById(R.id.MainImg)
            delete = itemView.findViewById(R.id.delete)
            ChoicesLinear = itemView.findViewById(R.id.ChoicesLinear)
            Cancel = itemView.findViewById(R.id.Cancel)
        }
    }

}
