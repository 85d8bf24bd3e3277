/*
 * Binds a list of commercial ads into rows that show a title, like and view counts, an image and a
 * like button. The title follows the stored language preference: "en" picks titleEN, and any other
 * value picks title. When the "login" preference is "true", tapping the like button marks the row
 * liked and calls MakeRequestLike. That call's response writes the returned count into the row and
 * disables the button; without login, the tap opens Login instead. Tapping the image opens
 * CommertialAdDetails with the ad id, view count and liked flag passed as string extras.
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

import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.Views.CommertialAdDetails
import com.torvania.bazar.Views.Login
import com.torvania.reviewersapp.Api.Api

import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * heroList is read by position on every bind and click. Its isLiked flags are changed in place, so
 * a row's liked state outlives the view holder that showed it.
 */
class CommertialHorisentalAdapter(
    internal var mCtx: Context,
    internal var heroList: List<CommericalAdsModel>
) :
    RecyclerView.Adapter<CommertialHorisentalAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.item_commertial_horisental, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        holder.likes.text = heroList[position].adLikes
        holder.views.text = heroList[position].adViews
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {
            holder.title.text = heroList[position].titleEN
        } else {
            holder.title.text = heroList[position].title
        }
        // A null file bank or null URL skips the image load entirely.
        if (heroList[position].commAdFileBank?.fileURL != null) {
            val mainImg = heroList[position].commAdFileBank?.fileURL
            GeneralClass.Urls_Functions.showImageByUrl(mainImg, holder.img, mCtx)
        }
        // adId is read at bind time, so the like request targets the ad that was bound to this
        // holder.
        val adId = heroList[position].commericalAdId
        holder.likeClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (GeneralClass.Urls_Functions.getPrefrenceWithKey(mCtx, "login") == "true") {
                    holder.likeClick.setImageDrawable(
                        ContextCompat.getDrawable(
                            mCtx,
                            R.drawable.likeactive
                        )
                    )
                    // Storing the flag on the model lets the bind branch below show the active
                    // icon whenever this row is bound again.
                    heroList[position].isLiked = true
                    // MakeRequestLike updates holder.likes and disables holder.likeClick later,
                    // from its callback, not before this returns.
                    MakeRequestLike(mCtx, adId.toString(), holder.likeClick, holder.likes)
                } else {
                    val intent = Intent(mCtx, Login::class.java)
                    mCtx.startActivity(intent)
                }
            }
        })
        // A recycled holder may come from a row whose like disabled the button.
        holder.likeClick.isEnabled = true
        // The else branch puts back the layout's icon, so a recycled holder does not keep the
        // active drawable from a previously liked row.
        if (heroList[position].isLiked == true) {
            holder.likeClick.setImageDrawable(
                ContextCompat.getDrawable(
                    mCtx,
                    R.drawable.likeactive
                )
            )
        } else holder.likeClick.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.heartbg))

        holder.img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mCtx, CommertialAdDetails::class.java)
                // Extras are built by string concatenation, so a null value arrives as the text
                // "null". The liked flag arrives as "true", "false" or "null".
                intent.putExtra("idStr", "" + heroList[position].commericalAdId)
                intent. putExtra("AdViewsStr","" + heroList[position].adViews)
                intent. putExtra("liked","" + heroList[position].isLiked)
                mCtx.startActivity(intent)

            }
        })
    }

    override fun getItemCount(): Int {
        return heroList.size
    }



    /**
     * Each holder looks up its five views once at creation, and every bind reuses those
     * references.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var img: ImageView
        var likes: TextView
        var views: TextView
        var likeClick: ImageView


        init {
            img = itemView.findViewById(R.id.Img)
            likeClick = itemView.findViewById(R.id.likeClick)
            likes = itemView.findViewById(R.id.likes)
            views = itemView.findViewById(R.id.views)
            title = itemView.findViewById(R.id.Title)

        }
    }

    /**
     * Posts a like for AdId, with the stored access_token sent as a Bearer header. Retrofit's
     * enqueue runs the request off the calling thread and delivers onResponse or onFailure on
     * Android's main thread, which lets those callbacks change imageView and likes.
     */
    fun MakeRequestLike(
        context: Context,
        AdId: String,
        imageView: ImageView,
        likes: TextView
    ) {
        var mobileAndroidApi = Api.Factory.create()
        var call: Call<Any> = mobileAndroidApi.PostCommircalAdLike(
            AdId!!,
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        )
        call.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
                if (response != null) {
                    val gson = Gson()
                    // The body is serialised back to JSON text so that a numeric result can be
                    // shown as a count.
                    val jsonObject = gson.toJson(response.body())
                    if (response.isSuccessful() ) {
                        // Gson renders a numeric body such as 12.0 as "12.0"; cutting before "."
                        // leaves "12". A body with no "." is kept whole; an empty body (rendered
                        // "null") leaves the count as it is.
                        if (response.body() != null && !jsonObject.equals("")) {
                            // Keep only the integer part of the returned like count
                            val sub = jsonObject.substringBefore(".");
                            likes.text  = sub
                        }
                    }
                }
                // The button is disabled after any response or failure, so each bound view sends
                // at most one like until it is bound again.
                imageView.isEnabled = false

            }

            // A failed call only disables the button: the active icon and isLiked set in the click
            // handler stay as they are.
            override fun onFailure(call: Call<Any?>, t: Throwable) {
                imageView.isEnabled = false
            }
        })
    }


}
