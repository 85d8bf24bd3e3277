/*
 * Shows a list of notifications, with each body rendered as HTML in the app's language, and makes
 * each row open another screen. onCreateViewHolder inflates item_notification, HeroViewHolder
 * looks up its views once, and onBindViewHolder fills them. onBindViewHolder also attaches a click
 * listener that picks the target activity from the notification's type. The listener reads
 * heroList at the position captured when the row was bound.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.NotificationModel
import com.torvania.bazar.R
import com.torvania.bazar.Views.AdDetails
import com.torvania.bazar.Views.Balances
import com.torvania.bazar.Views.CommertialAdDetails
import com.torvania.bazar.Views.Login
import com.torvania.bazar.animationHelpers.Animatoo

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class MyNotificationAdapter(internal var mCtx: Context, internal var heroList: List<NotificationModel>) :
    RecyclerView.Adapter<MyNotificationAdapter.HeroViewHolder>() {


    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_notification, parent, false)
        return HeroViewHolder(view)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // When the stored language is "en" the English body is used; any other value falls back to
        // body. The date is the same string in both branches.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {

            // HtmlHttpImageGetter lets images referenced in the HTML be fetched and drawn inside
            // bodyText.
            holder.bodyText.setHtml(
                heroList[position].bodyEN,
                HtmlHttpImageGetter(holder.bodyText)
            )
            holder.dateText.text = heroList[position].date

        } else {
            holder.bodyText.setHtml(
                heroList[position].body,
                HtmlHttpImageGetter(holder.bodyText)
            )
            holder.dateText.text = heroList[position].date

        }


        // The clickable layout is looked up from itemView on every bind rather than kept in the
        // holder. Setting the listener again replaces the one left from the row's previous
        // binding.
        holder.itemView.findViewById<LinearLayout>(R.id.Itemclick).setOnClickListener {
            // Type 1 opens Balances for a logged-in user and Login otherwise, type 0 opens
            // AdDetails, and type 2 opens CommertialAdDetails; any other type ignores the click.
            if (heroList[position].type == 1) {
                // The cast requires mCtx to be an Activity, or the click throws
                // ClassCastException. Only the exact string "true" under the "login" preference
                // counts as logged in.
                if(GeneralClass.Urls_Functions.getPrefrenceWithKey(mCtx as Activity,"login")=="true"){
                    mCtx.startActivity(Intent(mCtx, Balances::class.java))
                    Animatoo.animateSplit(mCtx)
                }else{
                    mCtx.startActivity(Intent(mCtx, Login::class.java))
                }

            } else if (heroList[position].type == 0) {
                val intent = Intent(mCtx, AdDetails::class.java)
                // Both values go through toString(), so the receiving screen gets string extras
                // rather than numbers or booleans.
                intent.putExtra("AdId", heroList[position].adId.toString())
                intent.putExtra("IsLoved", heroList[position].isLoved.toString())
                mCtx.startActivity(intent)
            }else if (heroList[position].type == 2) {
                val intent = Intent(mCtx, CommertialAdDetails::class.java)
                // Commercial ads are passed under different keys ("idStr", "liked") from ordinary
                // ads, with the view count fixed to the string "1".
                intent.putExtra("idStr", heroList[position].commericalAdId.toString())
                intent.putExtra("AdViewsStr", "1")
                intent.putExtra("liked", heroList[position].isLiked.toString())
                mCtx.startActivity(intent)
            }else{

            }
        }


    }

    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return heroList.size
    }


    //the class is holding the list view
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var bodyText: HtmlTextView
        var dateText: TextView

        init {

            nameText = itemView.findViewById(R.id.nameText) as TextView
            bodyText = itemView.findViewById(R.id.bodyText) as HtmlTextView
            dateText = itemView.findViewById(R.id.dateText) as TextView
        }
    }
}
