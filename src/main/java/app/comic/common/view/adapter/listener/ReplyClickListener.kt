/*
 * Starts the comment details screen with two string extras: "commentId" from the reply's parent
 * comment and "replyId" from the reply itself.
 */
package app.comic.common.view.adapter.listener

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.mvvm.model.bean.comment.Reply
import com.jalvator.comic.mvvm.view.activity.ComicCommentDetailsActivity

/** A reply under a comment: opens the comment at that reply. */
class ReplyClickListener(private val reply: Reply) : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.startActivity(ComicCommentDetailsActivity::class.java,
            Bundle().apply { putString("commentId", reply.commentId); putString("replyId", reply.id) })
    }
}
