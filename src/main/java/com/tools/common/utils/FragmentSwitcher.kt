package com.tools.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of the fragments in the container and hides the others; a fragment is added the
 * first time it is shown.
 */
class FragmentSwitcher(private val fragmentManager: FragmentManager, private val fragments: MutableList<Fragment>, private val containerId: Int) {
    var currentIndex = -1
        private set

    fun setCurrent(index: Int) {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            when {
                i == index && fragment.isAdded -> transaction.show(fragment)
                i == index -> transaction.add(containerId, fragment)
                fragment.isAdded -> transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
        currentIndex = index
    }
}
