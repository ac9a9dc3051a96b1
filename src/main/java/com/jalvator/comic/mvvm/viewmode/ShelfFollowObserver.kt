/*
 * Sends a string result from a ShelfFollowViewModelImpl LiveData to its owner's view, choosing
 * showFollowResult or showUnfollowResult by the kind given at construction.
 */
package com.jalvator.comic.mvvm.viewmode

import androidx.lifecycle.Observer
import com.melvitix.tools.bean.Bean

class ShelfFollowObserver(
    private val kind: Int,
    private val owner: ShelfFollowViewModelImpl
) : Observer<Bean<String>> {
    /**
     * A kind other than FOLLOW or UNFOLLOW throws only when a value arrives, not at construction.
     */
    override fun onChanged(result: Bean<String>) {
        when (kind) {
            FOLLOW -> {
                owner.view?.showFollowResult(result)
            }
            UNFOLLOW -> {
                owner.view?.showUnfollowResult(result)
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    companion object {
        const val FOLLOW = 0
        const val UNFOLLOW = 1
    }
}
