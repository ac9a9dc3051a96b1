package com.jalvator.comic.mvvm.model.bean

/** Whether the home pop-up is on (status 1) and after how many seconds it shows. */
class PopSwitchBean {
    var status: Int = 0
    var intervalTime: Long? = null
}
