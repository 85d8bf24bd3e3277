/*
 * Shows commercial ads as image tiles, and tapping any tile opens CommertialAds with the whole
 * list as JSON plus the index that was tapped. A private helper sends a favourite-toggle request
 * through Api with the stored bearer token. When the response succeeds, it sets isLoved on the
 * given MostViewedAd entry and tells the passed adapter to redraw that row. Every non-null
 * response, successful or not, is then handed to CheckResponseCode.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.CommertialAds
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommertialAdsAdAdapter(var mCtx: Context, var heroList: List<CommericalAdsModel>) :
    RecyclerView.Adapter<CommertialAdsAdAdapter.HeroViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_commertial_ad, parent, false)

        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {



        // The file bank and its URL must both be non-null before the image is loaded.
        if (heroList[position].commAdFileBank!= null) {
           if( heroList[position].commAdFileBank?.fileURL!= null){
               var imageUrl=heroList[position].commAdFileBank?.fileURL

               GeneralClass. Urls_Functions.showImageByUrl(imageUrl, holder.img, mCtx)
           }


        }
        holder.img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val gson = Gson()
                // The entire list is serialized, not only the tapped ad, and selectedPosition
                // marks which entry was tapped.
                val json = gson.toJson(heroList)
                var intent= Intent(mCtx,CommertialAds::class.java)
                var arr: ArrayList<String> = ArrayList()
                intent.putExtra("mylist",json)
                // The index travels as a string, e.g. the third tile sends "2".
                intent.putExtra("selectedPosition",""+position)

                mCtx.startActivity(intent)
            }

        })

    }

    override fun getItemCount(): Int {
        return heroList.size
    }


    /**
     * Toggles the loved state of the ad with this id on the server and mirrors the result into
     * heroList[pos], refreshing that row through adp.
     */
    private fun MakeRequestUpdateAd(mCtx:Context,id: String,imageView: ImageView,heroList: List<MostViewedAd>, pos:Int,adp:CommertialAdsAdAdapter) {
        // The cast throws if mCtx is not an Activity, so this happens before any request is sent.
        val c= mCtx as Activity

        val apiService =
            Api.Factory.create()

        var language= GeneralClass.Urls_Functions.getLanguage(mCtx)


        // The access token is read from preferences under "access_token" and sent with a "Bearer "
        // prefix.
        val call = apiService.updateFavAd(  id,"Bearer "+ GeneralClass.Urls_Functions.getPrefrenceWithKey(
            mCtx,
            "access_token"
        ))
        call.enqueue(object : Callback<GeneralResponse> {
            override fun onResponse(
                call: Call<GeneralResponse>,
                response: Response<GeneralResponse>?
            ) {
                if (response != null) {
                    if (response.isSuccessful) {
                        var res=response.body()
                       // The server's message decides the state: exactly "Remove Love of Ad"
                       // clears isLoved. Any other message on a successful response sets it,
                       // including a null body, because a null message does not equal the string.
                       if(res?.message.equals("Remove Love of Ad")){
                           heroList[pos].isLoved=false
                           // notifyItemChanged rebinds only row pos, so other rows keep their
                           // state.
                           adp.notifyItemChanged(pos)
                       }else{
                           heroList[pos].isLoved=true
                           adp.notifyItemChanged(pos)

                       }


                    }

                }
                // The response code is checked whether or not the request succeeded, after any
                // local update.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(mCtx,response.code())
                }
            }

            // A network failure leaves isLoved unchanged and does not refresh the row.
            override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                try {
                    var error = t.toString()
                } catch (e: Exception) {
                }
            }
        })

    }





    /**
     * Holds the single ad image view, which is also the tap target.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView

        init {
            img = itemView.findViewById(R.id.Img)

        }


    }
}
