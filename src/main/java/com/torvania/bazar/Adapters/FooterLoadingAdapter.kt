/*
 * Supplies one footer row holding a progress bar, and keeps the last bound holder so setLoading
 * can show or hide that bar. setLoading has no effect until onBindViewHolder has stored a holder.
 */
package com.torvania.bazar.Adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.R

class FooterLoadingAdapter : RecyclerView.Adapter<FooterWishListViewHolder>() {
    var holder: FooterWishListViewHolder? = null
    private var footerItemSize = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterWishListViewHolder {
        val loadingView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_loading, parent, false)
        return FooterWishListViewHolder(loadingView)
    }

    override fun getItemCount(): Int {
        return footerItemSize
    }

    override fun onBindViewHolder(holder: FooterWishListViewHolder, position: Int) {
        this.holder = holder
    }


    /**
     * With no argument this shows the bar; with false it hides it through the stored holder.
     */
    fun setLoading(show: Boolean = true) {
        if (show) holder?.showLoading() else holder?.hideLoading()
    }
}
