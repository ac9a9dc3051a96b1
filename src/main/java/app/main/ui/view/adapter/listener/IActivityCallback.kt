package app.main.ui.view.adapter.listener

import android.view.View
import com.jalvator.comic.databinding.ItemMessageInteractBinding
import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.view.adapter.MessageInteractAdapter

/** A tap on an interaction message hands its position to the list's listener. */
class IActivityCallback(
    val adapter: MessageInteractAdapter,
    val message: InteractMessage,
    val binding: ItemMessageInteractBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.itemClickListener?.onItemClick(adapter.items.indexOf(message))
    }
}
