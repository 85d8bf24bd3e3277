package com.torvania.bazar.Fonts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView with the app's bundled font, like OnlyFontTextView.
 */
class CustomTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Runs after the superclass constructor, so the style from attrs is already set.
     */
    init {
        applyAppFont(this)
    }
}

// The font OnlyFontTextView loads, keeping the view's text style (bold, italic); the layout
// editor preview skips the asset load.
internal fun applyAppFont(view: TextView) {
    if (!view.isInEditMode) {
        // A view with no typeface yet counts as NORMAL; textStyle bold stays bold in the new font.
        val style = view.typeface?.style ?: Typeface.NORMAL
        view.setTypeface(Typeface.createFromAsset(view.context.assets, "fonts/tajawa.ttf"), style)
    }
}
