package com.jalvator.comic.mvvm.model.bean.message

/**
 * Another user's like (type 2, 3), comment (4) or reply (5) on the user's comment (isRead 1 = read).
 */
class InteractMessage {
    var fromAvatar: String? = null
    var fromName: String? = null
    var level: Int = 0
    var time: Long = 0
    var isRead: Int = 0
    var type: Int = 0
    var commentId: String? = null
    var fromContent: String? = null
    var content: String? = null
    var toName: String? = null
}
