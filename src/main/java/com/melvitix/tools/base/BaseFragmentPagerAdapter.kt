package com.melvitix.tools.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with their titles; with needsRefresh set, the pager rebuilds every page on
 * notifyDataSetChanged.
 */
class BaseFragmentPagerAdapter(fm: FragmentManager, var titles: Array<String>, var fragmentList: MutableList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var needsRefresh = false

    override fun getCount() = fragmentList.size

    override fun getItem(position: Int) = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItemPosition(item: Any) = if (needsRefresh) POSITION_NONE else POSITION_UNCHANGED
}
