/*
 * Holds the user-edit screen's answers, and the request that updates nickname, gender and sign.
 */
package app.comic.mvvm.user.contract

import com.melvitix.tools.bean.Bean

interface UserEditView {
    fun onUserInfoResult(t: Bean<Any>)
    fun onEditUserInfoResult(t: Bean<Any>)
    fun onError(e: Throwable)
}

interface UserEditViewModelApi {
    fun updateUserInfo(nickname: String, gender: Int, sign: String)
}
