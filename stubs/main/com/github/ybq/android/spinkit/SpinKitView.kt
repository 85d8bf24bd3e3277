// Stand-in for Android-SpinKit (not served by any registry): the loading indicator, here the
// platform's indeterminate ProgressBar; the app only shows and hides it.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
