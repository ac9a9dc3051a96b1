package app.comic.core.mvvm.common.ad

import com.jalvator.comic.mvvm.model.bean.AdGroup

/** What an ad reports while it loads and plays. */
interface AdCallback<T> {
    fun onFail(msg: String)
    fun onSuccess(any: Any)
    fun onStart()
    fun onFinish()
    fun onLoad(group: AdGroup<T>)
    fun onAdShow()
    fun onAdClose()
    fun onVideoComplete()
    fun onAdClick()
}
