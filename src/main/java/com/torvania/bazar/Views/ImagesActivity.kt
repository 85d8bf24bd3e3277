/*
 * Lets the user pick images from the device gallery and hands the picks back to the caller.
 * onCreate reads the "maxImages" limit, then getAllShownImagesPath queries MediaStore for every
 * image path, and drawList shows them unselected in a three-column grid through
 * SelectedImagesAdapter. selectFun and checkAsMax count items whose select flag is set. OK returns
 * those items as JSON under "result" with RESULT_OK, or RESULT_CANCELED when none is selected.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.SelectedImagesAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.Helpers.GeneralClassJava
import com.torvania.bazar.Models.UploadedFileModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson

import java.io.File

class ImagesActivity : AppCompatActivity(){
    lateinit var context: Context
    /**
     * Stays 0 when the "maxImages" extra is absent, and checkAsMax then never returns true.
     */
    var maxItems = 0
    var listOfAllImages = ArrayList<UploadedFileModel>()
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    fun startLoad(){
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.VISIBLE
    }

    fun endLoad(){
        findViewById<SpinKitView>(R.id.progress_bar).visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //--------------------------------------------------
        context = this
        activitySetStyle(context)
        setContentView(R.layout.activity_images)
        //--------------------------------------------------
        val intent = this.intent
        if (intent != null) {
            if (intent.extras != null) {
                val extras = intent.extras
                if (extras != null) {
                    if (extras.containsKey("maxImages")) {
                        val maxImages = extras.getInt("maxImages")
                        this.maxItems = maxImages
                    }
                }
            }
        }
        //--------------------------------------------------
        findViewById<TextView>(R.id.max).text = "${maxItems}"
        //--------------------------------------------------
        findViewById<TextView>(R.id.ok).setOnClickListener {
            // Selected items keep their gallery order in the returned list.
            val result = ArrayList<UploadedFileModel>()
            if(listOfAllImages.isNotEmpty()) {
                for (index in 0..listOfAllImages.size - 1) {
                    if (listOfAllImages[index].select) {
                        result.add(listOfAllImages[index])
                    }
                }
            }
            val data = Intent()
            if(result.size > 0){
                val json = Gson().toJson(result)
                data.putExtra("result", json)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else {
                setResult(Activity.RESULT_CANCELED, data)
                finish()
            }
        }
        //--------------------------------------------------
        val activity = this
        // Any exception while reading the gallery is caught here, so the screen opens without a
        // grid instead of crashing.
        try {
            startLoad()
            getAllShownImagesPath(activity)
        } catch (e:Exception){
        }
        GeneralClassJava.fetchGalleryImages(activity)
        GeneralClassJava.fetchGalleryImages(activity)
        GeneralClassJava.fetchGalleryImages(activity)
    }

    /**
     * Writes the number of flagged items to the counter, e.g. 3 selected out of 200 shows "3".
     */
    fun selectFun(){
        val selected = if(listOfAllImages.isNotEmpty()) {
            listOfAllImages.filter { it.select }.count()
        } else {
            0
        }
        findViewById<TextView>(R.id.selected).text = selected.toString()
    }

    /**
     * Returns true only while fewer than maxItems are selected. With a limit of 5, 4 selected
     * gives true and 5 gives false; a count above the limit also gives false.
     */
    fun checkAsMax(): Boolean{
        val selected = if(listOfAllImages.isNotEmpty()) {
            listOfAllImages.filter { it.select }.count()
        } else {
            0
        }
        if(maxItems == selected){
            return false
        } else if(maxItems > selected){
            return true
        } else {
            return false
        }
    }

    /**
     * Rebuilds the list from scratch, one unselected UploadedFileModel per row, holding the file
     * path and its last path segment as the name, e.g. "/pics/a.jpg" gives "a.jpg". A null cursor
     * leaves the list empty, so no grid is drawn, but the spinner is still hidden.
     */
    fun getAllShownImagesPath(activity: Activity) {
        this.listOfAllImages = arrayListOf()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val cursor: Cursor? = activity.getContentResolver().query(uri, projection, null, null, null)
        val columnIndexData = cursor?.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA) ?: 0
        val columnIndexFolderName = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        if (cursor != null){
            while (cursor!!.moveToNext()) {
                val absolutePathOfImage = cursor.getString(columnIndexData)
                val ImageFile = File(absolutePathOfImage)
                this.listOfAllImages.add(UploadedFileModel(absolutePathOfImage, ImageFile.name, false))
            }
            cursor.close()
        }
        if(listOfAllImages.isNotEmpty()) {
            drawList()
        }
        endLoad()
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise.
     * selectFun then sets the counter for the freshly loaded list.
     */
    fun drawList(){
        runOnUiThread {
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 3)
            val adapter = SelectedImagesAdapter(this@ImagesActivity, listOfAllImages)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            //----------------------
            selectFun()
        }
    }
}
