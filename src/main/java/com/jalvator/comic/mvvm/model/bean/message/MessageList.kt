package com.jalvator.comic.mvvm.model.bean.message

/** One page of messages. */
class MessageList<T> {
    var list: List<T>? = null
}
