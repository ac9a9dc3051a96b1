package app.base.common.session

import androidx.lifecycle.MutableLiveData
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean

/**
 * The signed-in user and what the app keeps about it while it runs.
 */
object UserSession {
    @JvmField
    var userInfo: UserInfo? = null

    @JvmField
    val userInfoLiveData = MutableLiveData<Bean<UserInfo>>()

    @JvmField
    var uid: String = ""

    var token: String? = null

    var userId: String
        get() = uid
        set(value) {
            uid = value
        }

    var accessToken: String?
        get() = token
        set(value) {
            token = value
        }
}
