package app.base.common.session

import androidx.lifecycle.MutableLiveData
import com.jalvator.comic.R
import com.jalvator.comic.app.App
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.model.bean.AppSetting
import com.jalvator.comic.mvvm.model.bean.Config
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.VipInfo
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean

/**
 * The signed-in user and what the app keeps about it while it runs. The other names of a member
 * are the spellings its callers use.
 */
object UserSession {
    @JvmField
    var userInfo: UserInfo? = null

    /** Publishes the user to every screen; a Bean without data means no user. */
    @JvmField
    val userLiveData = MutableLiveData<Bean<UserInfo>>()

    @JvmField
    var uid: String = ""

    var token: String? = null
        @JvmName("assignToken") set

    /** The device id the guest login uses. */
    var tokenFlag: String? = null

    /** How the user logged in ("PHONE", "SHANYAN", "QQ", "WEIXIN"); empty for a guest. */
    var loginType: String = ""

    var voucherDetail: VoucherDetail? = null

    @JvmField
    var vipInfo = VipInfo()

    var ad: AD? = null

    var appSetting: AppSetting? = null

    /** The app's settings from the server, ad switches included. */
    @JvmField
    var config = Config()

    /** The screen size, measured by the main screen. */
    @JvmField
    var baseWidth: Int = 0
    var height: Int = 0

    /** Whether the pop-up was shown in this run. */
    var popShown: Boolean = false
    var shortcut: String = ""

    /** The number and time of the last SMS code request. */
    var savedMobile: String? = null
    var lastSendTime: Long = 0

    /** Chapter contents already fetched, by work and chapter. */
    @JvmField
    val chapterCache: MutableMap<String, Bean<*>> = HashMap()

    @JvmField
    val UA_URL = page("ua")

    @JvmField
    val YSZC_URL = page("yszc")

    @JvmField
    val FWXY_URL = page("fwxy")

    private fun page(name: String) = App.contextGlobal.getString(R.string.server_url) + "page/" + name

    var current: UserInfo?
        get() = userInfo
        set(value) {
            userInfo = value
        }
    var info by ::current
    val liveData get() = userLiveData
    val userInfoLiveData get() = userLiveData
    val loginLiveData get() = userLiveData
    val userInfoData get() = userLiveData
    var userId: String
        get() = uid
        @JvmName("assignUserId") set(value) {
            uid = value
        }
    var id by ::userId
    var accessToken: String?
        get() = token
        @JvmName("assignAccessToken") set(value) {
            token = value
        }
    var voucher by ::voucherDetail
    var width by ::baseWidth
    val appConfig get() = config
    val currentUser get() = config
    val adStatusOwner get() = config
    val cache get() = chapterCache

    fun setUserId(value: String) {
        uid = value
    }

    fun saveUserId(value: String) = setUserId(value)

    fun setToken(value: String?) {
        token = value
    }

    fun setAccessToken(value: String?) = setToken(value)

    fun saveAccessToken(value: String?) = setToken(value)

    fun saveMobile(mobile: String) {
        savedMobile = mobile
    }
}
