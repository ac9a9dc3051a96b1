package app.comic.mvvm.feature.contract

import com.jalvator.comic.mvvm.model.bean.message.MyInfo
import com.melvitix.tools.bean.Bean

interface MyHomeView {
    fun onMyInfoResult(it: Bean<MyInfo>)
}

/** The "我的" home requests (it has none yet). */
interface MyHomeModel
