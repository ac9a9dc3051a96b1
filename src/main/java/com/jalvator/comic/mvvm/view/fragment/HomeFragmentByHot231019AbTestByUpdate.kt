/*
 * Runs the home screen: a pager of feed pages under a tab strip, a top bar that fades and
 * recolours as the active feed scrolls, and a draggable floating ad. initView builds the page
 * list, wires an ad view model that reports back through onAdsLoaded, and binds the adapter, pager
 * and tabs. initData then hooks each feed's scroll callback, which stores a per-tab progress and
 * drives updateTopBarState. Selecting a tab replays that tab's stored progress. onEvent handles
 * bus events that switch teenager mode, fade flTop and re-broadcast the selected tab.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.common.session.UserSession as AppDataStore
import com.reader.comic.data.AppCache as InterstitialRecord
import app.comic.mvvm.core.contract.AdsLoadListener
import app.comic.mvvm.core.contract.AdvertisementContract
import app.comic.mvvm.core.contract.AdvertisementRepository
import com.reader.comic.ui.view.utils.UserUtils as AdSwitch
import app.comic.core.ui.view.helper.EventLogger
import app.comic.core.ui.view.helper.InterstitialHelper
import app.comic.core.ui.view.helper.UpgradeActivityHelper
import app.comic.core.ui.view.widget.dialog.UpgradePopup
import app.tools.base.event.Event as BusEvent
import app.core.ui.util.ActivityNavigator as Navigator
import app.core.ui.util.GsonUtils as TrackingHelper
import com.bytedance.applog.AppLog
import com.google.android.material.tabs.TabLayout
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentHomeBinding
import com.jalvator.comic.databinding.HomeTabUpdateBinding
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.view.activity.CategoryActivityOEMMCLEWFN20240403 as CategoryActivity
import com.jalvator.comic.mvvm.view.activity.SearchActivity
import com.jalvator.comic.mvvm.view.fragment.HomeUpdateFragmentBDEEVSDF20240403 as HomeNewWorksFragment
import com.jalvator.comic.mvvm.view.fragment.JoIntFragmentBDEEVSDF20240403 as JoIntFragment
import com.jalvator.comic.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403 as BaseFragment
import com.melvitix.tools.base.BaseFragmentPagerAdapter
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Fragment logic for home module.
 */
class HomeFragmentByHot231019AbTestByUpdate :
    BaseFragment<FragmentHomeBinding>(), AdsLoadListener  {

    override fun getBindingInflater(): (LayoutInflater) -> FragmentHomeBinding =
        FragmentHomeBinding::inflate

    /**
     * Tab titles by pager position. With 新作 inserted at index 0 the list reads 新作, 韩漫, 耽美, 联合会员,
     * which lines up with the newWorks, hot, recommend and joint-member pages.
     */
    private val titles = arrayListOf("韩漫", "耽美", "联合会员")
    /**
     * This is lazy, but initData sets its scroll callback, so an instance is made even when no 新作
     * tab is shown.
     */
    private val newWorksFragment by lazy { HomeNewWorksFragment() }
    private val joIntFragment by lazy { JoIntFragment() }
    private var pagerAdapter: BaseFragmentPagerAdapter? = null
    /**
     * The last state applied by updateTopBarState, shared by all tabs. It lets that method swap
     * icons and elevation only when the state changes.
     */
    private var collapsed = false
    /**
     * The raw pager position, not shifted when there is no 新作 tab. Event 101 and currentTab both
     * carry this value.
     */
    private var selectedTab = 0
    private lateinit var fragments: MutableList<Fragment>
    private lateinit var recommendFragment: HomeRecommendV1Fragment
    private lateinit var hotFragment: HomeHotV1Fragment

    // Scroll progress for each tab
    private var recommendScrollProgress = 0f
    private var hotScrollProgress = 0f
    private var newWorksScrollProgress = 0f
    private var vipUnionScrollProgress = 0f
    /**
     * Counts requests for ad slot 25, so refreshFloatingAd asks for it at most once per fragment
     * instance.
     */
    private var popupShowCount = 0

    private var teenagerMode = false
    /**
     * Exactly one of flContent and llTeenager is visible at a time.
     */
    private fun setTeenagerMode(enabled: Boolean) {
        teenagerMode = enabled
        binding.flContent.visibility = if (teenagerMode) View.GONE else View.VISIBLE
        binding.llTeenager.visibility = if (teenagerMode) View.VISIBLE else View.GONE
    }

    // 监听外部传入的滚动回调, 滑动时额外回调
    var scrollListener: ((topBarHeight: Int, dy: Int) -> Unit)? = null

    /**
     * Set in initView only when a context is present. refreshFloatingAd's posted block reads it,
     * so it must be assigned before that block runs.
     */
    private lateinit var advertisementViewModel: AdvertisementContract

    override fun initView() {
        userInfo = AppDataStore.userInfo
        context?.apply {
            // Re-applies the floating ad when the session user changes. Equal data is skipped, and
            // a null user updates the cache without a refresh.
            AppDataStore.userInfoData.observe(this@HomeFragmentByHot231019AbTestByUpdate) {
                if (userInfo == it.data) return@observe
                userInfo = it.data
                userInfo?.apply {
                    refreshFloatingAd()
                }
            }
            // Set status bar padding
            val flStatusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when
            // the dimen is absent, and the check below treats 0 as not found.
            binding.fl.setPadding(
                0,
                if (flStatusBarId > 0) resources.getDimensionPixelSize(flStatusBarId) else -1,
                0,
                0
            )
            val flTopStatusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
            binding.flTop.setPadding(
                0,
                if (flTopStatusBarId > 0) resources.getDimensionPixelSize(flTopStatusBarId) else -1,
                0,
                0
            )

            // Pages are added in pager order, so fragments and titles must change together. Index
            // 0 is newWorks when versionControl is not 1, then hot, then recommend, and
            // updateSections may append the joint-member page.
            fragments = arrayListOf()
            recommendFragment = HomeRecommendV1Fragment()
            hotFragment = HomeHotV1Fragment()
            if (AppDataStore.config.versionControl != 1) {
                titles.add(0, "新作")
                fragments.add(newWorksFragment)
            }
            fragments.add(hotFragment)
            fragments.add(recommendFragment)
            updateSections()
            // The view model is scoped to this fragment and wired by hand. Setting view makes
            // onAdsLoaded receive loadAds results, and model comes from createRepository. All of
            // this must be set before refreshFloatingAd calls loadAds.
            val viewModel = ViewModelProvider(this@HomeFragmentByHot231019AbTestByUpdate)[AdvertisementContractImpl::class.java]
            val owner: Any = this@HomeFragmentByHot231019AbTestByUpdate
            if (owner is Activity) {
                viewModel.contextRef = WeakReference<Context>(owner.baseContext)
            } else {
                viewModel.contextRef = WeakReference<Context>(this@HomeFragmentByHot231019AbTestByUpdate.context)
            }
            viewModel.lifecycleOwner = this@HomeFragmentByHot231019AbTestByUpdate
            viewModel.view = this@HomeFragmentByHot231019AbTestByUpdate
            viewModel.model = viewModel.createRepository() as AdvertisementRepository
            advertisementViewModel = viewModel
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(it: TabLayout.Tab) {
                    selectedTab = it.position
                    // The selected tab grows to 1.3x and lifts 6 px; onTabUnselected reverses
                    // this.
                    it.view.animate().scaleX(1.3f).scaleY(1.3f).translationY(-6f).start()

                    // 按选中的 tab 上报事件并刷新顶部栏状态
                    when (if (AppDataStore.config.versionControl != 1) selectedTab else selectedTab + 1) {
                        // Positions map to tabs as 0 新作, 1 hot, 2 recommend, 3 union member, each
                        // one lower when there is no 新作 tab. Each
                        // branch restores the top bar from that tab's own last scroll progress, so
                        // switching tabs does not carry over another tab's collapsed state.
                        1 -> {
                            EventLogger.logShow("hotShow")
                            // Each branch passes its own adKey, so each tab can trigger the
                            // interstitial once.
                            showInterstitialOnce(adId = 0, adKey = "interstitialAdByHot")
                            updateTabColors(hotScrollProgress > 0.5f)
                            updateTopBarState(hotScrollProgress > 0.5f, hotScrollProgress)
                        }

                        2 -> {
                            EventLogger.logShow("recommendShow")
                            showInterstitialOnce(adId = 1, adKey = "interstitialAdByTanmei")
                            updateTopBarState(recommendScrollProgress > 0.5f, recommendScrollProgress)
                            updateTabColors(recommendScrollProgress > 0.5f)
                        }

                        3 -> {
                            showInterstitialOnce(adId = 5, adKey = "interstitialAdByBookStore")
                            lifecycleScope.launch {
                                delay(100)
                                // Event 134 is posted 100 ms later. The coroutine is cancelled if
                                // this fragment's lifecycle ends first.
                                EventBus.getDefault().post(BusEvent<Any?>(134, null))
                            }
                            EventLogger.logShow("vipUnionShow")
                            updateTopBarState(vipUnionScrollProgress > 0.5f, vipUnionScrollProgress)
                            updateTabColors(vipUnionScrollProgress > 0.5f)
                        }

                        0 -> {
                            // Opening 新作 removes its custom view, which holds the mark and the
                            // bold title. After that, getTabAt(0).customView is null, so
                            // updateTabColors finds no tvTitle to recolour.
                            it.customView?.apply {
                                findViewById<ImageView>(R.id.ivMark)?.visibility = View.GONE
                                findViewById<TextView>(R.id.tvTitle)?.setTypeface(null, Typeface.NORMAL)
                                it.setCustomView(null)
                            }
                            // This branch logs straight to AppLog with the common params added,
                            // rather than through EventLogger like the other branches.
                            val jsonObject = JSONObject(mutableMapOf("newWorksShow" to "showSuccess"))
                            TrackingHelper.addCommonParams(jsonObject)
                            AppLog.onEventV3("PageShow", jsonObject)

                            showInterstitialOnce(adId = 38, adKey = "interstitialNewWork")
                            updateTopBarState(newWorksScrollProgress > 0.5f, newWorksScrollProgress)
                            updateTabColors(newWorksScrollProgress > 0.5f)
                        }
                    }
                    // Posted for every selection, carrying the raw position rather than the mapped
                    // one.
                    EventBus.getDefault().post(BusEvent<Int>(101, selectedTab))
                }

                override fun onTabUnselected(it: TabLayout.Tab) {
                    it.view.animate().scaleX(1.0f).scaleY(1.0f).translationY(0f).start()
                }

                override fun onTabReselected(it: TabLayout.Tab) {
                }

            })
            // The adapter receives titles as an array now. Later changes reach it only when
            // updateSections re-assigns titles and fragmentList.
            pagerAdapter = BaseFragmentPagerAdapter(childFragmentManager, titles.toTypedArray(), fragments)
            binding.vp.adapter = pagerAdapter
            // 通过反射直接设置 ViewPager 的初始页为 1
            val vpClass = Class.forName("androidx.viewpager.widget.ViewPager")
            // Setting mCurItem before setupWithViewPager makes position 1 the starting page. That
            // is the hot page when 新作 is present and the recommend page otherwise.
            val mCurItemFiled = vpClass.getDeclaredField("mCurItem")
            mCurItemFiled.isAccessible = true
            mCurItemFiled[binding.vp] = 1
            // 设置预加载页数
            binding.vp.offscreenPageLimit = fragments.size - 1
            // The page limit set just above is fragments.size - 1, for example 3 with four pages,
            // so every page stays loaded. The limit is fixed here and is not updated when
            // updateSections later changes the list.
            binding.tabLayout.setupWithViewPager(binding.vp)



            // Use post to ensure the layout is completed before applying the custom view to the tab
            binding.tabLayout.post {
                //新作文本和标记添加
                val firstTab = binding.tabLayout.getTabAt(0)
                // Posted so the tabs already exist. The custom view goes on whichever tab is at
                // position 0.
                firstTab?.apply {
                    customView = HomeTabUpdateBinding.inflate(layoutInflater).root
                }
            }
            // 读取青少年模式状态
            val sp = getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE)
            // The starting teenager state comes from SharedPreferences; later changes arrive as
            // event 124.
            val teenagerMode = sp.getBoolean("teenagerStatus", false)
            setTeenagerMode(teenagerMode)
        }

        // This call sits outside the context block, so it depends on advertisementViewModel having
        // been set inside it.
        refreshFloatingAd()
        hostActivity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        hostActivity.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
    }

    /** The joint-member section as the settings have it; run again when they arrive. */
    fun updateSections() {
        // Values other than "1" and "0" leave the list untouched.
        when (AppDataStore.config.coMember) {
            "1" -> {
                // Guards against adding joIntFragment a second time.
                if (joIntFragment !in fragments) {
                    // The slot at index fragments.size already exists from the initial titles:
                    // index 3 with 新作 present, or 2 without.
                    titles[fragments.size] = "联合会员"
                    fragments.add(joIntFragment)
                    joIntFragment.isTab = true
                    joIntFragment.source = "vipUnionTab"
                    // 提示 pagerAdapter，数据发生变化了
                    pagerAdapter?.needsRefresh = true
                    // On the first run, from initView, pagerAdapter is not made yet and these
                    // calls do nothing. The adapter takes titles and fragments when it is
                    // constructed.
                    pagerAdapter?.also {
                        it.titles = titles.toTypedArray()
                        it.fragmentList = fragments
                        it.notifyDataSetChanged()
                    }
                }
            }

            "0" -> {
                // Removes the joint-member page only when it sits at index 3, which is where it
                // lands when the 新作 tab exists. titles is left unchanged.
                if (fragments.size > 3 && (fragments[3] is JoIntFragment)) {
                    fragments.removeAt(3)
                    // 提示 pagerAdapter，数据发生变化了
                    pagerAdapter?.needsRefresh = true
                    pagerAdapter?.also {
                        it.titles = titles.toTypedArray()
                        it.fragmentList = fragments
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onError(error: Throwable) {
    }

    /**
     * The body is posted to the window's decor view and does nothing when the fragment has no
     * activity.
     */
    private fun refreshFloatingAd() {
        val config = AppDataStore.config
        getActivity()?.window?.decorView?.post {
            // A missing adDisplay does not equal 0, so the floating view stays visible.
            binding.dragView.visibility = if (config.adDisplay?.floatingAd == 0) View.GONE else View.VISIBLE
            // For isvip 2, 3, 4, 5 or 10, slot 25 is requested once and slot 24 on every call.
            // Every other user gets slot 26.
            if (AppDataStore.userInfo?.isvip in listOf(2, 3, 4, 5, 10)) {
                if (popupShowCount == 0) {
                    popupShowCount++
                    advertisementViewModel.loadAds("25")
                }
                advertisementViewModel.loadAds("24")
            } else {
                advertisementViewModel.loadAds("26")
            }
        }
    }

    /**
     * true means the bar is collapsed, so tab text and indicator turn black; false turns them
     * white.
     */
    private fun updateTabColors(isSelected: Boolean) {
        // 根据顶部栏状态切换 tab 文字与指示器颜色
        if (isSelected) {
            binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.text_color_black))
            binding.tabLayout.setTabTextColors(resources.getColor(R.color.text_color_black), resources.getColor(R.color.text_color_black))
            // 第一个 tab 使用自定义视图，需要单独设置文字颜色
            binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTitle)?.let {
                it.setTextColor(ContextCompat.getColor(hostContext, R.color.text_color_black))
            }
        } else {
            binding.tabLayout.setTabTextColors(resources.getColor(R.color.white), resources.getColor(R.color.white))
            // 第一个 tab 使用自定义视图，需要单独设置文字颜色
            binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTitle)?.let {
                it.setTextColor(ContextCompat.getColor(hostContext, R.color.white))
            }
            binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.white))
        }
    }

    override fun initData() {
        // Touch handling on the content area for the floating drag view
        binding.flContent.setDisTouchEvent {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    //隐藏红包
                    binding.dragView.hide()

                }

                MotionEvent.ACTION_UP -> {
                    //延迟500ms显示红包
                    handler.removeCallbacks(showDragRunnable)
                    handler.postDelayed(showDragRunnable, 500)
                }
            }
        }
        // recommendFragment and hotFragment are lateinit and assigned in initView, so initData
        // must run after it.
        recommendFragment.onScrollChanged = { realTopBarHeight, dy ->
            val top = realTopBarHeight - binding.fl.height
            val progress = (dy * 1f / top).let { if (it > 1f) 1f else it }
            recommendScrollProgress = progress
            updateTopBarState(progress > 0.5f, progress)

            //执行外部传入的滚动回调
            scrollListener?.invoke(top, dy)
        }
        // Progress is dy divided by the scrollable header height, capped at 1. Example:
        // realTopBarHeight 300 and fl 100 tall give top 200. Then dy 150 gives 0.75, which
        // collapses the bar, and dy 400 gives 2, capped to 1.
        hotFragment.onScrollChanged = { realTopBarHeight, dy ->
            val top = realTopBarHeight - binding.fl.height
            val progress = (dy * 1f / top).let { if (it > 1f) 1f else it }
            hotScrollProgress = progress
            updateTopBarState(progress > 0.5f, progress)

            //执行外部传入的滚动回调
            scrollListener?.invoke(top, dy)
        }
        // Uses the same formula as the other tabs. Each tab keeps its own progress field so a tab
        // switch can restore it.
        newWorksFragment.onScrollChanged = { realTopBarHeight, dy ->
            val top = realTopBarHeight - binding.fl.height
            val progress = (dy * 1f / top).let { if (it > 1f) 1f else it }
            newWorksScrollProgress = progress
            updateTopBarState(progress > 0.5f, progress)

            //执行外部传入的滚动回调
            scrollListener?.invoke(top, dy)
        }
        // The joint-member page calls its hook scrollCallback; the handling matches the other
        // tabs.
        joIntFragment.scrollCallback = { realTopBarHeight, dy ->
            val top = realTopBarHeight - binding.fl.height
            val progress = (dy * 1f / top).let { if (it > 1f) 1f else it }
            vipUnionScrollProgress = progress
            updateTopBarState(progress > 0.5f, progress)

            //执行外部传入的滚动回调
            scrollListener?.invoke(top, dy)
        }
        // Both clicks are handled in onClick below.
        binding.search.setOnClickListener(this)
        binding.category.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.search -> {
                Navigator.startActivity(SearchActivity::class.java)
            }

            R.id.category -> {
                Navigator.startActivity(CategoryActivity::class.java)
            }
        }
    }

    /**
     * Only 1 makes the view visible; any other value hides it. The change is posted to the decor
     * view and skipped when there is no activity.
     */
    private fun setDragViewVisibility(visible: Int) {
        activity?.window?.decorView?.post {
            binding.dragView.visibility = if (visible == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Receives loadAds results. Only code 200 with a non-empty list is used, and only the first ad
     * in it.
     */
    override fun onAdsLoaded(adsBean: Bean<List<AD>>) {
        if (adsBean.code == 200) {
            adsBean.data?.let {
                val ad = it.firstOrNull() ?: return
                // Slot 25 becomes a popup, shown only to the same isvip group. Any other slot
                // becomes the floating view's icon.
                if (ad.adId != 25) {
                    binding.dragView.setImageResource(ad.icon)
                    // Slot 24 logs a show event and keeps a close button; other slots hide
                    // ivClose.
                    if (ad.adId == 24) {
                        val jsonObject = JSONObject(mutableMapOf("upgradeClick" to "upgradeClick", "upgradeClick" to "upgradeFloatCouponShow"))
                        TrackingHelper.addCommonParams(jsonObject)
                        AppLog.onEventV3("PageShow", jsonObject)
                        binding.dragView.apply {
                            setCloseImageRes(R.mipmap.gold_double_redpack_close)
                        }
                    } else {
                        binding.dragView.mBinding.ivClose.visibility = View.GONE
                    }
                    binding.dragView.apply {
                        // Tapping launches the upgrade activity for this ad. Closing calls
                        // setDragViewVisibility(0), which hides the view.
                        setClickIcon {
                            if (ad.adId == 24) {
                                val jsonObject = JSONObject(mutableMapOf("upgradeClick" to "upgradeClick", "upgradeClick" to "upgradeFloatCouponClick"))
                                TrackingHelper.addCommonParams(jsonObject)
                                AppLog.onEventV3("pageClick", jsonObject)
                            }
                            UpgradeActivityHelper.launch(ad, "upgradeActivity")
                        }
                        setClickClose {
                            if (ad.adId == 24) {
                                val jsonObject = JSONObject(mutableMapOf("upgradeClick" to "upgradeClick", "upgradeClick" to "upgradeFloatCouponCloseClick"))
                                TrackingHelper.addCommonParams(jsonObject)
                                AppLog.onEventV3("pageClick", jsonObject)
                            }
                            setDragViewVisibility(0)
                        }
                    }
                } else {
                    if (AppDataStore.userInfo?.isvip in listOf(2, 3, 4, 5, 10)) {
                        UpgradePopup(hostActivity, ad).show("upgradePopShow")
                    }
                }

            }
        }
    }

    // Runnable that brings the dragView back after touch
    private val handler = Handler()
    /**
     * This runnable shows the floating view again. It runs 500 ms after the
     * finger lifts.
     */
    private val showDragRunnable = Runnable {
        binding.dragView.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The last user seen by the userInfoData observer. When new data equals it, the ad is not
     * refreshed again.
     */
    private var userInfo: UserInfo? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BusEvent<Any>) {
        // Each branch casts event.data to the type it expects, so data of another type makes the
        // cast throw.
        when (event.code) {
            // ViewPager 滑动状态变化，转发当前选中的 tab
            100 -> {
                // Data 0 forwards the raw selected position as event 101; any other value posts
                // -1.
                if (event.data as Int == 0) {
                    EventBus.getDefault().post(BusEvent<Int>(101, selectedTab))
                } else {
                    EventBus.getDefault().post(BusEvent<Int>(101, -1))
                }
            }

            124 -> {
                setTeenagerMode(event.data as Boolean)
            }
            // Example: data 100 gives progress 0.5 and flTop alpha 0.5; data of 200 or more gives
            // alpha 0.
            125 -> {
                // Get the scroll progress, 200 as the max scroll distance
                val progress = (event.data as Float) / 200f
                // Update the alpha of flTop
                binding.flTop.alpha = 1f - progress.coerceAtMost(1f)

            }

        }
    }

    /**
     * Does nothing while AdSwitch is off. The key is marked before the interstitial shows, so each
     * adKey gives at most one interstitial while InterstitialRecord.shown keeps its entry.
     */
    private fun showInterstitialOnce(adId: Int, adKey: String) {
        if (AdSwitch.isEnabled()) {
            val alreadyShown = InterstitialRecord.shown[adKey] ?: false
            if (!alreadyShown) {
                InterstitialRecord.shown[adKey] = true
                InterstitialHelper.show(hostActivity, null)
            }
        }
    }

    /**
     * Icons and elevation change only when the state flips, which is tracked by collapsed.
     * fl.alpha follows progress on every call, so the bar background fades in step with scrolling.
     */
    private fun updateTopBarState(isCollapsed: Boolean, progress: Float) {
        binding.apply {
            if (isCollapsed) {
                if (!collapsed) {
                    search.setImageResource(R.mipmap.icon_search_red)
                    category.setImageResource(R.mipmap.icon_category_red)
                    fl.elevation = 2f
                    flTop.elevation = 2f
                }
            } else {
                if (collapsed) {
                    search.setImageResource(R.mipmap.icon_search)
                    category.setImageResource(R.mipmap.icon_category)
                    fl.elevation = 0f
                    flTop.elevation = 0f
                }
            }
            fl.alpha = progress
            collapsed = isCollapsed
        }
    }

    /** The inner tab MainActivity reads, and each tab's header opacity (tabs 0..3 in order). */
    val currentTab get() = selectedTab
    /**
     * Each value is that tab's stored scroll ratio, at most 1; for example, 0.75 means three
     * quarters through the header.
     */
    val homeAlpha get() = newWorksScrollProgress
    val bookshelfAlpha get() = hotScrollProgress
    val vipAlpha get() = recommendScrollProgress
    val videoAlpha get() = vipUnionScrollProgress

    /** Called each time the main screen shows this tab again. */
    var onShow: (() -> Unit)? = null

    /**
     * onShow fires only when the fragment goes from hidden to shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onShow?.invoke()
    }

    /** 1: the float coupon is hidden, so the floating ad shows; otherwise the ad hides. */
    fun setCouponState(state: Int) = setDragViewVisibility(state)

    /** The top bar's background, shown once the page is scrolled past half its header. */
    fun setTitleVisible(visible: Boolean) {
        // INVISIBLE keeps fl's space in the layout, so the content below does not shift.
        binding.fl.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
