package core.comic.common.mvvm.ui.list.item

import android.view.View
import com.jalvator.comic.databinding.ItemComicCommentDetailsReplyBinding
import com.jalvator.comic.mvvm.model.bean.comment.Reply

/** A reply on a comment's page; a tap (after the login check) picks it as the one to answer. */
class ReplyItem(val reply: Reply?) {
    interface ClickListener {
        fun onClick(v: View?, binding: ItemComicCommentDetailsReplyBinding?, reply: Reply?, position: Int)
    }

    var loginCheck: CommentHeaderItem.Callback? = null
    var clickListener: ClickListener? = null

    fun bind(view: View, position: Int) {
        val b = ItemComicCommentDetailsReplyBinding.bind(view)
        b.tvName.text = if (!reply?.toId.isNullOrEmpty()) "${reply?.fromName} 回复 @${reply?.toName}" else reply?.fromName
        b.tvContent.text = reply?.content
        b.root.setOnClickListener {
            if (loginCheck?.checkLogin() != false) clickListener?.onClick(it, b, reply, position)
        }
    }
}
