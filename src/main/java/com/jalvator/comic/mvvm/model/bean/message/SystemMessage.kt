package com.jalvator.comic.mvvm.model.bean.message

/** A message from the app (isRead 1 = read); the highlights are words of the content shown in colour. */
class SystemMessage {
    var avatar: String? = null
    var title: String? = null
    var icon: String? = null
    var time: Long = 0
    var isRead: Int = 0
    var content: String? = null
    var highlights: List<String>? = null
}
