package com.torvania.bazar.Fonts

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText with the app's bundled font (see CustomTextView).
 */
class CustomEditText : AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyAppFont(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAppFont(this)
    }

    constructor(context: Context) : super(context) {
        applyAppFont(this)
    }
}
