/*
 * Fills a home slider RecyclerView from a list of DataSlider entries, loading each entry's image
 * and opening a bottom sheet of contact actions when an item is tapped. Binding sets up the tap;
 * the sheet's call row goes through setupPermissions and CheckPer, which starts an ACTION_CALL
 * only when CALL_PHONE is held. Its WhatsApp row builds a number from the stored country code and
 * the entry's whats number. Both contact paths cast mCtx to Activity, so the adapter needs an
 * Activity context or a tap throws ClassCastException.
 */
package com.torvania.bazar.Adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.DataSlider
import com.torvania.bazar.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class MySliderHoAdapter(internal var mCtx: Context, internal var heroList: List<DataSlider>?) : RecyclerView.Adapter<MySliderHoAdapter.HeroViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.slider_item_home, parent, false)
        return HeroViewHolder(view)
    }


    override fun onBindViewHolder(
        holder: HeroViewHolder, position: Int) {

        // Read at bind time and captured by the click listeners below; a null list or field leaves
        // the value null.
        val phone = heroList?.get(position)?.phoneNumber
        val whats = heroList?.get(position)?.whatsNumber
        var countryCode = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx)


        holder.itemView.setOnClickListener {
            // Read again when the item is tapped, so the sheet uses the country code stored at
            // that moment, not at bind time.
            var countryCode = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx)
            val mBottomSheetDialog = BottomSheetDialog(mCtx, R.style.BottomSheetDialog)
            mBottomSheetDialog.getWindow()?.setGravity(Gravity.BOTTOM);
            mBottomSheetDialog?.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)

            val sheetView = LayoutInflater.from(mCtx).inflate(R.layout.bottom_sheet_dialog, null)
            sheetView.findViewById<LinearLayout>(R.id.close).setOnClickListener {
                mBottomSheetDialog.dismiss()
            }
            sheetView.findViewById<CustomTextView>(R.id.phonecallling).setOnClickListener {
                setupPermissions()
                // The dialed number is the country code followed by the phone, e.g. "0044" and
                // "5551" give "00445551".
                CheckPer("$countryCode$phone")

            }
            sheetView.findViewById<CustomTextView>(R.id.CallWhats).setOnClickListener {
                var phone = "" + GeneralClass.Urls_Functions.getCountryCode(mCtx)
                // Only the exact values "0020" and "002" become "2"; any other code is used
                // unchanged, e.g. "0020" with whats "1234" gives "21234".
                if (phone == "0020" || phone == "002") {
                    phone = "2"
                }
                GeneralClass.Urls_Functions.whatsapp(mCtx as Activity,"$phone$whats")

            }
            // Back presses and outside touches do not dismiss the sheet, so the close row's
            // listener is what closes it.
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(sheetView)
            mBottomSheetDialog.show()

        }




        // Each bind loads the image for this position into the holder's ImageView, replacing what
        // a recycled row showed.
        val imgeUrl: String? = heroList?.get(position)?.imageUrl
        val home_slider_img = holder.itemView.findViewById<ImageView>(R.id.imageSlider)
        GeneralClass.Urls_Functions.showImageByUrl(imgeUrl,home_slider_img,mCtx)

    }

    /**
     * ACTION_CALL needs CALL_PHONE. If it is not granted, this only requests it and does not dial,
     * so the user must tap again. An exception from startActivity shows the failed message.
     */
    fun CheckPer(number:String){
        if (ContextCompat.checkSelfPermission(mCtx, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            setupPermissions()
        } else {
            try {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$number")
                mCtx.startActivity(intent)
            } catch (e: Exception) {
                GeneralClass.Urls_Functions.ShowToast(mCtx.resources.getString(R.string.failed), mCtx)
            }
        }
    }



    private fun setupPermissions() {
        // Permission results come back to the Activity's onRequestPermissionsResult with request
        // code 0.
        val PERMISSION_REQUEST_CODE = 0
        val PERMISSIONS_CALL_PHONE = arrayOf(android.Manifest.permission.CALL_PHONE)

        ActivityCompat.requestPermissions(mCtx as Activity,
                PERMISSIONS_CALL_PHONE,
                PERMISSION_REQUEST_CODE)

    }

    override fun getItemCount(): Int {
        // The list is asserted non-null here, so a null heroList throws when the RecyclerView asks
        // for the count.
        return heroList!!.size
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
