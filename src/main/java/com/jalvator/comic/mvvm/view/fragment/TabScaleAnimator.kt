/*
 * Animates tab views as selection moves: the selected tab's view scales up to 1.4 times and rises
 * 6 pixels, and an unselected tab returns to normal scale and position. Reselecting a tab does
 * nothing.
 */
package com.jalvator.comic.mvvm.view.fragment

import com.google.android.material.tabs.TabLayout

class TabScaleAnimator : TabLayout.OnTabSelectedListener{
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.view.animate()
            .scaleX(1.4f)
            .scaleY(1.4f)
            .translationY(-6f)
            .start()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .start()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }
}
