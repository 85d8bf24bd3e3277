/*
 * Shows a list of image files as removable thumbnails in a RecyclerView. Binding decodes each file
 * into a bitmap, and a tap on a row's close area removes that file from the list and redraws the
 * whole list. The list is used by reference, so a caller holding it sees the removals too.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.R

import java.io.File

class SelectedImagesAdapter2(internal var mCtx: Context?, internal var heroList: ArrayList<File>) :
    RecyclerView.Adapter<SelectedImagesAdapter2.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedImagesAdapter2.HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_select_image, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedImagesAdapter2.HeroViewHolder, position: Int) {
        // A file that no longer exists leaves the image view as it was.
        if (heroList[position].exists()) {
            // The whole file is decoded at full size, without any downsampling options.
            val bitmap = BitmapFactory.decodeFile(heroList[position].absolutePath)
            holder.image.setImageBitmap(bitmap)
        }
        holder.closeLinear.setOnClickListener {
            // The adapter passes its own list and itself, so the removal and refresh act on this
            // same list.
            deletefromImages(position, heroList, this)
        }
    }

    fun deletefromImages(
        pos: Int,
        imagesArray: ArrayList<File>,
        imagesAdapter: SelectedImagesAdapter2
    ) {
        // Nothing is removed from an empty list; `pos` is the position captured when the row was
        // bound.
        if (imagesArray.size > 0) {
            imagesArray.removeAt(pos)
            // A full refresh rebinds every row, so each click listener gets its new position. For
            // example, removing index 0 of three files moves the other two to positions 0 and 1.
            imagesAdapter.notifyDataSetChanged()
        }
    }
    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var ItemClick: RelativeLayout
        var closeLinear: LinearLayout

        init {
            image = itemView.findViewById(R.id.image)
            closeLinear = itemView.findViewById(R.id.closeLinear)
            ItemClick = itemView.findViewById(R.id.ItemClick)
        }
    }
}
