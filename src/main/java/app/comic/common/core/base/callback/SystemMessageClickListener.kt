/*
 * The listener is told first, then the detail screen starts; the position comes from the message
 * itself, not from a stored index.
 */
package app.comic.common.core.base.callback

import android.os.Bundle
import android.view.View
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import com.jalvator.comic.databinding.ItemMessageSystemBinding
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.jalvator.comic.mvvm.view.activity.MessageDetailsActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.MessageSystemAdapterBNELKNVKL20240403

/** A tap on a system message tells the list's listener and opens the message (as JSON in "data"). */
class SystemMessageClickListener(
    val adapter: MessageSystemAdapterBNELKNVKL20240403,
    val message: SystemMessage,
    val binding: ItemMessageSystemBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        // indexOf searches the adapter's current items by equality; a message no longer there
        // gives -1, and a null listener skips the call.
        adapter.listener?.onItemClick(adapter.items.indexOf(message))
        ActivityNavigator.startActivity(MessageDetailsActivityOEMMCLEWFN20240403::class.java, Bundle().apply {
            putString("data", GsonUtils.toJson(message))
        })
    }
}
