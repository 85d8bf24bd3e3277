package com.torvania.bazar.animationHelpers

import android.app.Activity
import android.content.Context
import com.torvania.bazar.R

/**
 * Screen transitions, each called right after startActivity or finish; context must be the
 * Activity.
 */
object Animatoo {

    // Back: the previous screen comes in from the left, this one leaves to the right.
    fun animateBack(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.animate_back_enter, R.anim.animate_back_exit)
    }

    // The new screen rises from the bottom over the old one.
    fun animateSlideUp(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_fade_stay)
    }

    // The new screen opens out from its middle while the old one fades.
    fun animateSplit(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.animate_split_enter, R.anim.animate_split_exit)
    }

    // The new screen comes in from the left and pushes the old one out to the right.
    fun animateSwipeRight(context: Context) {
        (context as Activity).overridePendingTransition(R.anim.animate_swipe_right_enter, R.anim.animate_swipe_right_exit)
    }
}
