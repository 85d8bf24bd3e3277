// Stand-in for skydoves ElasticViews (not served by any registry): the clickable container of the
// category items (an icon above a name), a LinearLayout whose click goes to setOnClickListener.
package com.skydoves.elasticviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ElasticLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
