/*
 * Shows home-screen categories as tappable tiles, each with a name in the stored language and an
 * image. A tap opens Pdfs for the category whose English name is "pdf", and ShowCategory with the
 * category's name and id for every other one. The "pdf" tile always shows the bundled file
 * drawable, and other tiles load their image from imageBank.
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
import com.torvania.bazar.Models.Category
import com.torvania.bazar.R
import com.torvania.bazar.Views.Pdfs
import com.torvania.bazar.Views.ShowCategory
import com.skydoves.elasticviews.ElasticLayout

class HomeCategoriesAdapter(internal var mCtx: Context, internal var heroList: List<Category>) :
    RecyclerView.Adapter<HomeCategoriesAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.home_category, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        // The "en" setting shows categoryNameEN; any other setting shows categoryNameAR.
        if(GeneralClass.Urls_Functions.getLanguage(mCtx)=="en") holder.nameText.text = heroList[position].categoryNameEN else holder.nameText.text = heroList[position].categoryNameAR

        holder.Item.setOnClickListener {
            // The match is exact and case-sensitive, so "PDF" goes to ShowCategory; a null
            // categoryNameEN also fails the test.
            if(heroList[position].categoryNameEN.equals("pdf")){
                val intent = Intent(mCtx, Pdfs::class.java)
                mCtx.startActivity(intent)
            }else {
                val intent = Intent(mCtx, ShowCategory::class.java)
                // CategoryName is taken from the shown text, so it is in whichever language was
                // chosen above; CategoryId is sent as a string.
                intent.putExtra("CategoryName", holder.nameText.text.toString())
                intent.putExtra("CategoryId", heroList[position].categoryId.toString())
                mCtx.startActivity(intent)
            }
        }

        // The "pdf" category always gets the local file drawable; any other category loads its
        // image only when imageBank is non-null, and is cleared first so a recycled view does not
        // keep an old image.
        if(heroList[position].categoryNameEN.equals("pdf"))
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.file))
        else {
            holder.imageView.setImageDrawable(null)
            if (heroList[position].imageBank != null) GeneralClass.Urls_Functions.showImageByUrl(
                heroList[position].imageBank.imageURL,
                holder.imageView,
                mCtx
            )
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }


    /**
     * The views are looked up once per holder and reused on each bind.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var imageView: ImageView
        var Item:ElasticLayout
        init {
            nameText = itemView.findViewById(R.id.nameText)
            imageView = itemView.findViewById(R.id.imageView)
            Item = itemView.findViewById(R.id.Item) as ElasticLayout
        }

}

}
