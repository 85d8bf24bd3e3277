package com.torvania.bazar.Helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a picked or cropped image Uri into a file path that File, BitmapFactory.decodeFile and
 * the multipart upload can use.
 */
object RealPathUtil {

    // A file Uri gives its path; a content Uri gives its _data column, or, when the provider has
    // none, a copy of its content in the cache folder. Null when the Uri cannot be read.
    fun getRealPath(ctx: Context?, uri: Uri?): String? {
        if (ctx == null || uri == null) return null
        // A Uri with no scheme is taken as a plain path, e.g. "/sdcard/a.jpg".
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path
        }
        try {
            ctx.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // Index -1 means the provider has no _data column; an empty result also falls
                    // through to the copy.
                    if (index >= 0 && cursor.moveToFirst()) {
                        val path = cursor.getString(index)
                        if (path != null && path != "") return path
                    }
                }
        } catch (e: Exception) {
        }
        return try {
            val input = ctx.contentResolver.openInputStream(uri) ?: return null
            // A decoded segment such as "primary:DCIM/a.jpg" gives "a.jpg".
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
            // The time prefix keeps two copies of one name from overwriting each other.
            val file = File(ctx.cacheDir, "${System.currentTimeMillis()}_$name")
            input.use { inp -> FileOutputStream(file).use { out -> inp.copyTo(out) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
