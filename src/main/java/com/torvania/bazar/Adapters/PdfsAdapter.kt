/*
 * Lists PDF documents, each row with a localized title and two actions: opening the PDF URL in
 * whichever app handles ACTION_VIEW, or downloading it through GeneralClassJava.downloadFiels. A
 * download first checks the WRITE_EXTERNAL_STORAGE permission. When the permission is missing, the
 * adapter only asks for it, so the tap that triggered the request downloads nothing and the user
 * must tap again after granting.
 */
package com.torvania.bazar.Adapters

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Helpers.GeneralClassJava
import com.torvania.bazar.Models.PDFModel
import com.torvania.bazar.R

class PdfsAdapter(internal var mCtx: Context, internal var heroList: List<PDFModel>) : RecyclerView.Adapter<PdfsAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view = LayoutInflater.from(mCtx).inflate(R.layout.item_pdf, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // Only "en" selects the English title; every other language, not just Arabic, shows
        // PDFNameAR.
        if (Urls_Functions.getLanguage(mCtx) == "en") {
            holder.nameText.setText(heroList[position].PDFNameEN)
        }else{
            holder.nameText.setText(heroList[position].PDFNameAR)
        }



        holder.downloadPdf.setOnClickListener {
            // The displayed, already localized title is passed as the file name, so the same PDF
            // downloads under a different name in each language.
            beginDownload(heroList[position].PDFURL, holder.nameText.text.toString(), mCtx)

        }
        holder.viewPDF.setOnClickListener {
            try {
                // Any exception here, such as no app being able to view the URL, is caught and
                // ignored, so the tap then does nothing.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(heroList[position].PDFURL))
                mCtx.startActivity(intent)
            } catch (e: Exception) {
            }
        }

    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var  nameText: TextView;
        var dateText: TextView;


        var downloadPdf: LinearLayout ;
        var viewPDF: LinearLayout ;


        init {
            nameText = itemView.findViewById<View>(R.id.nameText) as TextView
            downloadPdf = itemView.findViewById<View>(R.id.downloadPdf) as LinearLayout
            viewPDF = itemView.findViewById<View>(R.id.viewPDF) as LinearLayout

            dateText = itemView.findViewById<View>(R.id.dateText) as TextView
        }
    }
    private fun beginDownload(url: String, name:String, context: Context) {
        // When the permission is missing, mCtx must be an Activity, because requestPermissions
        // needs one; the result is delivered to that activity under request code 0.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            setupPermission_WRITE_EXTERNAL_STORAGE(context as Activity)
        } else {
            val java = GeneralClassJava()
            java.downloadFiels(url,name,context)
        }
    }
    private fun setupPermission_WRITE_EXTERNAL_STORAGE(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
    }
}
