/*
 * Backs a pager with two parallel lists, so the fragment and title at the same index form one
 * page. The page count comes from the fragment list alone.
 */
package com.brameria.dev.ttdownloader.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brameria.dev.library.base.BaseFragment

class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val fragments = ArrayList<BaseFragment<*, *, *>>()

    val titles = ArrayList<String>()

    /**
     * Adds to both lists together. Adding to either list on its own would break the index pairing
     * that getPageTitle depends on.
     */
    fun addFragment(fragment: BaseFragment<*, *, *>, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
