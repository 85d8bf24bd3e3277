/*
 * Shows a list of categories. Each row has a name in the current language, a horizontal nested
 * list of subcategories built with `SubSubAdapter`, and a horizontal list of ads built with
 * `VerticalImageAdsAdapter`. Binding a row near the end of the list calls `onNextPage` so the
 * owner can fetch more. The owner then hands the new rows to `addList`, which appends them and
 * refreshes.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CategoriesWithSubCategoriesAndSomeAds
import com.torvania.bazar.R

class SubAndSubSubAddapter(internal var mCtx: Context, internal var heroList: MutableList<CategoriesWithSubCategoriesAndSomeAds> = mutableListOf<CategoriesWithSubCategoriesAndSomeAds>()) :
    RecyclerView.Adapter<SubAndSubSubAddapter.HeroViewHolder>() {

    /**
     * Set by the owner and a no-op by default. It is called from binding, so it runs on the UI
     * thread during layout.
     */
    var onNextPage: (() -> Unit) = {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubAndSubSubAddapter.HeroViewHolder {
        val view: View = LayoutInflater.from(mCtx).inflate(R.layout.item_sub_and_subsub, parent, false)
        return HeroViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        // This fires on every bind of the last two rows, including rebinds. With 10 items,
        // positions 8 and 9 pass (> 7). With one or two items, every position passes because `size
        // - 3` is negative.
        if (position > heroList.size - 3) {
            onNextPage.invoke()
        }
        // Exactly "en" picks `categoryNameEN`; any other language value picks `categoryNameAR`.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {
            holder.textView.text = heroList[position].categoryNameEN
        } else {
            holder.textView.text = heroList[position].categoryNameAR
        }
        if (heroList[position].subCategories.size > 0) {

            holder.recyclerview.visibility = View.VISIBLE
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // keeps the previous category's subcategories.
            holder.recyclerview.layoutManager =
                LinearLayoutManager(mCtx, RecyclerView.HORIZONTAL, false)
            val heroAdapter = SubSubAdapter(
                mCtx,
                heroList[position].subCategories
            )
            holder.recyclerview.adapter = heroAdapter
            holder.recyclerviewLinear.visibility = View.VISIBLE
        } else {
            // Both the wrapper and the list are hidden, so a category without subcategories takes
            // no space.
            holder.recyclerviewLinear.visibility = View.GONE
            holder.recyclerview.visibility = View.GONE
        }
        if (heroList[position].adDTOs.size > 0) {
            // This follows the same pattern as the subcategories: the nested ads list is shown and
            // rebuilt when `adDTOs` is non-empty, and hidden with its wrapper otherwise.
            holder.recyclerviewAds.visibility = View.VISIBLE
            holder.recyclerviewAds.layoutManager =
                LinearLayoutManager(mCtx, RecyclerView.HORIZONTAL, false)
            val heroAdapter = VerticalImageAdsAdapter(mCtx, heroList[position].adDTOs)
            holder.recyclerviewAds.adapter = heroAdapter
            holder.recyclerviewAdsLinear.visibility = View.VISIBLE
        } else {
            holder.recyclerviewAdsLinear.visibility = View.GONE
            holder.recyclerviewAds.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return heroList.size
    }

    fun addList(res: MutableList<CategoriesWithSubCategoriesAndSomeAds>) {
        // The rows are appended in place to `heroList`, which is the caller's own list if one was
        // passed to the constructor.
        heroList.addAll(res)
        // A full refresh redraws every row, and the rows near the new end will trigger
        // `onNextPage` again once they are bound.
        notifyDataSetChanged()
    }

    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView
        var recyclerview: RecyclerView
        var recyclerviewLinear: LinearLayout
        var recyclerviewAdsLinear: LinearLayout
        var recyclerviewAds: RecyclerView
        init {
            textView = itemView.findViewById(R.id.nameText)
            recyclerview = itemView.findViewById(R.id.recyclerview)
            recyclerviewAds = itemView.findViewById(R.id.recyclerviewAds)
            recyclerviewLinear = itemView.findViewById(R.id.recyclerviewLinear)
            recyclerviewAdsLinear = itemView.findViewById(R.id.recyclerviewAdsLinear)
        }
    }
}
