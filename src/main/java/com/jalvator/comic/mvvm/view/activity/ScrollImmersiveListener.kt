/*
 * Scroll callback for the home fragment. It turns on immersive mode and the fragment title once
 * b/a passes 0.5 and turns both off otherwise. The activity's immersive flag is checked first, so
 * the switch runs only when the state actually changes.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.view.fragment.HomeFragmentByHot231019AbTestByUpdate

class ScrollImmersiveListener(private val update: HomeFragmentByHot231019AbTestByUpdate, private val activity: MainActivityOEMMCLEWFN20240403) : (@ParameterName(name = "a") Int, @ParameterName(name = "b") Int) -> Unit {
    operator override fun invoke(a: Int, b: Int) {
        // Ratio capped at 1; for example a=400 and b=300 give 0.75, which enters immersive mode.
        // With a=0 and b=0 the ratio is NaN, which takes the else branch.
        val scroll = 1f * b / a
        val fixedScroll = if (scroll > 1) 1f else scroll
        if (fixedScroll > 0.5f) {
            if (!activity.immersive) {
                activity.setImmersive(true)
                update.setTitleVisible(true)
            }
        } else {
            if (activity.immersive) {
                activity.setImmersive(false)
                update.setTitleVisible(false)
            }
        }
    }

}
