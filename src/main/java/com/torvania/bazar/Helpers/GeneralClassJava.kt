package com.torvania.bazar.Helpers

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

/**
 * Gallery and download helpers.
 */
class GeneralClassJava {

    // Downloads url into the public Downloads folder under name (plus the url's extension), with
    // the system's download notification.
    fun downloadFiels(url: String, name: String, ctx: Context) {
        // getFileExtensionFromUrl gives "" when the url has none, so name is used bare.
        // ".../a.pdf" with "Invoice" gives "Invoice.pdf".
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val fileName = if (extension.isNullOrEmpty()) name else "$name.$extension"
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(name)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Returns at once; the system carries out the transfer even after the app closes.
        manager.enqueue(request)
    }

    companion object {
        // Paths of the images in the device gallery, newest first; empty when the gallery cannot
        // be read (no storage permission).
        @JvmStatic
        fun fetchGalleryImages(activity: Activity): ArrayList<String> {
            val galleryImageUrls = ArrayList<String>()
            val columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID)
            try {
                val cursor = activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )
                // use closes the cursor even when reading throws.
                cursor?.use {
                    val dataColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    while (it.moveToNext()) {
                        // DATA is a file path, not a content Uri.
                        galleryImageUrls.add(it.getString(dataColumn))
                    }
                }
            } catch (e: Exception) {
            }
            // If reading stops midway, the paths already read are kept.
            return galleryImageUrls
        }
    }
}
