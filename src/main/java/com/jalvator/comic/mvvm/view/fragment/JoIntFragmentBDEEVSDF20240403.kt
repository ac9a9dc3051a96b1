/*
 * Runs a joint-membership purchase screen. It loads pay items and keeps the one whose id contains
 * VIP_365, then fetches that user's voucher and counts it down. A logged-in user can open a
 * pay-type chooser, place an order and launch a payment, and results come back through the
 * view-model callbacks and bus events. When the user's jointMember flag is "1", the pay section is
 * hidden and a redemption code is queried, which the copy button puts on the clipboard. Callbacks
 * share mutable state (payType, isWaitingPay, selectedItem, couponAmount, countdownSeconds,
 * isVoucherLoaded), and initView must run before initData because initData uses the chooser and
 * view models that initView creates.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.stats.log.StatisticsAgent as Analytics
import com.reader.comic.ui.contract.InquireContract
import app.module.voucher.mvvm.contract.InquireView
import app.main.mvvm.module.contract.JointMemberContract
import app.main.user.mvvm.contract.MobileActivityCallback
import app.main.module.mvvm.contract.PayCallback
import app.main.module.mvvm.contract.PayContract
import app.main.user.mvvm.contract.UserRefreshContract
import app.main.module.mvvm.contract.VoucherCallback
import app.main.module.mvvm.view.joint.CancelHandler
import app.main.module.mvvm.view.joint.DownloadProgress
import lib.mvvm.core.app.base.context.AppContextHolder
import app.main.module.mvvm.view.util.PayTracker
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.ToastUtil
import app.main.module.mvvm.view.widget.dialog.ConfirmDialog
import app.main.module.mvvm.view.widget.dialog.JointMemberSuccessDialog
import app.main.module.mvvm.view.widget.dialog.pay.CommentSortType
import app.main.module.mvvm.view.widget.dialog.pay.LoadingDialog
import app.base.common.session.UserSession
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import com.tools.common.utils.ToastUtils as ToastManager
import app.tools.core.util.download.download
import app.tools.core.viewmodel.ViewModelCreator
import app.event.common.util.EventParams
import coil.Coil
import coil.request.ImageRequest
import com.google.gson.JsonArray
import com.jalvator.comic.R
import com.jalvator.comic.databinding.JointMemberFragmentBinding
import com.jalvator.comic.mvvm.model.bean.CheckoutCounter
import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.JointMemberBean
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.PayResult
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.VipListBean
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.view.activity.ServiceChatActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.utils.PayUtils
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.viewmode.JointMemberViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.PayViewModelImpl as PayViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserRefreshViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.VoucherInquireViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File

/**
 * Acts as the callback target for the pay, voucher, mobile and inquire contracts, so the view
 * models created in initView report their results by calling the on… methods below.
 */
class JoIntFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<JointMemberFragmentBinding>(),
    PayCallback, VoucherCallback, MobileActivityCallback, InquireView {

    /**
     * Assigned in initView; its queryJointMember results arrive in onJointMember.
     */
    private lateinit var jointMemberViewModel: JointMemberContract
    /**
     * Holds the last user this screen acted on. It is compared with each session update to detect
     * login, logout or an account switch, and null means "not logged in", which sends the pay
     * button to the login flow.
     */
    private  var userInfo  : UserInfo? =null
    /**
     * When true, the top bar fl is hidden, and initData installs neither the show tracking event
     * nor the scroll fade; it must be set before initData runs.
     */
    var isTab = false // 是否隐藏顶部栏
    var source = ""
    /**
     * Mirrors the running flag reported by the download callback; while it is true, a tap on the
     * download button only shows a toast.
     */
    private var isDownloading = false
    override fun getBindingInflater(): (LayoutInflater) -> JointMemberFragmentBinding {
        return JointMemberFragmentBinding::inflate
    }

    /**
     * Single click handler for every view registered at the end of initData, dispatched by view
     * id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.iv_close,R.id.iv_back->{
                activity?.finish()
            }

            R.id.tv_pay_now->{
                var map =
                    EventParams.buildMap("vipUnionBook", "page", "payNow", "button", "vipUnionBook", "vipUnionBook", "payNow", "payNow")
                var jsonObject = JSONObject(map)
                GsonUtils.addCommonParams(jsonObject)
                Analytics.tracker.onEventV3("vipUnionClick", jsonObject)
                // Without a user, opening the login flow is the only step; a later login reaches
                // the live-data observer in initView, which refreshes this screen's state.
                if (userInfo == null) {
                    ShanYanUtils.openLogin(activity)
                } else {
                    // The order request is sent before the chooser is shown; payCallback is null
                    // when no activity was attached in initView, and then nothing is shown.
                    viewModel.createOrder("")
                    payCallback?.show()
                }
            }

            R.id.tv_download -> {
                // 平台埋点
                if (!isDownloading){
                    var map = EventParams.buildMap(
                        "vipUnionBook",
                        "page",
                        "downloadApp",
                        "button",
                        "vipUnionBook",
                        "vipUnionBook",
                        "downloadApp",
                        "downloadApp"
                    )
                    var jsonObject = JSONObject(map)
                    GsonUtils.addCommonParams(jsonObject)
                    Analytics.tracker.onEventV3("vipUnionClick", jsonObject)
                    if (activity != null) {
                        // The APK goes into the app's own external downloads folder. If
                        // getExternalFilesDir returns null, the parent is null and java.io.File
                        // resolves the bare file name instead.
                        val destination = File(hostContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, "qhxs.apk")
                        val downloadProgress = DownloadProgress(this@JoIntFragmentBDEEVSDF20240403,destination)
                        // The callback value is both stored in isDownloading and handed to the
                        // progress handler, so the guard above and the progress view stay in step.
                        lifecycleScope.download("https://at.umtrack.com/qGrWXn", destination) {
                            isDownloading = it
                            downloadProgress(it)
                        }
                    }
                }else{
                    // activity!! throws if the fragment is detached when this branch runs.
                    val currentActivity = activity!!
                    // A single shared toast is reused so rapid taps replace its text instead of
                    // queueing several toasts.
                    if (ToastManager.toast == null) {
                        ToastManager.toast = Toast.makeText(currentActivity, "下载中", Toast.LENGTH_SHORT)
                    }
                    ToastManager.toast?.duration = Toast.LENGTH_SHORT
                    ToastManager.toast?.setText("下载中")
                    ToastManager.toast?.show()
                }
            }

            // All four service icons open the same chat activity.
            R.id.iv_customer,R.id.iv_service,R.id.iv_service_chat,R.id.iv_service_chat2->{
                //跳转客服地址
                ActivityNavigator.navigate(ServiceChatActivityOEMMCLEWFN20240403::class.java)
            }

            R.id.tv_copy->{
                //平台埋点
                var map =
                    EventParams.buildMap(
                        "vipUnionBook",
                        "page",
                        "copyCode",
                        "button",
                        "vipUnionBook",
                        "vipUnionBook",
                        "copyCode",
                        "copyCode"
                    )
                var jsonObject = JSONObject(map)
                GsonUtils.addCommonParams(jsonObject)
                Analytics.tracker.onEventV3("vipUnionClick", jsonObject)
                var currentActivity  =activity
                // Runs only while an activity is attached, because the clipboard service is
                // fetched from it.
                currentActivity?.run {
                    // 获取复制前的文本内容
                    val textToCopy = binding.tvRedemptionCode.text.toString()
                    // 将文本内容复制到系统剪贴板
                    val clipboard =
                        this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", textToCopy))
                    // 显示成功提示给用户
                    ToastUtil.show(this,StringUtils.convertLineEnding(this.resources.getString(R.string.copy_code_succeed),"lf"))
                    if (ToastManager.toast == null) {
                        ToastManager.toast = Toast.makeText(this, "兑换码已复制", Toast.LENGTH_SHORT)
                    }
                    ToastManager.toast?.duration = Toast.LENGTH_SHORT
                    ToastManager.toast?.setText("兑换码已复制")
                    ToastManager.toast?.show()
                }
            }

        }
    }

    /**
     * Reserves room under the scrolling layout sl for the coupon strip by switching its bottom
     * margin between 100dp and 70dp. System display metrics convert dp to pixels, so at density 3
     * this gives 300px or 210px.
     */
    fun setCouponVisible(visible: Boolean) {

            if (visible) {
                val params = binding.sl.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, Resources.getSystem().displayMetrics).toInt()
                binding.sl.layoutParams = params
                binding.couponGroup.visibility = View.VISIBLE
            } else {
                val params = binding.sl.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics).toInt()
                binding.sl.layoutParams = params
                binding.couponGroup.visibility = View.GONE
            }

    }

    /**
     * Order matters here. The session observer is registered first, but its body uses
     * voucherViewMode and jointMemberViewModel, which are only assigned further down. The view
     * models, loading dialog and chooser must all exist before initData wires the listeners that
     * use them.
     */
    override fun initView() {

        userInfo = UserSession.userInfo
        UserSession.userLiveData.observe(this,{
            // A Bean whose data is null means the session has no user, so the redemption code is
            // masked again.
            val userInfoBean = (it as Bean<UserInfo?>)
            if(userInfoBean.data ==null){
               resetRedemptionCode()
            }
            // Reacts only when the session user differs from the one already shown, so repeated
            // deliveries of the same user do not trigger new requests.
            if(userInfo!=userInfoBean.data){
                userInfo = userInfoBean.data
                // Zeroing the counter makes any running countdown loop stop at its next check.
                // Clearing isVoucherLoaded lets the coming onVoucherDetail launch a fresh loop.
                countdownSeconds =0L
                isVoucherLoaded = false
                voucherViewMode.inquireVoucher()
                if(userInfo?.jointMember=="1"){
                    binding.clPay.visibility =View.GONE
                    jointMemberViewModel.queryJointMember(userInfo?.idnumber.toString(),userInfo?.mobile.toString(),null)
                }else{
                    binding.clPay.visibility =View.VISIBLE
                    resetRedemptionCode()
                }
            }

        })

        // Reads the platform status_bar_height dimension. It returns -1 when the resource is not
        // found, and that value goes straight into setPadding below.
        fun getStatusBarHeight(): Int {
            val activity = activity!!
            val resources = activity.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else -1
        }

        // Both top bars are padded by the status bar height so their content sits below the status
        // bar.
        binding.fl.setPadding(0, getStatusBarHeight(), 0, 0)
        binding.flTopBlack.setPadding(0, getStatusBarHeight(), 0, 0)

        // Coil loads the two bundled images asynchronously into their views.
        val imageLoader = Coil.imageLoader(binding.ivImg.context)
        imageLoader.enqueue(
            ImageRequest.Builder(binding.ivImg.context)
                .data(R.mipmap.joint_member_img)
                .target(binding.ivImg)
                .build()
        )
        val imageLoader1 = Coil.imageLoader(binding.ivTop.context)
        imageLoader1.enqueue(
            ImageRequest.Builder(binding.ivTop.context)
                .data(R.mipmap.joint_member_top)
                .target(binding.ivTop)
                .build()
        )
        
        // activity!! throws if initView runs while the fragment is detached.
        loadingDialog = LoadingDialog(activity!!)
        viewModel = ViewModelCreator.create(this,PayViewModelNBEYIUBKJJFD20240403Impl::class.java)
        userViewModel = ViewModelCreator.create(this,UserRefreshViewModelNBEYIUBKJJFD20240403Impl::class.java)
        jointMemberViewModel = ViewModelCreator.create(this,JointMemberViewModelNBEYIUBKJJFD20240403Impl::class.java)
        voucherViewMode = ViewModelCreator.create(this,
            VoucherInquireViewModelNBEYIUBKJJFD20240403Impl::class.java)
        // Requests pay items with argument 2; the list arrives in onPayItems, which picks the item
        // and then starts the voucher inquiry.
        viewModel.getPayItems(2)
        // The screen starts masked; only onJointMember reveals a real code.
        resetRedemptionCode()
        activity?.run {
            // The chooser exists only if an activity was attached; every later payCallback?. call
            // does nothing when it is null.
            payCallback = CommentSortType(this)
        }
        // Applies the initial state for a user who was already logged in. A null jointMember
        // leaves clPay's visibility as the layout set it.
        userInfo?.run {
            if (jointMember != null) {
                if(jointMember =="1") {
                    binding.clPay.visibility = View.GONE
                    jointMemberViewModel.queryJointMember(
                        idnumber.toString(),
                        mobile.toString(),
                        null
                    )
                }else {
                    binding.clPay.visibility = View.VISIBLE
                }
            }
        }

    }
    
    /**
     * Masks the code and puts the copy button into its inactive look. Clickable and focusable are
     * turned off so onClick cannot copy the mask.
     */
    private fun resetRedemptionCode(){
        binding.tvRedemptionCode.text = "***********"
        binding.tvCopy.text = "一键复制去兑换"
        binding.tvCopy.setBackgroundResource(2131165383)
        binding. tvCopy.setTextColor(ContextCompat.getColor(activity!!, 2131034118))
        binding. tvCopy.isClickable = false
        binding. tvCopy.isFocusable = false
    }

    override fun onStringResult(bean: Bean<String>) {
    }

    override fun onUserInfoResult(bean: Bean<UserInfo>) {

    }

    override fun onPayItem(bean: Bean<PayItem>) {

    }

    /**
     * Scans every item, and each one whose id contains VIP_365 overwrites selectedItem, so the
     * last match wins. The voucher inquiry is sent whenever data is present, even if no item
     * matched.
     */
    override fun onPayItems(bean: Bean<List<PayItem>>) {
        if (bean.code == 200) {
            bean.data?.run {
                for(i in 0 until size){
                   val item = this[i]
                    if(item.id.contains("VIP_365")){
                        selectedItem = item
                        refreshPriceDisplay()
                    }
                }
                voucherViewMode.inquireVoucher()
            }
        }
    }


    /**
     * Set by the chooser before any payment starts; read by onPayOrder to pick the launcher, by
     * event 133, and for pay tracking.
     */
    private var payType = 0
    /**
     * Pay-type chooser dialog; it receives the selected item, the checkout counters and the coupon
     * amount from this fragment.
     */
    private var payCallback: CommentSortType? = null
    private lateinit var viewModel : PayContract
    private var loadingDialog: LoadingDialog? = null
    private  var orderId: String=""
    private lateinit var userViewModel :UserRefreshContract
    /**
     * Seconds left on the voucher, shared with the countdown loop; any code that sets it to zero
     * or below ends that loop.
     */
    private var countdownSeconds = 0L
    /**
     * Set when a payment is started from the chooser; event 133 clears it, so that handler acts
     * once per payment.
     */
    private var isWaitingPay = false // 等待支付结果
    private var selectedItem :PayItem? = null //当前购买项
    /**
     * Created on first use with requireActivity(), which throws if no activity is attached at that
     * moment.
     */
    private val payUtils by lazy { PayUtils(requireActivity()) } // 支付工具
    private lateinit var voucherViewMode : InquireContract
    /**
     * The coroutine running countdown(); it is cancelled before a new one is launched.
     */
    private var countdownJob: Job? = null
    /**
     * Prevents onVoucherDetail from launching a second countdown while one is running; cleared
     * whenever the voucher should be reloaded and restarted.
     */
    private var isVoucherLoaded = false
    /**
     * Coupon amount in yuan; it is subtracted from the price and added to the discount shown.
     */
    private var couponAmount = 0

    /**
     * Recomputes both price labels from selectedItem and couponAmount. For example, price 198,
     * original price 365 and coupon 20 show 178 as the price and the discount text followed by
     * 187. Any exception from the conversions is swallowed, so the previous text stays on screen.
     */
    private fun refreshPriceDisplay() {
        try {
            selectedItem?.let {
                binding.money.text = (it.price?.let { price -> price.toInt() - couponAmount }).toString()
                val p = it.price?.toDouble()
                val original = it.originalPrice?.toDouble()
                if (original != null && p != null) {
                    binding.tvDiscount.text =  StringUtils.convertLineEnding((getString(2131689595)),"lf")+ (original-p+couponAmount).toInt().toString()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        binding.sl.setRefreshEnabled(true)//刷新回弹
        binding.sl.setOnRefreshLoadMoreListener(object :SpringLayout.RefreshLoadMoreListener{
            override fun onRefresh() {
                // Pull-to-refresh does work only for a logged-in user. It refreshes the user,
                // reloads the checkout counters through onCheckoutCounter and, for joint members,
                // the redemption code.
                userInfo?.run {
                    userViewModel.refreshUserInfo()
                    viewModel.fetchCounter(2)
                    if(userInfo?.jointMember=="1"){
                        jointMemberViewModel.queryJointMember(idnumber.toString(),mobile.toString(),null)
                    }
                    // These resets do not request a voucher themselves; they take effect when a
                    // later inquiry reaches onVoucherDetail.
                    countdownSeconds =0L
                    isVoucherLoaded = false
                }
            }

            override fun onLoadMore() {
            }
        })
        // Zooms the header image while overscrolling down. With ivTop.bottom = 600 and f = 150,
        // scale = 1.25, so scaleX becomes 1.25 and scaleY becomes 1.5.
        binding.sl.setOnOutOfBoundsListener (object :SpringLayout.OutOfBoundsListener{
            override fun onOutOfBounds(f: Float) {
                if (f > 0) {
                    val scale = (f / binding.ivTop.bottom) + 1
                    binding.ivTop.scaleX = scale
                    binding.ivTop.scaleY = scale*1.2f
                }
            }
        })
        binding.scrollView.scrollListeners.add(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Reports the bottom edge of bgUserContent and the current scrollY to whatever the
                // host stored in scrollCallback.
                scrollCallback?.invoke(binding.bgUserContent.top+binding.bgUserContent.height,scrollY)
            }
        })

        // The show event, the visible top bar and the fade listener only apply when the fragment
        // is not used as a tab.
        if(!isTab){
            // 平台埋点
            PayTracker.trackEvent("vipUnionShow")
            binding.fl.visibility = View.VISIBLE
            activity?.run {
                binding.scrollView.scrollListeners.add(object : NestedScrollView.OnScrollChangeListener{
                    override fun onScrollChange(
                        v: NestedScrollView,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        // 获取 bgUserContent 的顶部位置
                        val layoutTop = binding.bgUserContent.top
                        fun getStatusBarHeight(): Int {
                            val resources = activity!!.resources
                            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                            return if (resourceId > 0) {
                                resources.getDimensionPixelSize(resourceId)
                            } else -1
                        }
                        // 计算透明度
                        val alphaFactor  = scrollY * 1.0f / (layoutTop -getStatusBarHeight())

                        // 确保 alphaFactor  不超过 1
                        val clampedAlpha = if (alphaFactor  > 1.0f) {
                            1.0f
                        } else {
                            alphaFactor
                        }

                        // 更新 flTopBlack 的透明度
                        binding.flTopBlack.alpha = clampedAlpha

                        // 更新 fl 的透明度（与 flTopBlack 相反）
                        binding.fl.alpha = 1.0f - clampedAlpha

                        //当滑动到最后时 将不再透明
                        if(clampedAlpha ==1.0f){
                            // The cast assumes the host activity is a
                            // BaseActivityOEMMCLEWFN20240403; any other host throws
                            // ClassCastException here.
                            if(!(activity as BaseActivityOEMMCLEWFN20240403<*>).immersive){
                                val currentActivity = activity!!
                                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence
                                // the M check. A non-immersive host gets light-status-bar icons
                                // with a fullscreen layout.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    var window = currentActivity.window
                                    val decorView = window.decorView
                                    //两个黑暗模式
                                    val systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    decorView.systemUiVisibility = systemUiVisibility
                                }
                            }else{
                                if((activity as BaseActivityOEMMCLEWFN20240403<*>).immersive){
                                    val currentActivity = activity!!
                                    // An immersive host gets a fullscreen, stable layout without
                                    // the light-status-bar flag.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        var window = currentActivity.window
                                        val decorView = window.decorView
                                        //两个白色模式
                                        val systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        decorView.systemUiVisibility = systemUiVisibility
                                    }
                                }
                            }
                        }
                    }
                })

            }
        }else{
            binding.fl.visibility = View.GONE
        }

        // Types 5, 7, 9, 12 and 15, plus the else branch, place an order through viewModel.pay and
        // continue in onPayOrder. Types 11, 16, 21 and 22 open a mini app with no order step. Each
        // path needs its app to be reported as installed; if it is not, nothing is started, but
        // the chooser still hides.
        payCallback?.onPayTypeSelected = { payType, storeChannel,miniAppId,miniAppPath ->
            this.payType = payType
            when (payType) {
                //使用用户安卓装的支付宝唤醒支付
                5, 7, 9, 12, 15 -> if(
                    payUtils.isAlipayInstalled
                    ) {
                    isWaitingPay = true
                    // The order string comes back in onPayOrder, which then launches the payment
                    // matching this.payType.
                    viewModel.pay("", this.payType, storeChannel)
                }

                11, 16, 21, 22 -> if(
                    payUtils.isAlipayInstalled
                    ) {
                    isWaitingPay = true
                    // The mini-app path skips onPayOrder, so its outcome only comes back through
                    // bus events.
                    payUtils.payMiniApp(storeChannel, payType.toString(),miniAppId,miniAppPath)
                }

                //使用用户安卓装的微信唤醒支付
                else  -> if(payUtils.isWeChatInstalled
                ) {
                    isWaitingPay = true
                    viewModel.pay("", this.payType, storeChannel)
                }
            }

            payCallback?.hide()
            loadingDialog?.cancelListener = CancelHandler(this)
        }

        // Every view below is dispatched in onClick.
        binding.ivClose.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivCustomer.setOnClickListener(this)
        binding.tvCopy.setOnClickListener(this)
        binding.ivService.setOnClickListener(this)
        binding.tvDownload.setOnClickListener(this)
        binding.tvPayNow.setOnClickListener(this)
        binding.ivServiceChat.setOnClickListener(this)
        binding.ivServiceChat2.setOnClickListener(this)


        // The copy button stays disabled until onJointMember reports status 0.
        binding.tvCopy.isClickable=false
        binding.tvCopy.isFocusable = false


    }



    /**
     * Creates the dialog once and replaces its listener on each call. Confirming refreshes the
     * user, so a changed jointMember flag reaches the session observer in initView.
     */
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(activity!!, 0)
        }
        confirmDialog?.listener = object : ConfirmDialog.Listener{
            override fun onConfirm() {
                userViewModel.refreshUserInfo()
            }
        }
        confirmDialog?.show()
    }


    private  var confirmDialog: ConfirmDialog?=null

    /**
     * Only orderStatus 1 is acted on. The voucher is re-queried, the payment is tracked, and then
     * either the success dialog or the confirm dialog is shown under the same rule as event 110.
     */
    override fun onPayResult(data: Bean<PayResult>) {
        if(data.code ==200){
            data.data?.run {
                if(orderStatus==1 ){
                    voucherViewMode.inquireVoucher()
                        PayTracker.trackPay(
                            selectedItem, orderId, "", payType.toString()
                        )
                    // The success dialog needs both a co-member session user and a selected item
                    // that has story_ext with a name; otherwise the confirm dialog asks the user
                    // to refresh.
                    if(UserSession.currentUser.coMember=="1" && selectedItem?.story_ext?.name!=null) {
                        showPaySuccessDialog()
                    }else {
                        showConfirmDialog()
                    }
                }
            }
        }
    }

    /**
     * Turns the order string from viewModel.pay into a payment by payType. For example, type 9
     * reaches payDefault, and 19 is tagged "jointPay", which comes back as the data of event 110.
     */
    override fun onPayOrder(bean: Bean<String>) {
        if(bean.code ==200){
            bean.data?.run {
                when (payType) {
                    19 ->payUtils.payWithTag(
                        this,"jointPay"
                    )

                    2 ->payUtils.payWechat(this)
                    5,
                    7 -> payUtils.payAlipay(this)

                    else ->payUtils.payDefault(this)
                }
            }
        } else {
            // Failed orders only show the server message; isWaitingPay stays set until event 133
            // arrives.
            ToastUtil.showMessage(bean.msg)
        }
    }

    /**
     * EventBus delivers these events on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        when (event.code) {

            //支付成功回传
            110 -> {
                // Only payments tagged "jointPay" count as success here; other 110 events are
                // ignored.
                if (event.data == "jointPay") {
                    PayTracker.trackPay(
                        selectedItem, orderId, "", payType.toString()
                    )
                    if(UserSession.currentUser.coMember=="1" && selectedItem?.story_ext?.name!=null) {
                        showPaySuccessDialog()
                    }else {
                        showConfirmDialog()
                    }
                }
            }


            //支付前 获取最新支付方式
            134 -> {
                // Reloads the pay methods with argument 2 before a payment; the list arrives in
                // onCheckoutCounter.
                viewModel.fetchCounter(2)
            }

            133->{
                // Type 19 is excluded because its outcome arrives through event 110. Clearing
                // isWaitingPay makes repeated 133 events do nothing.
                if (isWaitingPay && payType != 19) {
                    isWaitingPay = false
                    userViewModel.refreshUserInfo()
                   loadingDialog?.dismiss()
                }
            }
            // Forces a voucher reload and resets the countdown flags so that onVoucherDetail
            // starts a new countdown.
            107->{
                countdownSeconds = 0L
                isVoucherLoaded = false
                voucherViewMode.inquireVoucher()
            }

        }
    }


    /**
     * Decodes the payload with StringUtils.decode and parses it as a JSON array of
     * CheckoutCounter; elements that fail to parse are skipped. The list is given to the chooser
     * even when it is empty. Otherwise, and in both failure branches, the server message is shown
     * through the shared toast, and a null or empty message shows nothing.
     */
    override fun onCheckoutCounter(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code==200) {
            if (checkoutCounter.data!= null) {
                val s = StringUtils.decode(checkoutCounter.data!!)
                val gsonString1 = GsonUtils.fromJson(s, JsonArray::class.java)
                val pairs = ArrayList<CheckoutCounter>()
                gsonString1?.forEach {
                    val t = GsonUtils.fromJson(it.toString(),CheckoutCounter::class.java)
                    if (t != null) {
                        pairs.add(t)
                    }
                }
                // The chooser receives the counter list before the selected item and the adapter
                // refresh, so the redrawn list uses the new counters.
                payCallback?.counters = pairs
                if (pairs.isNotEmpty()) {
                    payCallback?.selectedItem = selectedItem
                    payCallback?.adapter?.notifyChanged()
                } else {
                    val currentActivity = activity
                    val msg = checkoutCounter.msg
                    if (currentActivity != null && msg != null && msg != "") {
                        if (ToastManager.toast == null) {
                            ToastManager.toast = Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT)
                        }
                        ToastManager.toast?.duration = Toast.LENGTH_SHORT
                        ToastManager.toast?.setText(msg)
                        ToastManager.toast?.show()
                    }
                }
            }else{
                val currentActivity = activity
                val msg = checkoutCounter.msg
                if (currentActivity != null && msg != null && msg != "") {
                    if (ToastManager.toast == null) {
                        ToastManager.toast = Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT)
                    }
                    ToastManager.toast?.duration = Toast.LENGTH_SHORT
                    ToastManager.toast?.setText(msg)
                    ToastManager.toast?.show()
                }
            }
        }else{
            val currentActivity = activity
            val msg = checkoutCounter.msg
            if (currentActivity != null && msg != null && msg != "") {
                if (ToastManager.toast == null) {
                    ToastManager.toast = Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT)
                }
                ToastManager.toast?.duration = Toast.LENGTH_SHORT
                ToastManager.toast?.setText(msg)
                ToastManager.toast?.show()
            }
        }
    }
    /**
     * Errors are ignored, so a failed request leaves the screen as it was.
     */
    override fun onError(e: Throwable) {
    }

    override fun onVipList(bean: Bean<VipListBean>) {

    }

    /**
     * Shows the returned code. Status 0 enables copying with the active style, status 1 marks the
     * code as redeemed and disables the button, and any other status leaves the button unchanged.
     */
    override fun onJointMember(bean: Bean<JointMemberBean>) {
        if (bean.code == 200){
            bean.data?.run {
                binding.tvRedemptionCode.text = conversion_code
                when(status){
                    0->{
                        binding.tvCopy.text = "一键复制去兑换"
                        binding.tvCopy.setBackgroundResource(2131165439)
                        // The color is taken from the app context holder; when its get() returns
                        // null, color 0 is used.
                        val context = AppContextHolder.context.get()
                        binding.tvCopy.setTextColor(if (context != null) ContextCompat.getColor(context, 2131034231) else 0)
                        binding.tvCopy.isClickable=true
                        binding.tvCopy.isFocusable = true
                    }
                    1->{
                        binding.tvCopy.text = "已兑换"
                        binding.tvCopy.setBackgroundResource(2131165383)
                        binding.tvCopy.isClickable=false
                        binding.tvCopy.isFocusable = false
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }



    private  var successDialog: JointMemberSuccessDialog? = null

    /**
     * Creates the dialog once. The look-privilege entry is hidden, and the refresh hook reloads
     * the user so the new membership reaches the session observer.
     */
    fun showPaySuccessDialog() {

        if (successDialog == null) {
            successDialog = JointMemberSuccessDialog(activity!!)
        }
        successDialog?.binding?.tvLookPrivilege?.visibility = View.GONE
        successDialog?.onRefresh = {
            userViewModel.refreshUserInfo()
        }
        successDialog?.show()
    }




    /**
     * Shows the remaining time once per second, without zero padding, so 3725 seconds shows as
     * "1:2:5". The loop ends when the shared counter reaches zero, is set to zero elsewhere, or
     * the lifecycle scope is cancelled. If onVoucherDetail assigns a new value while the loop
     * runs, counting continues from that value.
     */
    private suspend fun countdown() {
        while (countdownSeconds > 0) {
            val h = countdownSeconds / 3600
            val m = (countdownSeconds % 3600) / 60
            val s = countdownSeconds % 60


            binding.tvCountdownSeconds.text = "$h:$m:$s"
            delay(1000)
            countdownSeconds--
        }
    }

    /**
     * Set by the host to follow scrolling; it is invoked from the first scroll listener in
     * initData.
     */
    var scrollCallback: ((Int,Int) -> Unit)? = null


    /**
     * A voucher id leads to a detail request answered in onVoucherDetail. Without an id nothing is
     * requested, so the coupon UI keeps its previous state.
     */
    override fun onInquireVoucher(bean: Bean<InquireVoucher>) {
        if(bean.code==200){
            bean.data?.run {
                id?.run {
                    voucherViewMode.fetchVoucherDetail(toInt())
                }
            }
        }
    }

    /**
     * remainTime is treated as an epoch time in milliseconds, so remainTime = now + 90000 gives 90
     * seconds. A new countdown coroutine is launched only when none is marked loaded; otherwise
     * the running loop picks up the new value. The coupon strip shows only while time is left.
     */
    override fun onVoucherDetail(bean: Bean<VoucherDetail>) {
        if(bean.code==200){
            bean.data?.run {

                binding.tvCouponPrice.text = "${amount}元优惠券"
                couponAmount = amount
                payCallback?.couponAmount = couponAmount
                refreshPriceDisplay()
                countdownSeconds = (remainTime-System.currentTimeMillis())/1000
                if (!isVoucherLoaded) {
                    countdownJob?.cancel()
                    countdownJob = null
                    // The job runs in lifecycleScope, so it stops with the fragment's lifecycle.
                    countdownJob = lifecycleScope.launch {
                        countdown()
                    }
                }
                isVoucherLoaded = true
                setCouponVisible(countdownSeconds>0)
            }

            // A successful response without a voucher clears the coupon, stops any countdown, and
            // restores the full price on screen and in the chooser.
            if(bean.data==null){
                setCouponVisible(false)
                couponAmount =0
                countdownSeconds =0L
                refreshPriceDisplay()
                payCallback?.couponAmount = couponAmount
            }
        }
    }
}
