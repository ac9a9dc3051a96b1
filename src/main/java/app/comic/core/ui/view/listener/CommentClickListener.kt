/*
 * Opens the comment details screen with only the "commentId" extra; unlike a reply tap, no
 * "replyId" is sent, so the screen is given no reply to point at.
 */
package app.comic.core.ui.view.listener

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.databinding.ItemComicDetailsCommentBinding
import com.jalvator.comic.mvvm.model.bean.comment.Comment
import com.jalvator.comic.mvvm.view.activity.ComicCommentDetailsActivity
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCommentAdapterBNELKNVKL20240403

/** A comment row: opens the comment with its replies. */
class CommentClickListener(
    private val comment: Comment,
    private val adapter: ComicDetailsCommentAdapterBNELKNVKL20240403,
    private val binding: ItemComicDetailsCommentBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.startActivity(ComicCommentDetailsActivity::class.java, Bundle().apply { putString("commentId", comment.id) })
    }
}
