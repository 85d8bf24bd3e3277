/*
 * Shows a list of commercial ad images, loading each file's URL into its row. Every image opens
 * mLink with an ACTION_VIEW intent when tapped, so all rows lead to the same link whichever image
 * is tapped.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.arabhonline.Models2.CommAdFileBankX
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R

class CommertialImagesAdapter(
    internal var mCtx: Context,
    internal var heroList: List<CommAdFileBankX>,
    internal var mLink: String
) :
    RecyclerView.Adapter<CommertialImagesAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_commertial_image, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // Rows whose fileURL is null skip the image load.
        if (heroList[position].fileURL != null) {
            val mainImg = heroList[position].fileURL
            GeneralClass.Urls_Functions.showImageByUrl(mainImg, holder.img, mCtx)
        }
        holder.img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If mLink is empty or the literal text "null", the tap does nothing.
                if (!mLink.isEmpty() && mLink != null && mLink != "null") {
                    // startActivity throws ActivityNotFoundException when no app can handle the
                    // URI. The catch swallows that and any other exception, so such a tap simply
                    // has no effect.
                    try {
                        val browserIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(mLink))
                        mCtx.startActivity(browserIntent)
                    }catch (ex:Exception){

                    }

                }


            }
        })
    }

    override fun getItemCount(): Int {
        return heroList.size
    }



    /**
     * The holder keeps only the image view, looked up once when the holder is created.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        init {
            img = itemView.findViewById(R.id.Img)

        }
    }
}
