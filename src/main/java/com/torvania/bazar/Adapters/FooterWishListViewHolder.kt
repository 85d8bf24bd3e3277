/*
 * Wraps the loading row and toggles its progressBar, finding it again on each call; hiding uses
 * INVISIBLE, so the row keeps its space.
 */
package com.torvania.bazar.Adapters

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.R

class FooterWishListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun showLoading() {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    fun hideLoading() {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.INVISIBLE
    }

}
