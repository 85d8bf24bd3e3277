/*
 * Shows a user's favourite ads as rows and lets each heart icon toggle the ad's favourite state on
 * the server. onBindViewHolder fills a row from heroList, picking the English or the other fields
 * by the stored language, and opens AdDetails on a row tap. A heart tap flips the icon at once and
 * then calls MakeRequestUpdateAd, whose callback writes the new isLoved into the shared heroList
 * item and calls notifyItemChanged. That rebind draws the icon again from isLoved, so the server's
 * answer, not the early flip, decides what stays on screen.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails
import com.torvania.bazar.Views.Login
import com.torvania.reviewersapp.Api.Api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mCtx must be an Activity, because MakeRequestUpdateAd casts it to one; heroList items are
 * changed in place by the favourite callback.
 */
class FavoritesAdAdapter(internal var mCtx: Context, internal var heroList: List<MostViewedAd>) :
    RecyclerView.Adapter<FavoritesAdAdapter.HeroViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_fav_ad, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        val currency = if (GeneralClass.Urls_Functions.getLanguage(mCtx)=="en") heroList[position].currencyEN else heroList[position].currency

        // A null price shows "000 " plus the currency; otherwise price and currency are joined
        // with no space, so "150" and "USD" give "150USD".
        if(heroList[position].adPrice== null) holder.CostText.text = "000 "+currency else holder.CostText.text = heroList[position].adPrice+currency

        // In "en" mode this shows titleEN and descriptionEN, otherwise title and description, as
        // the currency choice above.
        if(GeneralClass.Urls_Functions.getLanguage(mCtx)=="en") {holder.textView.text = heroList[position].titleEN;holder.desc.text=heroList[position].descriptionEN} else {holder.textView.text = heroList[position].title;holder.desc.text=heroList[position].description}

        // Both fileBank and its fileURL have to be non-null before an image load is started.
        if(heroList[position].fileBank != null) {
            if(heroList[position].fileBank.fileURL != null)
            GeneralClass.Urls_Functions.showImageByUrl(heroList[position].fileBank.fileURL, holder.Img, mCtx)
        }

        holder.Item.setOnClickListener {
            val intent = Intent(mCtx, AdDetails::class.java)
            // Both extras are strings: adId 42 becomes "42", and isLoved true becomes "true".
            intent.putExtra("AdId",""+heroList[position].adId)
            intent.putExtra("IsLoved", heroList[position].isLoved.toString())
            mCtx.startActivity(intent)
        }

            // The icon is set from isLoved on every bind, which is how notifyItemChanged in the
            // request callback redraws it.
            if(heroList[position].isLoved)
            holder.imageView.setImageResource(R.drawable.likedsolid)
            else holder.imageView.setImageResource(R.drawable.makelike)
            holder.imageView.setOnClickListener {
                // With no connection the tap does nothing; a logged-out user, whose "login"
                // preference is not "true", is sent to Login and no request is made.
                if(GeneralClass.Urls_Functions.isConnection(mCtx,"1")){
                    if(GeneralClass.Urls_Functions.getPrefrenceWithKey(mCtx,"login").equals("true")) {
                        // Flip the icon right away; the server response settles the stored state
                        if (heroList[position].isLoved) holder.imageView.setImageResource(R.drawable.makelike)
                        else holder.imageView.setImageResource(R.drawable.likedsolid)
                        // The adapter itself is passed so the callback can rebind this position
                        // once the server answers.
                        MakeRequestUpdateAd(mCtx,"" + heroList[position].adId,holder.imageView,heroList,position,this)
                    }else mCtx.startActivity(Intent(mCtx,Login::class.java))
                }
            }


    }

    override fun getItemCount(): Int {
        return heroList.size
    }


    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView
        var CostText: TextView
        var imageView: ImageView
        var desc: TextView
        var Img: ImageView
        var Item: LinearLayout

        init {
            textView = itemView.findViewById(R.id.textView)
            CostText = itemView.findViewById(R.id.CostText)
            Img = itemView.findViewById(R.id.Img)
            Item = itemView.findViewById(R.id.Item) as LinearLayout
            imageView = itemView.findViewById(R.id.imageView)
            desc = itemView.findViewById(R.id.desc) as TextView
        }

    }
    /**
     * Sends updateFavAd for one ad and lets the reply's message choose the new isLoved for
     * heroList[pos]; each path ends in notifyItemChanged(pos).
     */
    private fun MakeRequestUpdateAd(context: Context, adId: String, imageView: ImageView,heroList:List<MostViewedAd>,pos:Int,adp:FavoritesAdAdapter)
    {
        val activity = context as Activity
        val api = Api.Factory.create()
        GeneralClass.Urls_Functions.getLanguage(context)
        // The stored "access_token" preference is sent as "Bearer " followed by the token.
        val callGetFavorites = api.updateFavAd(adId,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token"))
        callGetFavorites?.enqueue(object: Callback<GeneralResponse> {

            override fun onResponse(call: Call<GeneralResponse>, response: Response<GeneralResponse>?) {
                if(response != null && response.isSuccessful)
                {
                    val response=response.body()

                    // Only the exact message "Remove Love of Ad" clears isLoved; any other
                    // successful reply sets it, and so does a null body, since a null message
                    // never equals the text.
                    if(response?.message.equals("Remove Love of Ad")) {
                        heroList[pos].isLoved=false
                        adp.notifyItemChanged(pos)
                    }else {
                        heroList[pos].isLoved=true
                        adp.notifyItemChanged(pos)
                    }
                } else adp.notifyItemChanged(pos)

                // Every non-null response, successful or not, has its HTTP code passed to
                // CheckResponseCode.
                if(response != null)
                    GeneralClass.Urls_Functions.CheckResponseCode(context, response.code())
            }

            // On failure isLoved is left as it was and the item is rebound, so the icon shows it
            // again, and the user is told.
            override  fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                try {
                    t.toString()
                } catch (ex: Exception) {
                }
                adp.notifyItemChanged(pos)
                GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.failed), context)
            }
        })

    }

}
