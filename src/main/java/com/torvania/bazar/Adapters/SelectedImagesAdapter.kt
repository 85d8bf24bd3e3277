/*
 * Shows picked image files as square thumbnails, each with a checkbox, and keeps each model's
 * select flag in step with its checkbox. On a check change the adapter first asks the hosting
 * ImagesActivity, through checkAsMax, whether the selection may change. If not, it forces the box
 * off and clears the flag. It then calls selectFun so the activity can react. Because
 * getItemViewType returns the position, every row has its own view type and a holder is only
 * reused for the same position.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Models.UploadedFileModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.ImagesActivity

class SelectedImagesAdapter(internal var mCtx: Context, internal var heroList: ArrayList<UploadedFileModel>) : RecyclerView.Adapter<SelectedImagesAdapter.HeroViewHolder>() {

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var checkbox: CheckBox

        init {
            img = itemView.findViewById(R.id.image)
            checkbox = itemView.findViewById(R.id.checkbox)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_selected_images, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // The checkbox state comes from the model before the listener is attached again further
        // down.
        if (heroList[position].select==true){
            holder.checkbox.isChecked=true
        } else{
            holder.checkbox.isChecked=false
        }

        val model = heroList[position]
        // The file is decoded at full size on every bind. If the path cannot be decoded,
        // decodeFile returns null and the image view is left empty.
        val bitmap = BitmapFactory.decodeFile(model.path)

        holder.img.setImageBitmap(bitmap)
        // Keep the thumbnail square, once the row is laid out and the image's width is known
        holder.img.post {
            holder.img.layoutParams.height = holder.img.measuredWidth
            holder.img.requestLayout()
        }


        holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if ((mCtx as ImagesActivity).checkAsMax()){
                if (isChecked){
                    heroList[position].select = true
                }else {
                    heroList[position].select = false
                }
            }else {
                // When the box was on, this line fires the listener once more with isChecked
                // false. That nested call reaches this branch again and then stops, because the
                // box is already off.
                holder.checkbox.isChecked = false
                heroList[position].select = false
            }
            if (mCtx is ImagesActivity) {
                (mCtx as ImagesActivity).selectFun()
            }
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    /**
     * Ids are positions, so they follow the row slot rather than the image in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
