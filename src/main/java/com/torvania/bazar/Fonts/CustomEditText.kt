package com.torvania.bazar.Fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText with the app's bundled font (see CustomTextView).
 */
class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * Runs after AppCompatEditText's constructor, so the style set in attrs is already applied.
     */
    init {
        applyAppFont(this)
    }
}
