/*
 * Receives the message requests' answers, one method for each MessageModel request, and onError
 * for a failed request.
 */
package app.module.mvvm.main.contract

import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.model.bean.message.MessageList
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.bean.Bean

interface MessageView {
    fun onSystemMessageList(bean: Bean<MessageList<SystemMessage>>)
    fun onInteractMessageList(bean: Bean<MessageList<InteractMessage>>)
    fun onReadResult(bean: Bean<Any?>)
    fun onError(e: Throwable)
}
