package com.torvania.bazar.test

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a row's drag should start (VerticalImageAdAdapter calls it on ACTION_DOWN).
 */
interface OnStartDragListener {
    /**
     * This fires on every touch-down, including taps that never move.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
