// Stand-in for the edmodo Android Image Cropper (not served by any registry): the crop screen.
// It asks for an image (ACTION_GET_CONTENT image/*), decodes it, writes it as a JPEG file in the
// cache and finishes with RESULT_OK and the file's Uri (read by CropImage.getActivityResult).
// The callers set no aspect ratio, so the crop keeps the whole picture.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val source = data?.data
        val cropped = if (resultCode == RESULT_OK && source != null) crop(source) else null
        // A decode or write failure also cancels here, unlike the library, which finishes with its
        // own error result code and the exception.
        if (cropped == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))
        }
        finish()
    }

    private fun crop(source: Uri): Uri? {
        return try {
            val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                ?: return null
            val file = File(cacheDir, "cropped_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 200
    }
}
