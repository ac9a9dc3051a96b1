/*
 * Drives a rewards screen that shows the user's daily sign-in status and two task lists (normal
 * and novice), and turns taps into rewarded ads, external app launches, a download or reward
 * claims. Three ViewModels answer through the SignInView, TaskView and FinishTaskView callbacks.
 * Finishing a task leads to a task-list reload, and a sign-in result leads to a fresh sign-in
 * fetch that drives the header. loginState, userInfo and signIn are shared by the user-info
 * observer, EventBus events and these callbacks, and refreshSignInUi renders from all three. The
 * three actions behind a rewarded video run only after the ad is closed.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Environment
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.common.session.UserSession as AppData
import app.comic.core.mvvm.common.ad.AdCallback
import app.comic.core.mvvm.common.util.AdManager
import app.comic.base.mvvm.common.util.StringUtils as TextDecoder
import app.module.mvvm.main.contract.FinishTaskView
import app.module.mvvm.main.contract.FinishTaskViewModel
import app.comic.core.mvvm.contract.SignInView
import app.comic.core.mvvm.contract.SignInViewModel
import app.comic.core.mvvm.contract.TaskView
import app.comic.core.mvvm.contract.TaskViewModel
import app.tools.core.dialog.SexDialog
import app.tools.base.event.Event
import app.ui.mvvm.page.contract.MyModel
import app.tools.core.viewmodel.ViewModelCreator as createViewModel
import app.core.ui.util.ActivityNavigator as AppManager
import app.core.ui.util.GsonUtils as JsonUtils
import com.tools.common.utils.ToastUtils
import app.tools.core.util.download.download

import com.bytedance.applog.AppLog
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jalvator.comic.R
import com.jalvator.comic.databinding.DialogGoldCoinDoubledBinding
import com.jalvator.comic.databinding.FragmentWelfareBinding
import com.jalvator.comic.databinding.ItemTaskBinding
import com.jalvator.comic.mvvm.model.bean.AdGroup
import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.jalvator.comic.mvvm.model.bean.SignIn
import com.jalvator.comic.mvvm.model.bean.Task
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.view.activity.CategoryActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.SafeActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.SetUpEditActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.WalletActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.TaskAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.viewmode.MyFinishTaskViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.MySignInViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.MyTaskViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Must be hosted in a BaseActivityOEMMCLEWFN20240403 (the welfare screens), because initView and
 * the scroll listener cast the activity to it without a check.
 */
class WelfareFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentWelfareBinding>(),
    SignInView, TaskView, FinishTaskView {

    /**
     * Supplies the generated inflate function, so the base fragment can create the binding that
     * every binding access below relies on.
     */
    override fun getBindingInflater(): (LayoutInflater) -> FragmentWelfareBinding =
        FragmentWelfareBinding::inflate
    /**
     * Read in initView and on every scroll. When true, initView shows both back buttons and turns
     * immersive mode off, and the scroll listener only ever turns it off again. When false, it is
     * turned on at start and again whenever the title finishes fading in.
     */
    @JvmField
    var showWhiteBack = false
    /**
     * Assigned in initView. Until then it is null, so the safe calls in onEvent, the callbacks and
     * the listeners do nothing.
     */
    private var taskViewModel: TaskViewModel? = null
    /**
     * Same lifetime as taskViewModel. Its results arrive in onFinishTask, which reloads the task
     * list.
     */
    private var finishViewModel: FinishTaskViewModel? = null

    // 创建签到 ViewModel 并绑定到当前页面
    private val signInViewModel: SignInViewModel by lazy {
        // Built on first use: the user-info observer, a pull-to-refresh or a sign-in ad. A
        // fragment is not an Activity, so the else branch runs and stores a weak reference to the
        // fragment's current context. The view, lifecycle owner and repository are all set before
        // the instance is returned, so its results reach onSignInInfo and onSignInResult.
        val owner: Any = this
        val viewModel = ViewModelProvider(this).get(MySignInViewModelImplNBEYIUBKJJFD20240403::class.java)
        if (owner is Activity) {
            viewModel.contextRef = WeakReference(owner.baseContext)
        } else {
            viewModel.contextRef = WeakReference(context)
        }
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createRepository() as MyModel
        viewModel
    }
    /**
     * requireContext throws while the fragment is detached. initView binds both adapters to their
     * lists, and initData assigns their click listeners.
     */
    private val normalAdapter by lazy {
        TaskAdapterBNELKNVKL20240403(requireContext())
    }
    private val noviceAdapter by lazy {
        TaskAdapterBNELKNVKL20240403(requireContext())
    }
    /**
     * Latest data from onSignInInfo. While it is null, taps on the sign-in button do nothing.
     */
    private var signIn: SignIn? = null

    /**
     * 0: 未登录
     * 1: 已登录
     * 2: 已获取签到信息
     */
    private var loginState = INITIAL_STATE
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back_off_white, R.id.iv_back_off -> activity?.finish()
            R.id.tv_signIn -> {
                // Only a user who has not signed in today (todaySign == 0) gets the rewarded ad.
                // The sign-in request is sent from the ad's close callback as type 2.
                signIn?.takeIf { it.todaySign == 0 }?.let {
                    showRewardAd("", 2)
                }
            }

            R.id.tv_login -> {
                // Starts login only when no user is loaded. A tap while logged in does nothing.
                userInfo ?: ShanYanUtils.login(activity)
            }
        }
    }

    /**
     * Follows the download callback's state, so a tap on task 30 during a download shows a toast
     * instead of starting another one.
     */
    private var downloading = false

    /**
     * Host context from the base fragment, used for toasts, scheme launches and the download path.
     */
    private val mContext get() = hostContext

    /**
     * Set by the user-info LiveData observer. null means logged out, and then task taps go to
     * login instead of running the task.
     */
    private var userInfo: UserInfo? = null

    /**
     * Every listed code reloads the task list, except 118, which reports task 4 as finished. Code
     * 107 also resets loginState to 0 and redraws the header. Unlisted codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        when (event.code) {
            103 -> {
                taskViewModel?.getTaskList()
            }

            107 -> {
                taskViewModel?.getTaskList()
                // Back to 0 so the next user-info emission passes the state-2 guard, recomputes
                // the state and fetches sign-in info again.
                loginState = 0
                refreshSignInUi()
            }

            117, 119 -> {
                taskViewModel?.getTaskList()
            }

            118 -> {
                finishViewModel?.finishTask("4")
            }

            111, 122 -> {
                taskViewModel?.getTaskList()
            }
        }
    }

    /**
     * Errors from the ViewModels change nothing on screen.
     */
    override fun onError(e: Throwable) {

    }

    override fun onSignInResult(bean: Bean<SignIn>) {
        // Fetched for every result, so the header refreshes even when sign-in failed. Only a 200
        // response with data also shows a toast and posts event 112.
        signInViewModel.getSignInInfo()
        if (bean.code == 200 && bean.data != null) {
            collectSignInParams(activity, userInfo!!.id)
            showToast(activity, decodeString(R.string.want_to_read_tips), Toast.LENGTH_SHORT)
            EventBus.getDefault().post(Event<Any>(112, null))
        }
    }

    /**
     * A successful doubling posts event 122, one of the codes onEvent handles by reloading tasks,
     * and also reloads the list here.
     */
    override fun onGoldDoubled(bean: Bean<Int>) {
        if (bean.code == 200 && bean.data != null) {
            showToast(activity, decodeString(R.string.want_to_read_tips), Toast.LENGTH_SHORT)
            EventBus.getDefault().post(Event<Any>(122, null))
            taskViewModel?.getTaskList()
        }
    }

    private var adPlaying = false

    /**
     * Shows a rewarded video. When it closes, the action picked by type runs: 0 finishes taskId, 1
     * claims taskId's reward with "1", 2 signs in and ignores taskId. A failed ad only shows a
     * retry toast. The method returns at once when there is no activity.
     */
    fun showRewardAd(taskId: String, type: Int) {
        val activity = activity ?: return
        AdManager.showRewardVideoAd(
            activity, true, object : AdCallback<TTRewardVideoAd> {
                override fun onFail(msg: String) {
                    showToast(mContext, "网络有点问题，请稍后重试！", Toast.LENGTH_LONG)
                }

                override fun onSuccess(any: Any) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onLoad(group: AdGroup<TTRewardVideoAd>) {}
                override fun onAdShow() {}
                // The action is tied to closing, not to onVideoComplete, so it runs whenever the
                // ad is closed.
                override fun onAdClose() {
                    adPlaying = true
                    when (type) {
                        0 -> {
                            finishViewModel?.finishTask(taskId)
                        }

                        1 -> {
                            taskViewModel?.receiveReward(taskId, "1")
                        }

                        2 -> {
                            signInViewModel.signIn("0")
                        }
                    }
                    adPlaying = false
                }

                override fun onVideoComplete() {}
                override fun onAdClick() {}
            })
    }

    override fun initData() {
        binding.tvSignIn.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.ivBackOff.setOnClickListener(this)
        binding.ivBackOffWhite.setOnClickListener(this)
        // Pulling down fires the refresh listener below, and overscroll also drives the header
        // zoom.
        binding.sl.setRefreshEnabled(true)
        binding.sl.setOnOutOfBoundsListener(object : SpringLayout.OnOutOfBoundsListener {
            override fun onOutOfBounds(offset: Float) {
                if (offset > 0) {
                    // Enlarges the header image only for a downward pull, by four times the pull's
                    // share of the layout height. An offset of 200 on a 1000-pixel layout gives
                    // 200 / 1000 * 4 + 1 = 1.8.
                    val scale = offset / binding.sl.height * 4 + 1
                    binding.ivTop.scaleX = scale
                    binding.ivTop.scaleY = scale
                }
            }
        })
        // Keeps the header image pinned while scrolling and cross-fades the black title in and the
        // transparent bar out, then toggles immersive mode at full fade.
        binding.scrollView.setOnScrollChangeListener { _, _, y, _, _ ->
            //让图片始终处于视图顶部
            binding.ivTop.scrollTo(0, y)
            //获取图片bottom
            val bottom = binding.ivTop.bottom
            // Status-bar height from the system dimen resource, or -1 when the resource is
            // missing. It is looked up again on every scroll event.
            val statusHeight = context!!.run {
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
            }
            // A fixed 80dp title height, converted with the system display metrics.
            val titleHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics
            ).toInt()
            // Fade fraction over the distance between the title's lower edge and the image bottom,
            // capped at 1. With bottom 800, status bar 60 and title 240 pixels, a scroll of 250
            // gives 250 / 500 = 0.5, and a scroll of 600 gives 1.2, which is capped to 1.0.
            val alpha = (y * 1.0f / (bottom - statusHeight - titleHeight)).run {
                if (this > 1.0f) 1.0f
                else this
            }
            binding.blackTitle.alpha = alpha
            binding.fl.alpha = (1 - alpha)
            // Each showWhiteBack value allows only one direction. Without it, immersive mode is
            // turned on when fully faded. With it, immersive mode is turned off whenever the title
            // is not fully faded.
            if(alpha == 1f){
                if(showWhiteBack == false)
                    (activity as BaseActivityOEMMCLEWFN20240403<*>).setImmersive(true)
            }else {
                if(showWhiteBack)
                    (activity as BaseActivityOEMMCLEWFN20240403<*>).setImmersive(false)
            }
        }
        // Pull-to-refresh reloads both sign-in info and the task list. Load-more does nothing.
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                signInViewModel.getSignInInfo()
                taskViewModel?.getTaskList()
            }

            override fun onLoadMore() {}
        })
        normalAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ItemTaskBinding, Task.Item> {
            // A logged-out tap records params and opens login. A logged-in tap branches on
            // complete_status: 0 starts the task for its task_id, 1 opens the gold-coin dialog,
            // and any other status does nothing.
            override fun onItemClick(view: View?, binding: ItemTaskBinding, item: Task.Item, position: Int) {
                val userInfo = userInfo
                if (userInfo != null) {
                    collectTaskParams(activity, userInfo.id, item.task_id, item.title)
                    when (item.complete_status) {
                        0 -> {
                            when (item.task_id) {
                                "5" -> {
                                    // The tapped row is disabled for 3 seconds so quick repeat
                                    // taps cannot start several ads. The ad's close finishes task
                                    // 5 (type 0), and onFinishTask then claims its reward.
                                    view?.isEnabled = false
                                    reportTaskEvent("dailyTaskClick", "videoAd")
                                    Handler().postDelayed({ view?.isEnabled = true }, 3000)
                                    showRewardAd(item.task_id!!, 0)
                                }

                                "29" -> {
                                    reportTaskEvent("dailyTaskClick", "tiktokvideo")
                                    // Nothing happens when the item has no dyUid. Task 29 is
                                    // reported finished as soon as the profile scheme starts an
                                    // activity, without waiting for anything in that app.
                                    val dyUid = item.action?.dyUid
                                    if (dyUid != null) {
                                        if (openScheme(mContext, "snssdk1128://user/profile/${dyUid}")) {
                                            finishViewModel?.finishTask("29")
                                        } else {
                                            showAppNotInstalledToast()
                                        }
                                    }
                                }

                                "30" -> {
                                    // The downloading flag is set from the callback's
                                    // isDownloading value, so taps during a download only show a
                                    // toast.
                                    if (!downloading) {
                                        reportTaskEvent("dailyTaskClick", "downloadnovels")
                                        // Saves into the app-specific external Downloads directory
                                        // under a fixed file name, so every download writes to the
                                        // same file.
                                        val savePath =
                                            File(
                                                mContext.getExternalFilesDir(
                                                    Environment.DIRECTORY_DOWNLOADS
                                                )?.absolutePath,
                                                "qhxs.apk"
                                            )
                                        lifecycleScope.download("https://at.umtrack.com/mSbayq", savePath) { isDownloading ->
                                            downloading = isDownloading
                                        }
                                    } else {
                                        showToast(mContext, "下载中", Toast.LENGTH_SHORT)
                                    }
                                }

                                "31" -> {
                                    reportTaskEvent("dailyTaskClick", "kuaishou")
                                    val dyUid = item.action?.dyUid
                                    if (dyUid != null) {
                                        // Same flow as task 29, with a different profile scheme
                                        // and task id 31.
                                        if (openScheme(mContext, "kwai://profile/${dyUid}")) {
                                            finishViewModel?.finishTask("31")
                                        } else {
                                            showAppNotInstalledToast()
                                        }
                                    }
                                }

                                "32" -> {
                                    reportTaskEvent("dailyTaskClick", "redbook")
                                    val dyUid = item.action?.dyUid
                                    if (dyUid != null) {
                                        // Same flow as task 29, with a different profile scheme
                                        // and task id 32.
                                        if (openScheme(mContext, "xhsdiscover://user/${dyUid}")) {
                                            finishViewModel?.finishTask("32")
                                        } else {
                                            showAppNotInstalledToast()
                                        }
                                    }
                                }

                                "1", "2", "3", "6", "7", "8", "9", "11" -> {
                                    // Ids 7, 8 and 9 open the category screen without a report.
                                    // The others first send their own click event.
                                    when (item.task_id) {
                                        "1" -> reportTaskEvent("dailyTaskClick", "readComic")
                                        "2" -> reportTaskEvent("dailyTaskClick", "collectComic")
                                        "3" -> reportTaskEvent("dailyTaskClick", "comment")
                                        "6" -> reportTaskEvent("dailyTaskClick", "online15min")
                                        "11" -> reportTaskEvent("dailyTaskClick", "finishAll")
                                    }
                                    AppManager.startActivity(CategoryActivityOEMMCLEWFN20240403::class.java)
                                }

                                "10" -> {
                                    // Task 10 opens the wallet and sends no event.
                                    AppManager.startActivity(WalletActivityOEMMCLEWFN20240403::class.java)
                                }
                            }
                        }

                        // For complete_status 1, tasks 29 to 32 report a dailyTaskDown event.
                        // Every task with an id then gets the gold-coin dialog, whose double
                        // button claims the reward after an ad.
                        1 -> {
                            val taskId = item.task_id
                            if (taskId != null) {
                                when (taskId) {
                                    "29" -> {
                                        reportTaskEvent("dailyTaskDown", "tiktokvideo")
                                    }

                                    "30" -> {
                                        reportTaskEvent("dailyTaskDown", "downloadnovels")
                                    }

                                    "31" -> {
                                        reportTaskEvent("dailyTaskDown", "kuaishou")
                                    }

                                    "32" -> {
                                        reportTaskEvent("dailyTaskDown", "redbook")
                                    }
                                }
                                showGoldCoinDialog(
                                    fragment = this@WelfareFragmentBDEEVSDF20240403,
                                    gold = item.gold,
                                    taskId = taskId
                                )
                            }
                        }
                    }
                } else {
                    // Records params with a null user id before sending the logged-out user to
                    // login.
                    collectTaskParams(activity, null, item.task_id, item.title)
                    ShanYanUtils.login(activity)
                }
            }
        }
        noviceAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ItemTaskBinding, Task.Item> {
            // Novice tasks with status 0 open the screen for id 20 or 21 and nothing for other
            // ids. Status 1 shows the gold-coin dialog. Both then record params, and a logged-out
            // tap only opens login.
            override fun onItemClick(view: View?, binding: ItemTaskBinding, item: Task.Item, position: Int) {
                if (userInfo != null) {
                    when (item.complete_status) {
                        0 -> {
                            when (item.task_id) {
                                "20" -> AppManager.startActivity(SafeActivityOEMMCLEWFN20240403::class.java)
                                "21" -> AppManager.startActivity(SetUpEditActivityOEMMCLEWFN20240403::class.java)
                            }
                            collectTaskParams(activity, userInfo!!.id, item.task_id, item.title)
                        }

                        1 -> {
                            item.task_id?.let {
                                showGoldCoinDialog(
                                    fragment = this@WelfareFragmentBDEEVSDF20240403,
                                    gold = item.gold,
                                    taskId = it
                                )
                            }
                            collectTaskParams(activity, userInfo!!.id, item.task_id, item.title)
                        }
                    }
                } else {
                    ShanYanUtils.login(activity)
                }
            }
        }
    }

    /**
     * Non-200 results are ignored. On success, task 5 also claims its reward with type "0", and
     * every success reloads the task list.
     */
    override fun onFinishTask(bean: Bean<FinishTaskBean>) {
        if (bean.code == 200) {
            when (bean.data?.taskId) {
                "5" -> {
                    taskViewModel?.receiveReward("5", "0")
                }
            }
            taskViewModel?.getTaskList()
        }
    }

    /**
     * Only a 200 response with data changes anything. Each list is replaced and shown only when
     * non-empty, so an empty list keeps the previous items and visibility.
     */
    override fun onTaskList(bean: Bean<Task>) {
        if (bean.code == 200 && bean.data != null) {
            bean.data?.run {
                normal?.takeIf { it.isNotEmpty() }?.let {
                    val data = mutableListOf<Task.Item>()
                    it.forEach { single ->
                        when (single.task_id) {
                            "1" -> {
                                // Task 1 is kept only while adStatus is 1 and its adDisplay flag
                                // equals 1. Task 4 below does the same with a different flag, and
                                // every other task is always kept.
                                if (AppData.adStatusOwner.adStatus == 1 &&
                                    AppData.adStatusOwner.adDisplay?.ad946030584 == 1
                                ) {
                                    data.add(single)
                                }
                            }

                            "4" -> {
                                if (AppData.adStatusOwner.adStatus == 1 &&
                                    AppData.adStatusOwner.adDisplay?.ad945684945 == 1
                                ) {
                                    data.add(single)
                                }
                            }

                            else -> {
                                data.add(single)
                            }
                        }
                    }
                    normalAdapter.setItems(data)
                    // 除“完成全部”外的任务都已完成时，完成任务 11 (once: not when it is already complete)
                    if (data.none { task -> !task.task_id.equals("11") && task.complete_status == 0 }
                        && data.none { task -> task.task_id.equals("11") && task.complete_status != 0 }) {
                        // Runs when no task other than 11 has complete_status 0 and task 11, if
                        // listed, still has status 0. Example: tasks 2 and 3 at status 1 with task
                        // 11 at 0 finish task 11, while task 11 at status 1 skips the call. If
                        // task 11 is not listed, it is enough that all other tasks are done.
                        finishViewModel?.finishTask("11")
                    }
                    // Stores the filtered normal list as JSON under the taskList key in a private
                    // preferences file, replacing the earlier copy. Skipped when detached or when
                    // toJson returns null.
                    context?.let { ctx ->
                        JsonUtils.toJson(data)?.let { json ->
                            ctx.getSharedPreferences("taskList", Context.MODE_PRIVATE).edit()
                                .putString("taskList", json).apply()
                        }
                    }
                    binding.cvNormal.visibility = View.VISIBLE
                }
                novice?.takeIf { it.isNotEmpty() }?.let {
                    // Novice tasks are shown as received, with no ad filtering.
                    noviceAdapter.setItems(it)
                    binding.cvNovice.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * State 2 means sign-in info is loaded. From then on the user-info observer stops refetching
     * it until event 107 resets the state.
     */
    override fun onSignInInfo(bean: Bean<SignIn>) {
        if (bean.code == 200 && bean.data != null) {
            signIn = bean.data
            loginState = 2
            refreshSignInUi()
        }
    }

    /**
     * Renders the header from loginState. 0 shows the logged-out layout, 1 the logged-in layout,
     * and 2 also fills the streak, coins and button. States 1 and 2 leave both layouts as they are
     * while userInfo is null.
     */
    fun refreshSignInUi() {
        when (loginState) {
            0 -> {
                binding.layLogin.visibility = View.GONE
                binding.layNotLogin.visibility = View.VISIBLE
            }

            1 -> {
                if (userInfo != null) {
                    binding.layLogin.visibility = View.VISIBLE
                    binding.layNotLogin.visibility = View.GONE
                }
            }

            2 -> {
                if (userInfo != null) {
                    binding.layLogin.visibility = View.VISIBLE
                    binding.layNotLogin.visibility = View.GONE
                    signIn?.let {

                        binding.tvSignInSuccessive.text =
                            "${decodeString(R.string.welfare_successive_sign_in_today)}${it.days}天"
                        binding.tvCoin.text = "${userInfo!!.score}"
                        binding.tvSignInTips.text = run {
                            var signInTips =
                                decodeString(R.string.welfare_complete_tips)
                            val scoreList = it.scoreList
                            // The day's reward text appears only after today's sign-in. Otherwise
                            // the generic completion tip stays.
                            if (scoreList != null && it.todaySign == 1 && scoreList.isNotEmpty()) {
                                // Clamps the streak to the last reward. With seven rewards, days 3
                                // shows scoreList[3], and days 9 shows scoreList[6].
                                val index = if (it.days >= scoreList.size) scoreList.size - 1 else it.days
                                signInTips =
                                    "${decodeString(R.string.welfare_today_gold)}${scoreList[index]}${
                                        decodeString(
                                            R.string.common_gold_tips
                                        )
                                    }"
                            }
                            signInTips
                        }

                        // Text, color and background all switch on todaySign == 1. The color is
                        // skipped when the fragment is detached.
                        binding.tvSignIn.text =
                            if (it.todaySign == 1) {
                                decodeString(R.string.welfare_sign_in_tips_signed)
                            } else {
                                decodeString(R.string.welfare_signed)
                            }

                        context?.let { ctx ->
                            binding.tvSignIn.setTextColor(
                                if (it.todaySign == 1) {
                                    ContextCompat.getColor(ctx, R.color.color_FF6A39)
                                } else {
                                    ContextCompat.getColor(ctx, R.color.white)
                                }
                            )
                        }

                        binding.tvSignIn.setBackgroundResource(
                            if (it.todaySign == 1) {
                                R.drawable.bg_gold_coin_stroke
                            } else {
                                R.drawable.bg_sign_in
                            }
                        )
                    }
                }
            }
        }
    }

    override fun initView() {
        // Returns early when detached, which leaves both task ViewModels null and hides nothing.
        val contex = context ?: return
        if (showWhiteBack) {
            (activity as BaseActivityOEMMCLEWFN20240403<*>).setImmersive(false)
            binding.ivBackOffWhite.visibility = View.VISIBLE
            binding.ivBackOff.visibility = View.VISIBLE
        } else (activity as BaseActivityOEMMCLEWFN20240403<*>).setImmersive(true)
        // Both header bars are padded by the status-bar height, or -1 when the resource is
        // missing, so their content sits below the status bar.
        binding.fl.setPadding(0, contex.run {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        }, 0, 0)
        binding.blackTitle.setPadding(0, contex.run {
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        }, 0, 0)
        // Created before the observer and the initial getTaskList below.
        taskViewModel = createViewModel(this, MyTaskViewModelNBEYIUBKJJFD20240403Impl::class.java)
        finishViewModel = createViewModel(this, MyFinishTaskViewModelImplNBEYIUBKJJFD20240403::class.java)
        // Each user-info emission stores the user. Unless sign-in info is already loaded, it also
        // sets state 0 or 1 and fetches sign-in info, which can be the access that creates
        // signInViewModel.
        AppData.userInfoLiveData.observe(
            this,
            Observer {
                userInfo = it.data
                if (loginState != 2) {
                    loginState = when (userInfo) {
                        null -> 0
                        else -> 1
                    }
                    signInViewModel.getSignInInfo()
                }
                refreshSignInUi()
            }
        )
        // Both cards stay hidden until onTaskList gets a non-empty list for them.
        binding.cvNormal.visibility = View.GONE
        binding.cvNovice.visibility = View.GONE
        binding.rvNormal.layoutManager = LinearLayoutManager(activity)
        binding.rvNormal.adapter = normalAdapter
        // Nested scrolling is off, so the outer scroll view moves the lists together with the
        // header.
        binding.rvNormal.isNestedScrollingEnabled = false
        binding.rvNovice.layoutManager = LinearLayoutManager(activity)
        binding.rvNovice.adapter = noviceAdapter
        binding.rvNovice.isNestedScrollingEnabled = false
        taskViewModel?.getTaskList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every displayed resource string passes through TextDecoder.decode with the "lf" argument.
     */
    private fun decodeString(resId: Int): String = TextDecoder.decode(getString(resId), "lf")

    /**
     * Reuses one Toast held in ToastUtils. It is created from the first context passed in, and
     * later calls only change its duration and text before showing it again. A null context or
     * empty text shows nothing.
     */
    private fun showToast(context: Context?, text: String, duration: Int) {
        if (context != null && text != "") {
            if (ToastUtils.toast == null) {
                ToastUtils.toast = Toast.makeText(context, text, duration)
            }
            ToastUtils.toast?.duration = duration
            ToastUtils.toast?.setText(text)
            ToastUtils.toast?.show()
        }
    }

    private fun showAppNotInstalledToast() {
        val message = "您的手机未安装该APP，请安装后再尝试"
        if (!message.isBlank()) {
            // Uses AppManager's current activity as the toast context, not the fragment's host.
            showToast(AppManager.currentActivity(), message, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Sends a one-field AppLog event named taskList. For example,
     * reportTaskEvent("dailyTaskClick", "videoAd") sends {"dailyTaskClick":"videoAd"}.
     */
    private fun reportTaskEvent(key: String, value: String) {
        val params = JSONObject(linkedMapOf(key to value))
        JsonUtils.toJson(params)
        AppLog.onEventV3("taskList", params)
    }

    /**
     * 打开外部应用的 scheme，未找到可处理的应用时返回 false
     */
    private fun openScheme(context: Context, scheme: String): Boolean {
        val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
        // NEW_TASK lets the intent start from a non-activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With component and selector cleared and BROWSABLE added, the intent resolves only to
        // activities that accept browsable links for its data. It is started only when at least
        // one default activity matches.
        intent.component = null
        intent.selector = null
        return if (context.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
        ) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    private fun collectTaskParams(
        activity: Activity?,
        userId: String?,
        taskId: String?,
        title: String?
    ): HashMap<String, String?> {
        // Collects user, task id, title and a timestamp in yyyy-MM-dd HH:mm:ss format, using the
        // default time zone.
        val params = HashMap<String, String?>()
        params["userId"] = userId
        params["taskID"] = taskId
        params["missionName"] = title
        params["time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        return params
    }

    private fun collectSignInParams(activity: Activity?, userId: String?): HashMap<String, String?> {
        // Same map as collectTaskParams, without the task fields.
        val params = HashMap<String, String?>()
        params["userId"] = userId
        params["time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        return params
    }

    companion object {
        /**
         * Takes the fragment explicitly and returns when it is detached. Cancelling and outside
         * touches are turned off, so only the close and double buttons dismiss the dialog. Double
         * then shows a rewarded ad of type 1, which claims taskId's reward once the ad closes.
         */
        private fun showGoldCoinDialog(fragment: WelfareFragmentBDEEVSDF20240403, gold: String?, taskId: String) {
            val context = fragment.context ?: return
            val partialBinding = DialogGoldCoinDoubledBinding.inflate(fragment.layoutInflater)
            val dialog = SexDialog(context, partialBinding.root, Gravity.CENTER)
            dialog.build()
            dialog.setCancelable(false)
            dialog.isCanceledOnTouchOutside = false
            partialBinding.numberOfGoldCoins.text = "x${gold}"
            partialBinding.shakeView.run {
                start()
                setDrag(true)
            }
            partialBinding.laySignTips.text = fragment.decodeString(R.string.common_report_tips)
            partialBinding.ivClose.setOnClickListener {
                dialog.dismiss()
            }
            partialBinding.layDouble.setOnClickListener {
                dialog.dismiss()
                fragment.showRewardAd(taskId, 1)
            }
            dialog.show()
        }

        /**
         * 初始化状态
         */
        const val INITIAL_STATE = 0
    }
}
