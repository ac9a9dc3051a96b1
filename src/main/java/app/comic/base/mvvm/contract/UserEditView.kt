package app.comic.base.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.MemberCoins
import com.melvitix.tools.bean.Bean

/** The "我的" tab's view of the member's coins. */
interface UserEditView {
    fun onMemberCoinsResult(it: Bean<MemberCoins>)
}
