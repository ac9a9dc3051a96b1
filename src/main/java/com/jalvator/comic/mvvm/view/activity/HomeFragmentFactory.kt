/*
 * Singleton function object; each call creates a new HomeFragmentByHot231019AbTestByUpdate,
 * returned as Any so callers must cast it.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.view.fragment.HomeFragmentByHot231019AbTestByUpdate

object HomeFragmentFactory : () -> Any {
    operator override fun invoke(): Any {
        return HomeFragmentByHot231019AbTestByUpdate()
    }

}
