package com.torvania.bazar.Helpers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager over the fragments added with addFragment; Home shows icons only, so titles are not kept.
 * Home first builds one with no FragmentManager as a placeholder and replaces it before use;
 * FragmentPagerAdapter only stores the manager, so null is handed on as it is.
 */
class ViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(asGiven(fm)) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
    }

    /**
     * position is always below getCount(); the pager only asks for positions it counted.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The pager reads this count; fragments added after it is set need notifyDataSetChanged.
     */
    override fun getCount(): Int {
        return fragments.size
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> asGiven(value: T?): T = value as T
