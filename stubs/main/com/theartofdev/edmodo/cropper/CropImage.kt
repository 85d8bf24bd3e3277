// Stand-in for the edmodo Android Image Cropper (not served by any registry): starts
// CropImageActivity for a result (request code 203) and reads the cropped image's Uri back from
// that result.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    internal const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    /**
     * Never null here: a null intent gives a result whose uri is null, where the library returns
     * null.
     */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult {
        return ActivityResult(data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT))
    }

    class ActivityBuilder internal constructor() {

        fun start(activity: Activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        fun start(context: Context, fragment: Fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        private fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java)
    }

    /** The cropped image, a file in the app's cache; null when the crop was cancelled. */
    class ActivityResult internal constructor(val uri: Uri?)
}
