/*
 * Binds the header row of a comment's details list: the author, time and text of the comment, and
 * the title, cover and follow icon of the commented comic. Any of data, comment or book may be
 * null, which leaves the matching texts empty. binding() stays null until bind has run. Tapping
 * the cover opens the comic's details page with the book id. Tapping the follow icon requests a
 * follow or unfollow through the activity's ShelfFollowViewModelImpl.
 */
package core.comic.common.mvvm.ui.list.item

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.core.ui.util.ActivityNavigator
import app.util.time.format.TimeFormatter
import coil.load
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ItemComicCommentDetailsHeaderBinding
import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.viewmode.ShelfFollowViewModelImpl
import java.lang.ref.WeakReference

/**
 * The top row of a comment's page: the comment, and the comic it is about with its follow button
 * (following posts 108 / 109, which the page shows).
 */
class CommentHeaderItem(val data: CommentDetails?) {
    interface Callback {
        fun checkLogin(): Boolean
    }

    /**
     * Consulted on each follow tap; while it is null or checkLogin returns false, the tap does
     * nothing.
     */
    var callback: Callback? = null
    private var binding: ItemComicCommentDetailsHeaderBinding? = null

    fun binding() = binding

    fun bind(view: View) {
        val b = ItemComicCommentDetailsHeaderBinding.bind(view)
        binding = b
        val comment = data?.comment
        b.tvNickName.text = comment?.userName
        b.tvTime.text = comment?.let { TimeFormatter.formatTime(it.commentTime) }
        b.tvContent.text = comment?.content
        val book = data?.book
        b.tvBookTitle.text = book?.title
        b.ivCover.load(book?.vThumb) { placeholder(R.mipmap.placeholder_cover) }
        // Only isLike == 1 shows the filled icon; any other value, or a missing book, shows the
        // empty one.
        b.ivLike.setImageResource(if (book?.isLike == 1) R.mipmap.ic_book_like_on else R.mipmap.ic_book_like_off)
        b.ivCover.setOnClickListener {
            ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403::class.java, Bundle().apply { putString("id", book?.id) })
        }
        b.ivLike.setOnClickListener {
            if (book != null && callback?.checkLogin() == true) {
                val activity = view.context as FragmentActivity
                // ViewModelProvider keyed on the activity hands every header in that activity the
                // same instance, so its context, owner and model are assigned again on each tap
                // before the request.
                val vm = ViewModelProvider(activity)[ShelfFollowViewModelImpl::class.java]
                vm.contextRef = WeakReference<Context>(activity)
                vm.lifecycleOwner = activity
                vm.model = vm.createRepository() as app.comic.mvvm.ui.contract.ShelfApi
                // The direction follows the isLike value of the book captured at bind time: 1
                // unfollows, anything else follows.
                if (book.isLike == 1) vm.unfollow(book.id) else vm.follow(book.id)
            }
        }
    }
}
