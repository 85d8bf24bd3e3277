/*
 * Shows categories as tiles from home_category, each with a name in the current language and an
 * icon, and opens GetMoreCommertialAdds for the tapped category. The icon depends on the tile:
 * position 0 always shows the logo, a category whose English name is "pdf" shows the file
 * drawable, and any other category loads its imageBank URL when one exists. The click handler
 * builds the API path from the category id, so the title and the url extra always describe the
 * same tile.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.R
import com.torvania.bazar.Views.GetMoreCommertialAdds
import com.skydoves.elasticviews.ElasticLayout

class CategoriesForCommertialAdsAdapter(var mCtx: Context, var heroList: List<Categories>) :
    RecyclerView.Adapter<CategoriesForCommertialAdsAdapter.HeroViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {

        val view = LayoutInflater.from(mCtx).inflate(R.layout.home_category, parent, false)

        return HeroViewHolder(view)
    }


    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {



        if (GeneralClass.Urls_Functions.getLanguage(mCtx).equals("en")) {
            holder.nameText?.setText(heroList[position].categoryNameEN)
        } else {
            holder.nameText?.setText(heroList[position].categoryNameAR)
        }

        holder.Item?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The id is compared as a string, so a tile whose id is 0 ignores taps; id 12, for
                // example, opens with url "/api/CommericalAds/GetCommericalAds/12".
                var catID=heroList[position].categoryId.toString()
                if(catID!="0") {
                    var intent= Intent(mCtx,GetMoreCommertialAdds::class.java)
                    // The title comes from the text already shown in the row, so it is in
                    // whichever language was chosen at bind time.
                    intent.putExtra("titleText",""+holder.nameText.text.toString())
                    intent.putExtra("url","/api/CommericalAds/GetCommericalAds/"+catID)
                    mCtx.startActivity(intent)
                }

            }

        })

        // The first tile gets the logo whatever its data holds, so its imageBank is never read.
        if(position==0){
            holder.imageView?.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.logo))
        }else if(heroList[position]?.categoryNameEN.equals("pdf")){
            holder.imageView?.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.file))

        }else {
            // A category without an imageBank gets no image loaded.
            if (heroList[position].imageBank != null) {
                holder.imageView?.width
                var imageURL = heroList[position].imageBank?.imageURL

                GeneralClass.Urls_Functions.showImageByUrl(imageURL, holder.imageView, mCtx)
            }

        }




    }


    override fun getItemCount(): Int {
        return heroList.size
    }


    /**
     * Holds the name, icon and elastic click container for one tile, found once when the view is
     * inflated.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var imageView: ImageView
        var Item:ElasticLayout

        init {
            nameText = itemView.findViewById(R.id.nameText)
            imageView = itemView.findViewById(R.id.imageView)
            Item = itemView.findViewById(R.id.Item)

        }


    }
}
