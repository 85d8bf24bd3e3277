// Stand-in for sufficientlysecure HtmlTextView (not served by any registry): an Html.ImageGetter
// that downloads each http(s) image on a background thread, then shows it in the TextView, scaled
// down to the view's width when wider.
package org.sufficientlysecure.htmltextview

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import java.net.URL

class HtmlHttpImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = ImageHolder()
        Thread {
            val bitmap = try {
                URL(source).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                textView.post {
                    val room = textView.width - textView.paddingLeft - textView.paddingRight
                    var width = bitmap.width
                    var height = bitmap.height
                    if (room in 1 until width) {
                        height = height * room / width
                        width = room
                    }
                    holder.image = BitmapDrawable(textView.resources, bitmap).apply {
                        setBounds(0, 0, width, height)
                    }
                    holder.setBounds(0, 0, width, height)
                    // Setting the same text again lays it out with the image's size.
                    textView.text = textView.text
                }
            }
        }.start()
        return holder
    }

    /** Stands in the text for an image until it is downloaded. */
    private class ImageHolder : Drawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
