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
import com.torvania.bazar.Models.DeleteModel
import com.torvania.bazar.Models.FileBank
import com.torvania.bazar.R
import com.torvania.reviewersapp.Api.Api
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.item_edit_image.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * heroList is an ArrayList because a successful delete removes entries from this same list.
 */
class MoreImagesAdapterEditing(
    internal var mCtx: Context,
    internal var heroList: ArrayList<FileBank>
) : RecyclerView.Adapter<MoreImagesAdapterEditing.HeroViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val v = LayoutInflater.from(mCtx).inflate(R.layout.item_edit_image, parent, false)
        return HeroViewHolder(v)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        // The delete TextView stays hidden. Deleting goes through the deleteImage view instead.
        holder.delete.visibility = View.INVISIBLE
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



                GeneralClass.dialoges.ShowImageDialoge(mCtx as Activity, uri)

            }
        }

        // The click passes the position and file bank id from the time this row was bound.
        holder.itemView.deleteImage.setOnClickListener {

            deleteItemAtPosition(

                mCtx,
                position,
                heroList,
                this@MoreImagesAdapterEditing,
                heroList[position].fileBankId

            )
        }
    }


    override fun getItemCount(): Int {
        return heroList.size
    }


    private fun deleteItemAtPosition(
        context: Context,
        pos: Int,
        imagesArray: ArrayList<FileBank>,
        imagesAdapter: MoreImagesAdapterEditing,
        fileBlankID: Int

    ) {
        // The server delete is keyed by file bank id and sends the stored "access_token"
        // preference as a Bearer token.
        val FileBankApi = Api.Factory.create()

        val call = FileBankApi.DeleteAdFile(
            fileBlankID,
            "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        )
        // Retrofit calls onResponse for any HTTP reply, error statuses included, so the row is
        // removed only when the server answers with success. On Android the callback runs on the
        // main thread, so the list and adapter can be changed here.
        call.enqueue(object : Callback<DeleteModel> {
            override fun onResponse(
                call: Call<DeleteModel>,
                response: Response<DeleteModel>
            ) {
                // An empty list skips the removal. The image is found by its file bank id, as an
                // earlier delete may have moved it since the tap.
                if (response.isSuccessful && imagesArray.size > 0) {
                    imagesArray.removeAll { it.fileBankId == fileBlankID }
                    // The whole list is refreshed, so the other rows are bound again with their
                    // new positions.
                    imagesAdapter.notifyDataSetChanged()
                }

            }

            // On a network failure, as on an error status, the row stays and nothing is shown.
            override fun onFailure(call: Call<DeleteModel>, t: Throwable) {
            }
        })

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
