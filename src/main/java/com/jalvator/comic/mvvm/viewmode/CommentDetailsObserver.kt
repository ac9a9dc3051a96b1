/*
 * Forwards each observed value, cast to Bean, to one of three CommentDetailsView callbacks, chosen
 * by the id fixed at construction.
 */
package com.jalvator.comic.mvvm.viewmode

import androidx.lifecycle.Observer

import app.comic.mvvm.comment.contract.CommentDetailsView
import com.melvitix.tools.bean.Bean

class CommentDetailsObserver(val id: Int, val owner: Any) : Observer<Any> {

    override fun onChanged(o: Any) {
        o as Bean<Any>
        // The owner must be a CommentDetailsViewModelImpl or this cast throws; a null view skips
        // the callback.
        val view: CommentDetailsView? = (owner as CommentDetailsViewModelImpl).view
        // Any id other than 0, 1 or 2 throws.
        when (id) {
            0 -> view?.onLikeResult(o)
            1 -> view?.onCommentPosted(o)
            2 -> view?.onResult(o)
            else -> throw NullPointerException()
        }
    }
}
