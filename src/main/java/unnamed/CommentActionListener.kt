/*
 * Routes a tap on a comment row by kind. Any kind other than 1 opens the comment details page with
 * the comment id. Kind 1 opens the login flow when no user is held; otherwise it sends the like
 * request on an IO thread and handles the response on the main thread.
 */
package unnamed

import android.os.Bundle
import android.view.View
import app.base.common.session.UserSession
import app.comic.mvvm.comment.model.CommentReplyHelper
import app.core.ui.util.ActivityNavigator
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.comment.Comment
import com.jalvator.comic.mvvm.view.activity.ComicCommentDetailsActivity
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * A comment row's actions: 0 its text and 2 "more replies" open the comment; 1 likes it, or takes
 * the like back (login first), then posts 126 / 127 with the comment id.
 */
class CommentActionListener(private val kind: Int, private val comment: Comment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind != 1) {
            ActivityNavigator.startActivity(ComicCommentDetailsActivity::class.java, Bundle().apply { putString("commentId", comment.id) })
        } else if (UserSession.userInfo == null) {
            ShanYanUtils.login(ActivityNavigator.currentActivity())
        } else {
            // like is true when the comment is not liked yet (isLike other than 1), so the same
            // tap either likes or takes the like back.
            val like = comment.isLike != 1
            // Only a response code of 200 posts the event, and the error handler is empty, so a
            // failed request posts nothing.
            CommentReplyHelper().likeComment(comment.id, like).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it.code == 200) EventBus.getDefault().post(Event(if (like) 126 else 127, comment.id)) }, { })
        }
    }
}
