/*
 * Hosts the app's main screen: five bottom tabs whose fragments are swapped by a FragmentSwitcher,
 * plus login state, coupons, pop-ups, ads and download follow-up. ViewModels are created through
 * bindViewModel, which makes this activity their view, so their results come back into the
 * callback overrides such as onVoucherInquireResult, onPopSwitch and onAdsLoaded. App-wide signals
 * arrive as integer-coded EventBus events in onEvent, which refreshes the user, logs out, switches
 * tabs or drives the download image preload. initView loads the cached user; with none, pollToken
 * keeps polling for an ID and then performs a guest login. The pop-up request started by startPop
 * fires only while tab 0 is showing, and it is cancelled on pause and on each setTabSelected call.
 */
package com.jalvator.comic.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.bytedance.applog.AppLog
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.app.App
import com.jalvator.comic.databinding.ActivityMainBinding
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.model.bean.AppSetting
import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.PopContentBean
import com.jalvator.comic.mvvm.model.bean.PopSwitchBean
import com.jalvator.comic.mvvm.model.bean.Task
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean
import com.jalvator.comic.mvvm.view.fragment.HomeFragmentByHot231019AbTestByUpdate
import com.jalvator.comic.mvvm.view.fragment.HomeVipFragmentBDEEVSDF20240403
import com.jalvator.comic.mvvm.view.fragment.MyFragmentBDEEVSDF20240403
import com.jalvator.comic.mvvm.view.fragment.ShelfFragmentBDEEVSDF20240403
import com.jalvator.comic.mvvm.view.fragment.VideoFragmentBDEEVSDF20240403
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.view.utils.download.DownloadService
import com.jalvator.comic.mvvm.view.widget.BottomNavigationBar
import com.jalvator.comic.mvvm.view.widget.dialog.UpdateDialog
import com.jalvator.comic.mvvm.viewmode.AdvertisementContractImpl
import com.jalvator.comic.mvvm.viewmode.AppSettingViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.ConfigContractImpl
import app.comic.core.mvvm.contract.ConfigContract
import com.jalvator.comic.mvvm.viewmode.MyFinishTaskViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.PopControllerViewModelImpl as PopControllerViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.ToursLoginViewModelImpl as ToursLoginViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserRefreshViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserThirdPartyLoginViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.VoucherInquireViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl
import com.reader.comic.data.AppCache
import app.base.common.session.UserSession
import shared.comic.module.data.db.DatabaseHolder as DbManager
import com.reader.comic.model.event.OpenBookEvent
import app.comic.mvvm.core.contract.AdvertisementContract
import app.comic.mvvm.core.contract.AdsLoadListener as AdvertisementView
import app.comic.mvvm.feature.contract.AppSettingView
import app.module.mvvm.main.contract.FinishTaskViewModel as FinishTaskContract
import com.reader.comic.ui.contract.InquireContract
import app.module.voucher.mvvm.contract.InquireView
import com.reader.comic.ui.contract.KeyboardHeightObserver
import app.main.user.mvvm.contract.MobileActivityCallback
import com.reader.comic.ui.contract.PopControllerContract
import com.reader.comic.ui.contract.PopControllerView
import app.module.voucher.mvvm.contract.VoucherReceiveViewModel as ReceiveContract
import app.comic.data.mvvm.contract.UserThirdPartyLoginViewModel as ThirdPartyLoginContract
import app.comic.data.mvvm.contract.UserThirdPartyLoginView as ThirdPartyLoginView
import com.reader.comic.ui.contract.ToursLoginContract
import app.main.user.mvvm.contract.UserRefreshContract
import com.reader.comic.ui.contract.UserRefreshView
import app.module.voucher.mvvm.contract.ReceiveView as VoucherReceiveView
import app.comic.core.ui.view.helper.InterstitialHelper as InterstitialAdHelper
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.ToastUtil
import com.reader.comic.ui.view.utils.UserUtils
import com.reader.comic.ui.view.widget.dialog.AdImageLoader
import com.reader.comic.ui.view.widget.dialog.AdPresenter
import com.reader.comic.ui.view.widget.dialog.CouponDialogPresenter
import com.reader.comic.ui.view.widget.dialog.PopDialogPresenter
import com.reader.comic.ui.view.widget.dialog.SpecialCouponPresenter
import com.reader.comic.ui.view.widget.dialog.VoucherDialog
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import com.tencent.tauth.Tencent
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator as ActivityStack
import app.lib.core.helper.CacheUtils
import com.tools.common.utils.FragmentSwitcher
import app.core.ui.util.GsonUtils
import com.tools.common.utils.ToastUtils
import app.tools.core.viewmodel.ViewModelCreator as ViewModelUtils
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements the view callbacks of the bound ViewModels; onClick, onReset, onMemberInfo and
 * onToursLogin have empty bodies.
 */
class MainActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityMainBinding>(), MobileActivityCallback,
    UserRefreshView, AppSettingView, ThirdPartyLoginView, AdvertisementView, PopControllerView, InquireView,
    VoucherReceiveView, KeyboardHeightObserver {
    /**
     * Delay in seconds before pop-up content is requested, taken from onPopSwitch; while null,
     * startPop requests without waiting.
     */
    private var popIntervalTime: Long? = null
    /**
     * The pending pop-up coroutine; cancelPop cancels it and clears it, so at most one is pending
     * at a time.
     */
    private var timerJob: Job? = null
    /**
     * Assigned at the top of initView; the TimerTask from initTimedTask and the pollToken timer
     * both use these, so they must be set before either runs.
     */
    private lateinit var finishTaskViewModel: FinishTaskContract
    private lateinit var toursModel: ToursLoginContract
    private var specialCouponPresenter: SpecialCouponPresenter? = null
    private var couponDialogPresenter: CouponDialogPresenter? = null
    /**
     * Page index within the comic at the head of downloadQueue; it is shared by all comics and
     * goes back to 0 each time one comic finishes.
     */
    private var downloadIndex = 0
    // Comics waiting for the preload chain, the running one first
    private val downloadQueue = ArrayDeque<DownloadComicBean>()
    /**
     * Set by event 138 when the sender is another screen; onResume then re-inquires the voucher
     * until a 200 result in onVoucherInquireResult clears it.
     */
    private var pendingRefresh = false
    /**
     * The last user the session observer saw; each new session value is compared with it to detect
     * a user change, and event 106 only acts while it is null.
     */
    private var userInfo: UserInfo? = null

    /**
     * Lazy, so each ViewModel is created and bound on first access, which can happen from
     * initView, onEvent or another callback.
     */
    private val userRefreshVm: UserRefreshContract by lazy {
        bindViewModel(UserRefreshViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val appSettingVm by lazy {
        bindViewModel(AppSettingViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val thirdPartyLoginVm: ThirdPartyLoginContract by lazy {
        bindViewModel(UserThirdPartyLoginViewModelImplNBEYIUBKJJFD20240403::class.java)
    }
    private val advertisementVm: AdvertisementContract by lazy {
        bindViewModel(AdvertisementContractImpl::class.java)
    }
    private val popControllerVm: PopControllerContract by lazy {
        bindViewModel(PopControllerViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val voucherInquireVm: InquireContract by lazy {
        bindViewModel(VoucherInquireViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val voucherReceiveVm: ReceiveContract by lazy {
        bindViewModel(VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val configVm: ConfigContract by lazy {
        bindViewModel(ConfigContractImpl::class.java)
    }
    /**
     * Filled in tab order in initView; FragmentSwitcher indexes this list, so it has to be
     * populated before the first setCurrent call.
     */
    private val fragmentList: MutableList<Fragment> by lazy { ArrayList<Fragment>() }
    private val fragmentPager by lazy {
        FragmentSwitcher(supportFragmentManager, fragmentList, R.id.fl_content)
    }
    /**
     * The same instance is tab 0 in fragmentList and is read by updateBookshelfAd,
     * updateFloatCoupon and the config observer.
     */
    private val homeFragment by lazy { HomeFragmentByHot231019AbTestByUpdate() }
    /**
     * Shared by every initTimedTask call, each of which schedules a new task on it; onDestroy
     * cancels it.
     */
    private val timer = Timer()

    /**
     * 创建ViewModel并绑定上下文、生命周期与回调
     */
    private fun <T : ViewModel> bindViewModel(modelClass: Class<T>): T {
        // ViewModelProvider(this) returns the same instance for the same class within this
        // activity, and the cast to the base type lets the fields below be set whatever modelClass
        // is.
        val model = ViewModelProvider(this).get(modelClass) as BaseViewModelNBEYIUBKJJFD20240403<Any?, Any?>
        // Only a weak reference to the base context is handed over, so the ViewModel does not keep
        // it alive.
        model.contextRef = WeakReference(baseContext)
        model.lifecycleOwner = this
        model.view = this
        // createRepository runs on every bind, so a reused ViewModel is rewired to this activity's
        // owner and view.
        model.model = model.createRepository()
        // The instance is the one ViewModelProvider produced for modelClass, so the cast back to T
        // holds.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

    override fun inflateBinding(): ActivityMainBinding  {
        return ActivityMainBinding.inflate(layoutInflater)
    }
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    override fun initView() {
        // These two are created through ViewModelUtils rather than bindViewModel, so the lines
        // there do not wire them.
        toursModel = ViewModelUtils.create(this, ToursLoginViewModelNBEYIUBKJJFD20240403Impl::class.java)
        finishTaskViewModel = ViewModelUtils.create(this, MyFinishTaskViewModelImplNBEYIUBKJJFD20240403::class.java)
        // A cached user counts as logged in; id and token are rebuilt from it before the refresh
        // and voucher requests are made.
        UserSession.userInfo = CacheUtils.load(this,"userInfo", object : TypeToken<UserInfo>() {})
        // The same bean is published whether or not a user was cached; only the cached case sets
        // code 200 and data.
        val bean = Bean<UserInfo>()
        if (UserSession.userInfo!=null){
            userInfo = UserSession.userInfo
            bean.code = 200
            bean.data = UserSession.userInfo
            UserSession.id = UserSession.userInfo?.id.toString()
            UserSession.token = UserSession.userInfo?.access_token.toString()
            userRefreshVm.refreshUserInfo()
            voucherInquireVm.inquireVoucher()
        }else{
            // No cached user: start polling for an ID to log in as a guest.
            pollToken()
        }
        // The value is set before observe, and LiveData hands its current value to a new observer
        // once started, so the observer below first runs with this bean.
        UserSession.liveData.value = bean
        UserSession.liveData.observe(this){ userBean ->
            if(UserUtils.isUserChanged(this.userInfo, userBean.data)){
                this.userInfo = userBean.data
                if(this.userInfo==null || UserUtils.isVip()){
                    updateFloatCoupon(null)
                }
            }
            ///判断是否绑定手机
            if(userBean.code ==200 && userBean.data!=null){
                // Every successful user bean is written to the "userInfo" preferences, so token
                // refreshes and profile updates are saved.
                val content = GsonUtils.toJson(userBean.data)
                if (content != null) {
                    val editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    editor.putString("userInfo", content)
                    editor.apply()
                }
                // A logged-in user with no mobile number closes the one-key login helper, just
                // like the no-user branch below.
                val userTelephone = userBean.data!!.mobile
                if(userTelephone == null || userTelephone.isEmpty()){
                    ShanYanUtils.close()
                }
            }else{
                ShanYanUtils.close()
            }
        }
        // Results arrive in onPopSwitch and onAdsLoaded; ad slot "9" is the one onAdsLoaded stores
        // in the session.
        popControllerVm.loadPopSwitch()
        advertisementVm.loadAds("9")
        // The update offer and the home sections read the settings, which arrive after start.
        (configVm as ConfigContractImpl).configData.observe(this) {
            // Runs on each config emission; the home sections refresh only once the home fragment
            // has a view.
            UpdateDialog().showDialog(supportFragmentManager)
            if (homeFragment.view != null) homeFragment.updateSections()
        }
        configVm.getConfig()
        // Index i of the icons, selected icons and labels is tab i, and it must match the fragment
        // order added below: home, shelf, VIP, video, mine.
        val page = arrayListOf(
            R.drawable.ic_bottom_comic_unselect_1,
            R.drawable.ic_bottom_comic_unselect_2,
            R.drawable.ic_bottom_comic_unselect_3,
            R.drawable.ic_bottom_comic_unselect_4,
            R.drawable.ic_bottom_comic_unselect_5)
        val select = arrayListOf(
            R.drawable.ic_bottom_comic_select_1,
            R.drawable.ic_bottom_comic_select_2,
            R.drawable.ic_bottom_comic_select_3,
            R.drawable.ic_bottom_comic_select_4,
            R.drawable.ic_bottom_comic_select_5)
        val text = arrayListOf("漫画","书架","会员专享","有料","我的")
        binding.bottomNavigation.apply {
            resIds = page
            selectedResIds = select
            texts = text
            val color = ContextCompat.getColor(this@MainActivityOEMMCLEWFN20240403, R.color.txt_tape)
            textColor = color
            selectedTextColor = ContextCompat.getColor(this@MainActivityOEMMCLEWFN20240403, R.color.color_select_tape)
            orientation = LinearLayout.HORIZONTAL
            itemParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            // One item is inflated per icon; its index is items.size at creation, so it equals the
            // loop index and a click selects that tab.
            items = ArrayList()
            if (resIds != null) {
                val count = resIds!!.size
                for (i in 0 until count) {
                    val view = activity.layoutInflater.inflate(R.layout.item_bottom_navigation, null)
                    view.layoutParams = itemParams
                    val item = Item(view, items!!.size)
                    item.itemView.setOnClickListener { select(item.index) }
                    items?.add(item)
                    addView(view)
                }
            }
            select(0)
        }
        fragmentList.add(homeFragment)
        fragmentList.add(ShelfFragmentBDEEVSDF20240403())
        fragmentList.add(HomeVipFragmentBDEEVSDF20240403())
        fragmentList.add(VideoFragmentBDEEVSDF20240403())
        fragmentList.add(MyFragmentBDEEVSDF20240403())
        // Shows tab 0, the home fragment, first.
        fragmentPager.setCurrent(INITIAL_INDEX)
        initTimedTask()
        // Resumes interrupted downloads: if daoSession is null, the !! throws inside the try and
        // list stays null, so nothing is restarted.
        val dao = DbManager.daoSession?.comicDownloadQueueBeanDao
        var list: List<ComicDownloadQueueBean>? = null
        try {
            list = dao!!.loadAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var comic = false
        list?.forEach {
            for (downloadComic in it.downloadComics) {
                // Each chapter with status 1 restarts DownloadService for that work and chapter;
                // event 667 later sets finished chapters to 5, so they are not restarted.
                if (downloadComic.status == 1) {
                    val intent = Intent(this, DownloadService::class.java)
                    intent.putExtra("WORK_ID", downloadComic.workId)
                    intent.putExtra("CHAPTER_ID", downloadComic.chapter_id)
                    startService(intent)
                    // The restore toast appears once, however many chapters restart.
                    if (!comic) {
                        // The shared ToastUtils toast is reused, created only if missing, and its
                        // duration and text are reset each time.
                        if (ToastUtils.toast == null) {
                            ToastUtils.toast = Toast.makeText(this, "漫画下载已恢复~", Toast.LENGTH_LONG)
                        }
                        ToastUtils.toast?.duration = Toast.LENGTH_LONG
                        ToastUtils.toast?.setText("漫画下载已恢复~")
                        ToastUtils.toast?.show()
                        comic = true
                    }
                }
            }
        }
    }

    /**
     * Builds a new one-shot TimerTask each call: after 900000 ms (15 minutes) it reports task "6"
     * finished, posts event 122 so onEvent refreshes the user, and cancels itself.
     */
    fun initTimedTask() {
        val timerTask = object : TimerTask() {
            override fun run() {
                finishTaskViewModel.finishTask("6")
                EventBus.getDefault().post(Event<Any?>(122, null))
                cancel()
            }
        }
        val taskList = CacheUtils.load(this, "taskList", object : TypeToken<MutableList<Task.Item>?>() {})
        // Scheduled only for a logged-in user whose cached task list has any of tasks 6, 7, 8 or 9
        // with complete_status 0; onFinishTask calls this again, so the cycle repeats while such
        // tasks remain.
        if (UserSession.userInfo != null && taskList != null) {
            for (item in taskList) {
                if ((item.task_id == "6" && item.complete_status == 0) ||
                    (item.task_id == "7" && item.complete_status == 0) ||
                    (item.task_id == "8" && item.complete_status == 0) ||
                    (item.task_id == "9" && item.complete_status == 0)
                ) {
                    timer.schedule(timerTask, 900000)
                    // 同一个TimerTask只能安排一次
                    break
                }
            }
        }
    }

    /**
     * 设置沉浸式
     */
    fun setTabSelected(position:Int) {
        // Any pending pop-up is dropped on every tab change and restarted only for tab 0.
        cancelPop()
        if(position == 0){
            startPop()
        }
        when (position) {
            0 -> {
                // The home tab's immersive mode depends on the inner tab alpha, handled in
                // updateBookshelfAd.
                updateBookshelfAd(homeFragment.currentTab)
                mobClick("homeTabClick")
            }
            1 -> {
                if(!immersive) setImmersive(true)
                if(UserUtils.isAdEnabled()){
                    // The flag is set before the interstitial is shown, so with ads enabled it
                    // shows on the first bookshelf visit and not again while AppCache.map keeps
                    // true.
                    val interval = AppCache.map["interstitialAdByBookshelf"]
                    if(interval==null || interval!=true){
                        AppCache.map["interstitialAdByBookshelf"] = true
                        InterstitialAdHelper.show(this, null)
                    }

                }
                mobClick("bookshelfTabClick")
            }
            2 -> {
                // The VIP tab turns immersive mode off; tabs 1, 3 and 4 turn it on.
                if(immersive) setImmersive(false)
                mobClick("vipTabClick")
            }
            3 -> {
                if(!immersive) setImmersive(true)
                mobClick("videoTabClick")
            }
            4 -> {
                if(!immersive) setImmersive(true)
                mobClick("mineTabClick")
            }
        }
    }

    /**
     * Sends a "TabClick" event to AppLog with a JSON object holding one key, tabName, set to
     * value.
     */
    private fun mobClick(value:String){
        val objectMap = mutableMapOf<String, String?>()
        objectMap["tabName"] = value
        val map = JSONObject(objectMap as Map<*, *>)
        GsonUtils.toJson(map)
        AppLog.onEventV3("TabClick", map)
    }

    override fun initData() {
        // Posted so the size is read after layout; UserSession.width later scales the preview
        // image in loadDownloadImage.
        binding.rl.post {
            UserSession.width = binding.rl.width
            UserSession.height = binding.rl.height
        }
        // A bar selection shows the fragment and posts event 100, which onEvent routes to
        // setTabSelected for immersive mode, pop-ups and analytics.
        binding.bottomNavigation.setOnSelectListener(object : BottomNavigationBar.OnSelectListener {
            override fun onSelect(view: View, position: Int) {
                fragmentPager.setCurrent(position)
                EventBus.getDefault().post(Event<Any?>(100, position))
            }
        })
        val home = homeFragment
        // Each time the home fragment is shown or scrolled, the immersive state is updated from
        // its current inner tab.
        home.onShow = { updateBookshelfAd(home.currentTab) }
        home.scrollListener = ScrollImmersiveListener(home, this)
    }

    fun updateBookshelfAd(tab: Int?) {
        // The argument only has to be in 0..3; the alpha itself is chosen by
        // homeFragment.currentTab.
        if (tab != null && tab in 0..3) {
            val alpha = when (homeFragment.currentTab) {
                0 -> homeFragment.homeAlpha
                1 -> homeFragment.bookshelfAlpha
                2 -> homeFragment.vipAlpha
                3 -> homeFragment.videoAlpha
                else -> 0f
            }
            // Only a fully opaque header (alpha 1f) turns immersive on; for example,
            // bookshelfAlpha 0.5 on inner tab 1 turns it off.
            if(alpha == 1f){
                if(!immersive) setImmersive(true)
            }else{
                if(immersive) setImmersive(false)
            }
        }
    }

    /**
     * 打开书本动画
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenBookEvent) {
        // The listener is set before open, so the event's callback runs when the animation opens;
        // onResume closes the view again.
        binding.openBook.setOnOpenListener { event.onOpen?.invoke() }
        binding.openBook.open(event.coverUrl, event.x, event.y)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any>) {
        when (event.code) {
            // These codes only refresh the user; 122 comes from the timed task and from
            // onFinishTask.
            111, 112, 114, 122, 132 -> userRefreshVm.refreshUserInfo()
            118 -> ToastUtil.showToast(this, StringUtils.convert(getString(R.string.login_ture), "lf"))
            401 -> UserSession.userInfo?.let {
                // A refresh uses the session user's refresh_token; with no session user nothing
                // happens.
                userRefreshVm.refreshToken(it.refresh_token.toString())
            }
            402 -> {
                // Logout: clears the saved user, empties the session and publishes an empty bean,
                // restarts guest polling, and posts 107, which clears loginType.
                val editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                editor.clear()
                editor.apply()
                UserSession.id = ""
                UserSession.token = ""
                UserSession.userInfo = null
                UserSession.liveData.value = Bean<UserInfo>()
                pollToken()
                EventBus.getDefault().post(Event<Any?>(107, null))
                UserSession.voucher = null
            }
            // Only comics with pages are queued; the chain starts only when the queue goes from
            // empty to one item, for example a second comic posted mid-chain waits until the first
            // is removed.
            666 -> (event.data as DownloadComicBean).let {
                if(it.content!=null && it.content!!.isNotEmpty()){
                    downloadQueue.add(it)
                    if (downloadQueue.size == 1) loadDownloadImage(it, it.content!!.size)
                }
            }
            667 -> (event.data as DownloadComicBean).let {
                // Shows "<title> download complete" on whatever activity is on top, reusing the
                // shared toast.
                val title = it.title +"下载完成"
                if(title.isNotBlank()){
                    val currentActivity = ActivityStack.currentActivity()
                    if (currentActivity != null && title != "") {
                        if (ToastUtils.toast == null) {
                            ToastUtils.toast = Toast.makeText(currentActivity, title, Toast.LENGTH_SHORT)
                        }
                        ToastUtils.toast?.duration = Toast.LENGTH_SHORT
                        ToastUtils.toast?.setText(title)
                        ToastUtils.toast?.show()
                    }
                }
                // Marks the finished chapter's stored entry status 5 and writes the queue back;
                // load or update failures are printed and ignored.
                val loadDao = DbManager.daoSession?.comicDownloadQueueBeanDao
                val workId = it.workId!!
                val queue = try{
                    loadDao!!.load(workId)
                }catch (e:Exception){
                    e.printStackTrace()
                    null
                }
                queue?.downloadComics?.forEach { downloadComic ->
                    if(downloadComic.chapter_id == it.chapter_id){
                        downloadComic.status = 5
                    }
                }
                val updateDao = DbManager.daoSession?.comicDownloadQueueBeanDao
                try{
                    updateDao!!.update(queue)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // Logged out, here or in the settings.
            107 -> UserSession.loginType = ""
            // Shows a global toast built from the start_ture string.
            99 -> ToastUtil.showGlobal(StringUtils.convert(getString(R.string.start_ture), "lf"))
            100 -> setTabSelected(event.data as Int)
            101 -> updateBookshelfAd(event.data as Int)
            103 -> {
                quitShanYanAuth()
                initTimedTask()
                GsonUtils.toJson(userInfo)
                voucherInquireVm.inquireVoucher()
                // A guest login ("TOURS") skips loginType, the login analytics event and the
                // success toast.
                if((event.data as String) != "TOURS"){
                    UserSession.loginType = event.data as String
                    UserSession.userInfo?.let {
                        val idNumber = it.idnumber.toString()
                        val map = linkedMapOf("loginSuccess" to idNumber)
                        val objectMap = JSONObject(map as Map<*, *>)
                        GsonUtils.toJson(objectMap)
                        AppLog.onEventV3("login",objectMap)
                    }
                    ToastUtil.showToast(this, StringUtils.convert(getString(R.string.sign_ture), "lf"))
                }
                // The Umeng profile sign-in runs for any String login type, guest included, as
                // long as a session user exists.
                UserSession.userInfo?.let { userInfo ->
                    (event.data as? String)?.let {
                        MobclickAgent.onProfileSignIn(it, userInfo.idnumber.toString())
                    }
                }
            }
            104 -> thirdPartyLoginVm.loginWithToken(event.data as String)
            105 -> thirdPartyLoginVm.loginWithThirdParty(null, event.data as String?)
            // A third-party login from event 106 is attempted only while no user is known here.
            106 -> if(userInfo==null){
                val third = event.data as String?
                thirdPartyLoginVm.loginWithThirdParty(third,null)
            }
            110 -> {
                ToastUtil.showToast(this, StringUtils.convert(getString(R.string.proof_ture), "lf"))
                userRefreshVm.refreshUserInfo()
            }
            136 -> {
                val data = event.data
                // Only a type 3 voucher is kept in the session; any other payload type hides the
                // floating coupon. onVoucherDetail posts this same event, so the coupon is updated
                // a second time with that detail.
                if (data is VoucherDetail) {
                    if(data.type==3){
                        UserSession.voucher = data
                    }
                    updateFloatCoupon(data)
                } else {
                    updateFloatCoupon(null)
                }
            }
            137 -> {
                // Tab switch from code: shows the fragment, highlights the bar item and applies
                // the tab's side effects.
                val index = event.data as Int
                fragmentPager.setCurrent(index)
                binding.bottomNavigation.select(index)
                setTabSelected(index)
            }
            138 -> {
                // Open coupon dialogs are closed before the voucher is re-checked.
                couponDialogPresenter?.dialog?.dismiss()
                specialCouponPresenter?.dialog?.dismiss()
                val data = event.data
                if (data is String) {
                    // From another screen the inquiry is put off until onResume; from this one it
                    // runs after 1 s inside lifecycleScope, so it is dropped if the activity is
                    // destroyed first.
                    if(data != "MainActivity"){
                        pendingRefresh = true
                    }else{
                        lifecycleScope.launch {
                            delay(1000)
                            voucherInquireVm.inquireVoucher()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these Tencent SDK request codes are forwarded, with the app-wide Tencent listener.
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.tencentListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly. It requests ad slot
        // 27, which onAdsLoaded turns into an AdPresenter.
        advertisementVm.loadAds(27.toString())
    }

    override fun onDestroy() {
        // Stops the pending timed task; the pollToken timer is a separate Timer.
        timer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing drops any pending pop-up; onRestart starts a new one, which still checks for tab
        // 0 before loading.
        cancelPop()
    }

    override fun onRestart() {
        super.onRestart()
        startPop()
    }

    override fun onReset() {
    }

    /**
     * A VIP user always has the floating coupon hidden; otherwise it is shown only for a non-null
     * detail, and homeFragment gets state 0 when shown and 1 when hidden.
     */
    fun updateFloatCoupon(voucherDetail: VoucherDetail?) {
        if(UserUtils.isVip()){
            binding.floatCoupon.visibility = View.GONE
            homeFragment.setCouponState(1)
            binding.floatCoupon.hide()
            return
        }
        if(voucherDetail!=null){
            binding.floatCoupon.visibility = View.VISIBLE
            homeFragment.setCouponState(0)
            binding.floatCoupon.show(this,voucherDetail)
        }else{
            binding.floatCoupon.visibility = View.GONE
            homeFragment.setCouponState(1)
        }
        // Close hides the coupon through this same method; the icon opens a coupon dialog for the
        // detail captured in this call on the activity now on top.
        binding.floatCoupon.clickClose = {
            updateFloatCoupon(null)
        }
        binding.floatCoupon.clickIcon = {
            voucherDetail?.let { detail ->
                ActivityStack.currentActivity()?.let { CouponDialogPresenter(it, detail) }
            }
        }
    }

    /**
     * 关闭一键登录授权页
     */
    private fun quitShanYanAuth(){
        u14c7.u1000.u11e5.u11e5.ᇥ()
        val authManager = u14c7.u1000.u11e5.u123d.u1471.ᇥ()
        // Any exception while closing the authorization screen is printed and swallowed, so
        // onError and event 103 can call this when no such screen is open.
        try {
            authManager.ጼ?.quitAuthActivity()
            val reference = ShanYanOneKeyActivity.Ⴖ
            // finish is called only when the reference and the object it holds are both non-null.
            if (reference != null && reference.get() != null) {
                ShanYanOneKeyActivity.Ⴖ.get()?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Polls every 200 ms from the start on a new Timer: once AppLog gives a non-empty ssid, it
     * runs the guest login once from the timer thread and stops that timer.
     */
    private fun pollToken(){
        UserSession.tokenFlag = AppLog.getSsid()
        val pollTimer = Timer()
        pollTimer.schedule(object : TimerTask() {
            override fun run() {
                if (!UserSession.tokenFlag.isNullOrEmpty()) {
                    toursModel.login(UserSession.tokenFlag!!)
                    //在run方法中调用cancel可以将当前执行的timer停止
                    pollTimer.cancel()
                }else{
                    UserSession.tokenFlag = AppLog.getSsid()
                }
            }
        }, 0L, 200L)
    }


    fun startPop(){
        // Restarting always drops the previous job first, and nothing starts once a pop-up was
        // shown this session.
        cancelPop()
        if(!UserSession.popShown) {
            timerJob = lifecycleScope.launch {
                // The wait is in seconds, for example 30 becomes delay(30000); with no interval it
                // requests at once.
                popIntervalTime?.let {
                    delay(it * 1000)
                }
                // The tab is checked again after the wait, so leaving home in between skips the
                // request.
                if (fragmentPager.currentIndex == 0) {
                    popControllerVm.loadPopContent()
                }
            }
        }
    }
    fun cancelPop(){
        timerJob?.let {
            it.cancel()
            timerJob = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the inquiry put off by event 138; the flag is cleared only by a 200 result.
        if(pendingRefresh){
            voucherInquireVm.inquireVoucher()
        }
        EventBus.getDefault().post(Event<Any?>(133, null))

        if(binding.openBook.isOpen){
            binding.openBook.close()
        }

        // The shortcut value is cleared before the launch, so SpecialEventActivity opens once per
        // shortcut.
        if("2"==UserSession.shortcut){
            UserSession.shortcut = ""
            val bundle = Bundle().apply {
                putString("shortcut", "2")
            }
            ActivityStack.start(SpecialEventActivityOEMMCLEWFN20240403::class.java,bundle)
        }

    }
    override fun onAdsLoaded(bean: Bean<List<AD>>) {
        if (bean.code == 200) {
            // Only the first ad in the list is used: slot 9 is saved to the session and its icon
            // preloaded, and slot 27 (the back-press request) is shown by AdPresenter.
            bean.data?.takeIf { it.isNotEmpty() }?.let {
                val ad = it[0]
                if (ad.adId == 9){
                    UserSession.ad = ad
                    AdImageLoader(this,ad.icon).load(null)
                }else if(ad.adId == 27){
                    AdPresenter(this,ad)
                }
            }
        }
    }
    override fun onStringResult(bean: Bean<String>) {
        if (bean.code == 200) {
            // Puts the new token into the session user and republishes it with code 200, so the
            // observer saves it and id and token stay in step.
            bean.data?.let { token ->
                UserSession.userInfo?.apply {
                    access_token = token
                    val access = Bean<UserInfo>().apply {
                        code = 200
                        data = UserSession.userInfo
                    }
                    UserSession.id = id.toString()
                    UserSession.token = access_token.toString()
                    UserSession.liveData.value = access
                }
            }
        }
    }
    override fun onUserInfoResult(bean: Bean<UserInfo>) {
        // A failed or empty user result shows the server message.
        if (bean.code != 200 || bean.data == null) {
            ToastUtil.showMessage(this, bean.msg)
        }
    }
    override fun onMemberInfo(bean: Bean<UserInfo>) {
    }
    override fun onToursLogin(bean: Bean<UserInfo>) {
    }
    override fun onError(e: Throwable) {
        // Any ViewModel error closes the one-key authorization screen.
        quitShanYanAuth()
    }
    override fun onPopContent(bean: Bean<PopContentBean>) {
        if (bean.code == 200) {
            // popShown is set on any 200 result, even without data, so startPop does nothing for
            // the rest of the session.
            UserSession.popShown = true
            bean.data?.let {

                PopDialogPresenter(this,it)
            }
        }
    }
    override fun onPopSwitch(bean: Bean<PopSwitchBean>) {
        if (bean.code == 200) {
            bean.data?.apply {
                // Pop-ups start only when status is 1 and none has been shown yet.
                if(status == 1){
                    if(!UserSession.popShown){
                        popIntervalTime = intervalTime //s
                        startPop()

                    }
                }
            }
        }
    }

    override fun onVoucherInquireResult(bean: Bean<InquireVoucher>) {
        // A 200 result clears pendingRefresh; with no voucher a new one is requested, and with an
        // id its detail is fetched.
        if (bean.code == 200) {
            pendingRefresh = false
            if(bean.data==null){
                voucherReceiveVm.receiveVoucher(null)
            }
            bean.data?.id?.let {
                voucherInquireVm.fetchVoucherDetail(it.toInt())
            }
        }
    }

    /**
     * Unlike onVoucherInquireResult, finding no voucher here hides the floating coupon instead of
     * requesting one.
     */
    override fun onVoucherInquire(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            bean.data?.id?.let {
                voucherInquireVm.fetchVoucherDetail(it.toInt())
            }
            if(bean.data==null){
                updateFloatCoupon(null)
            }
        }
    }

    /**
     * Updates the floating coupon, broadcasts 136, then opens the dialog for the type: 1 coupon, 2
     * special coupon, 3 voucher dialog after a user refresh.
     */
    override fun onVoucherDetail(bean: Bean<VoucherDetail>) {
        if (bean.code == 200) {
            bean.data?.let {
                updateFloatCoupon(it)
                EventBus.getDefault().post(Event<Any?>(136, it))
                when (it.type) {
                    1 -> {
                        // The presenters are kept in fields so event 138 can dismiss their
                        // dialogs.
                        couponDialogPresenter = CouponDialogPresenter(this,it)
                        couponDialogPresenter?.onDismiss = {}
                    }
                    2 -> {
                        specialCouponPresenter = SpecialCouponPresenter(this,it)
                        specialCouponPresenter?.onDismiss = {}
                    }
                    3 -> {
                        userRefreshVm.refreshUserInfo()
                        val voucherDialog = VoucherDialog(this, it)
                        UserSession.voucher = it
                        voucherDialog.onDismiss = {}
                    }
                }
            }
        }
    }
    /**
     * A finished task refreshes the user through event 122 and schedules the next timed check.
     */
    override fun onFinishTask(bean: Bean<FinishTaskBean>) {
        if (bean.code == 200) {
            EventBus.getDefault().post(Event<Any?>(122, null))
            initTimedTask()
        }
    }
    override fun onAppSetting(bean: Bean<AppSetting>) {
        if (bean.code == 200) {
            bean.data?.let {
                // Only a successful result with data replaces the session settings.
                UserSession.appSetting = it
            }
        }
    }
    override fun onClick(v: View) {
    }
    companion object {
        /**
         * Tab index shown at start; 0 is the home fragment.
         */
        const val INITIAL_INDEX = 0
    }

    /**
     * Downloaded page images are preloaded one at a time by recursion. Progress lives in the
     * single downloadIndex field, so one comic's chain runs at a time and the others wait in
     * downloadQueue; when the index reaches size it is reset to 0, event 667 is posted for the
     * finished comic and the next waiting one starts.
     */
    fun loadDownloadImage(downloadComic: DownloadComicBean, size: Int) {
        // With size 3, pages 0, 1 and 2 load and index 3 ends the chain: the index resets, 667 is
        // posted, the head is removed and the next queued comic starts.
        if(downloadIndex >= size){
            downloadIndex = 0
            EventBus.getDefault().post(Event<Any?>(667, downloadComic))
            downloadQueue.removeFirst()
            downloadQueue.firstOrNull()?.let { loadDownloadImage(it, it.content!!.size) }
            return
        }
        // The request uses the application context, and the target below continues the chain.
        val builder = ImageRequest.Builder(App.contextGlobal)
        builder.data(downloadComic.content!![downloadIndex].url)
        builder.target(object : Target {
            override fun onError(drawable: Drawable?) {
                // A failed page still moves the index on, so one bad URL does not stop the chain.
                downloadIndex++
                loadDownloadImage(downloadComic, size)
            }

            override fun onSuccess(result: Drawable) {
                if(result is BitmapDrawable){
                    val bitmap = result.bitmap
                    if(bitmap!=null){
                        val param = binding.ivTemp.layoutParams
                        // Scales the preview to screen width, for example width 1080 and a
                        // 720x1440 bitmap give height 1080 / 720 × 1440 = 2160.
                        param.height = ( UserSession.width*1.0f / bitmap.width*bitmap.height).toInt()
                        binding.ivTemp.setImageBitmap(bitmap)
                    }
                }
                downloadIndex++
                loadDownloadImage(downloadComic, size)
            }

            override fun onStart(drawable: Drawable?) {
            }
        })
        val request = builder.build()
        // Loads asynchronously; the next call to this method happens in onSuccess or onError.
        Coil.imageLoader(this).enqueue(request)
    }
}
