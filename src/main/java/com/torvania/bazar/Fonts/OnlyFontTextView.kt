/*
 * Sets the tajawa font from the app's assets on this TextView from each of its three constructors,
 * skipping it while isInEditMode is true, as in a layout preview.
 */
package com.torvania.bazar.Fonts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class OnlyFontTextView : TextView {
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun init() {
        if (!isInEditMode) {
            // A new Typeface is created from the asset for each view instance.
            setTypeface(Typeface.createFromAsset(context.assets, "fonts/tajawa.ttf"))
        }
    }
}
