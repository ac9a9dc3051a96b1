/*
 * Receives follow and unfollow answers; every method does nothing unless overridden.
 */
package app.comic.mvvm.ui.contract

import com.melvitix.tools.bean.Bean

interface ShelfFollowView {
    fun showFollowResult(bean: Bean<String>) {}
    fun showUnfollowResult(bean: Bean<String>) {}
    fun showError(e: Throwable) {}
}
