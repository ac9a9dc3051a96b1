package app.main.core.mvp.common.listener

import android.view.View
import com.jalvator.comic.mvvm.view.fragment.YouLiaoFragmentBDEEVSDF20240403

/**
 * Told by the player when its video starts: the page's loading views of that video go away.
 */
class PlayListener(private val fragment: YouLiaoFragmentBDEEVSDF20240403) {
    fun onPlay() {
        fragment.emptyView?.visibility = View.GONE
        fragment.progressBar?.visibility = View.GONE
    }
}
