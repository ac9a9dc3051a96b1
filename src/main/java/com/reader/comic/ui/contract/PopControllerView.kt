package com.reader.comic.ui.contract

import com.jalvator.comic.mvvm.model.bean.PopContentBean
import com.jalvator.comic.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean

/** The view of the pop-up requests: whether and when to pop, and what. */
interface PopControllerView {
    fun onPopSwitch(bean: Bean<PopSwitchBean>)
    fun onPopContent(bean: Bean<PopContentBean>)
    fun onError(e: Throwable)
}
