package app.comic.core.ui.contract

import com.jalvator.comic.mvvm.model.bean.Comic
import com.melvitix.tools.bean.Bean

/** A screen that shows the "猜你喜欢" comics. */
interface ComicLikeView {
    fun showLikes(bean: Bean<List<Comic>>)
    fun onError(e: Throwable)
}
