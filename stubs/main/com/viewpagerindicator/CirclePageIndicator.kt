// Stand-in for ViewPagerIndicator's CirclePageIndicator: the build served on Maven Central is made for the old
// support-library ViewPager, and this app's pagers are androidx ones. Draws one circle a page, the current one
// filled, and hands the pager's page changes on to the listener set here.
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ViewPager.OnPageChangeListener {
    @set:JvmName("changeRadius")
    var radius = 3 * resources.displayMetrics.density
        set(value) { field = value; requestLayout() }
    private var pager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var current = 0
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1E6FD9") }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; style = Paint.Style.STROKE; strokeWidth = 2f }

    /**
     * This stub accepts a pager without an adapter and draws nothing for it. The real
     * CirclePageIndicator throws IllegalStateException in that case.
     */
    fun setViewPager(view: ViewPager) {
        pager?.removeOnPageChangeListener(this)
        pager = view
        current = view.currentItem
        view.addOnPageChangeListener(this)
        invalidate()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.listener = listener
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
        listener?.onPageSelected(position)
    }

    /**
     * The scroll offset is only passed on to the listener. The filled circle jumps when a page is
     * selected. The real indicator slides it as the page scrolls.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pager?.adapter?.count ?: 0
        setMeasuredDimension(resolveSize((count * 3 * radius).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * radius + 4).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = pager?.adapter?.count ?: return
        val start = (width - count * 3 * radius) / 2 + 1.5f * radius
        for (i in 0 until count)
            canvas.drawCircle(start + i * 3 * radius, height / 2f, radius, if (i == current) fill else stroke)
    }
}
