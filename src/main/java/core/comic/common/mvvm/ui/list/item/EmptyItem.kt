package core.comic.common.mvvm.ui.list.item

import android.view.View
import com.jalvator.comic.databinding.ItemComicCommentDetailsEmptyBinding

/** Shown under a comment without replies; text replaces the default words. */
class EmptyItem(val text: String?) {
    fun bind(view: View) {
        text?.let { ItemComicCommentDetailsEmptyBinding.bind(view).tv.text = it }
    }
}
