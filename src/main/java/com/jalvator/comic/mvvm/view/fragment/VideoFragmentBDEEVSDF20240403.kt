/*
 * Shows a vertical, one-video-per-screen feed that pages video ids in from the view model and
 * plays the selected one. Login changes, pull-to-refresh, load-more and nearing the end of the
 * list call resetAndLoad or loadNextPage, which request 30 ids per page. Results come back through
 * getVideoList or onLoadError. getVideoList decodes and parses the ids, drops duplicates and
 * rebuilds the adapter's VideoHolder list. Page selection then releases, preloads and loads
 * holders around the current position. state, currentPosition, page and loadingNext are shared by
 * these paths, and only state 3 lets a video play.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentVideoBinding
import com.jalvator.comic.mvvm.contract.VideoListView
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.VideoInfoBean
import com.jalvator.comic.mvvm.view.activity.SpecialEventActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.activity.Vip2ActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.holder.VideoHolder
import app.comic.base.mvvm.common.util.StringUtils as DecodeUtil
import com.reader.comic.ui.view.utils.UserUtils as LoginUtil
import com.jalvator.comic.mvvm.viewmode.VideoListVideoModelImplNBEYIUBKJJFD20240403
import app.base.common.session.UserSession as KtViewUtil
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator as ActivityUtil
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class VideoFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentVideoBinding>(), VideoListView {
    /**
     * Playback gate read by onResume, playCurrent and page selection. It is written by code-100
     * events and set to 3 at the end of initView.
     */
    private var state = 0
    override fun getBindingInflater(): (LayoutInflater) -> FragmentVideoBinding = FragmentVideoBinding::inflate
    /**
     * Holders are looked up by pager position and cast to VideoHolder, so every holder given to it
     * must be one.
     */
    private val adapterV2 by lazy { object : BaseRichRecyclerViewAdapter(hostContext) {} }
    /**
     * Ids held so far, in pager order. Later pages are checked against it for duplicates, and its
     * size shows whether a next page added anything.
     */
    private var videoIds: MutableList<String> = ArrayList<String>()
    private var userInfo : UserInfo? = null
    /**
     * One VideoHolder per id, in the same order as videoIds. The whole list is handed to the
     * adapter on each successful response.
     */
    private var videoItems: MutableList<VideoHolder> = ArrayList()
    /**
     * First use wires the view model: the fragment's context is held weakly, and this fragment is
     * its view, so results arrive through getVideoList and onLoadError.
     */
    private val viewModel by lazy {
        val owner: Any = this
        val vm = ViewModelProvider(this).get(VideoListVideoModelImplNBEYIUBKJJFD20240403::class.java)
        if (owner is Activity) {
            vm.contextRef = WeakReference(owner.baseContext)
        } else {
            vm.contextRef = WeakReference(context)
        }
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createRepository() as app.comic.data.mvvm.contract.VideoListRepository
        vm
    }
    /**
     * One-based number of the page last requested.
     */
    private var page = 1
    // Set while a next page is on its way, so it is asked for once
    private var loadingNext = false
    fun lazyLoad() {

    }
    /**
     * Leaves loadingNext as it is; the page-1 response replaces the whole list rather than
     * appending.
     */
    private fun resetAndLoad(){
        page = 1
        viewModel.requestVideoList(page,30)
    }
    /**
     * Example: with page 3 and no request pending, page 4 is requested; further calls return early
     * until a response or error clears loadingNext.
     */
    private fun loadNextPage(){
        if (loadingNext) return
        loadingNext = true
        page += 1
        viewModel.requestVideoList(page,30)
    }

    // A failed next page is asked for again later, under the same number.
    override fun onLoadError() {
        if (loadingNext) page -= 1
        loadingNext = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.v_mask -> {

            }
            // Exactly one of the two conditions holds. Voucher type 3 opens the special event
            // screen, and any other type, or no voucher, opens the VIP screen. Both get the same
            // bundle.
            R.id.btn -> {
                val bundle = Bundle()
                bundle.putString("form","youLiao")
                bundle.putString("comicId","")
                if (KtViewUtil.voucherDetail?.type == 3){
                    ActivityUtil.startActivity(SpecialEventActivityOEMMCLEWFN20240403::class.java, bundle)
                }
                if (KtViewUtil.voucherDetail?.type != 3){ActivityUtil.startActivity(Vip2ActivityOEMMCLEWFN20240403::class.java, bundle)
                }
                activity
                val map = HashMap<String, String>()
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                map["time"] = time
            }
        }
    }

    /**
     * Delivered on the main thread; only code 100 is handled, and its data must be an Int or the
     * cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(e: Event<Any>) {
        if (e.code == 100){
            state = (e.data as Int)
            if (state == 3) {
                playCurrent()
            } else {
                pauseCurrent()
            }
        }
    }

    /**
     * Leaves state unchanged, so onResume restarts the same video if state is still 3.
     */
    override fun onPause() {
        super.onPause()
        pauseCurrent()
    }

    override fun onResume() {
        super.onResume()
        if (state == 3) {
            playCurrent()
        }
    }

    var currentPosition = -1
    /**
     * Refresh and load-more are enabled from the login status read once, here.
     */
    override fun initData() {
        binding.btn.setOnClickListener(this)
        binding.vMask.setOnClickListener(this)
        binding.refreshLayout.setRefreshEnabled(LoginUtil.isLogin)
        binding.refreshLayout.setLoadMoreEnabled(LoginUtil.isLogin)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                resetAndLoad()
            }

            override fun onLoadMore() {
                loadNextPage()
            }
        })
        binding.vp2.adapter = adapterV2
        binding.vp2.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Keeps one page on each side bound, which matches preloading a neighbour and releasing
        // the holder two pages away.
        binding.vp2.offscreenPageLimit = 1
    }

    /**
     * currentPosition stays -1 until a page is selected, so nothing is paused before then.
     */
    private fun pauseCurrent() {
        if (currentPosition >= 0) {
            (adapterV2.holders[currentPosition] as VideoHolder).pause()
        }
    }

    private fun playCurrent() {
        LoginUtil.isLogin
        if (LoginUtil.isLogin) {
            if (currentPosition >= 0) {
                (adapterV2.holders[currentPosition] as VideoHolder).play()
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun getVideoList(stringBean: Bean<String>) {
        // A next page that fails, cannot be parsed or brings no new video keeps the page number.
        val next = loadingNext
        // Id count before merging, compared at the end to detect a next page that added nothing.
        val held = videoIds.size
        loadingNext = false
        if (stringBean.code == 200) {
            // If data is null, Gson returns null and the list is treated as unparsed.
            val data = stringBean.data?.let { DecodeUtil.decode(it) }
            val list = try {
                 Gson().fromJson<List<String>>(
                    data,
                    object : TypeToken<List<String>>() {}.type
                )
            }catch (e:Exception){
                // Malformed data leaves the ids untouched, but the adapter is still refreshed
                // below.
                null
            }
            if (list != null) {
                // Example: holding [a, b], a response of [b, c] gives newList [c].
                val newList = mutableListOf<String>()
                list.forEach {
                    if (!videoIds.contains(it)){
                        newList.add(it)
                    }
                }
                // Page 1 takes the response as it is, replacing all ids and holders; newList is
                // not used here.
                if (page == 1) {
                    videoIds.clear()
                    videoItems.clear()
                    videoIds.addAll(list)
                    videoIds.forEach {
                        videoItems.add(VideoHolder(VideoInfoBean(it)))
                    }
                } else {
                    videoIds.addAll(newList)
                    newList.forEach {
                        videoItems.add(VideoHolder(VideoInfoBean(it)))
                    }
                }

            }
            adapterV2.updateHolders(videoItems)
            adapterV2.notifyDataSetChanged()
            if (page == 1) {
                // A reload keeps the selected page, which selects nothing: its new video is loaded
                // here, and plays as a selected one would.
                if (currentPosition in videoItems.indices) {
                    (adapterV2.holders[currentPosition] as VideoHolder).apply { autoPlay = state == 3 && LoginUtil.isLogin; load() }
                }
                binding.vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Skips selections reported before the pager has any laid-out children.
                        if (binding.vp2.childCount > 0) {
                            // Reselecting the page that is already current does nothing; the
                            // selected page plays only while playback is allowed (state 3).
                            if (position != currentPosition) {
                                // The newly selected holder.
                                val first =
                                    adapterV2.holders[position] as VideoHolder
                                // Release the holder two pages behind and preload the neighbour, depending on scroll direction
                                if (currentPosition > position && adapterV2.itemCount > position + 2 && position + 2 >= 0) {
                                    (adapterV2.holders[position + 2] as VideoHolder).release()

                                } else if (currentPosition < position && adapterV2.itemCount > position - 2 && position - 2 >= 0) {
                                    (adapterV2.holders[position - 2] as VideoHolder).release()

                                }
                                // Example: moving from 4 to 5 releases holder 3 and preloads
                                // holder 4. The first selection, from -1 to 0, touches neither
                                // because both indices are negative.
                                if (currentPosition > position && adapterV2.itemCount > position + 1 && position + 1 >= 0) {
                                    (adapterV2.holders[position + 1] as VideoHolder).preload()
                                } else if (currentPosition < position && adapterV2.itemCount > position - 1 && position - 1 >= 0) {
                                    (adapterV2.holders[position - 1] as VideoHolder).preload()
                                }
                                // While logged out, the selected video is not loaded, yet
                                // currentPosition still moves.
                                if (LoginUtil.isLogin) {
                                    first.autoPlay = state == 3
                                    first.load()
                                }

                                currentPosition = position

                                // Example: with 30 items, selecting position 21 leaves 9, so the
                                // next page is requested; loadingNext stops repeated requests.
                                if (adapterV2.itemCount - position < 10) {
                                    loadNextPage()
                                }

                            }
                        }
                    }
                })
            }
            "======$videoIds"

        }
        // Example: page 2 brings only ids already held, so the size stays the same and page
        // returns to 1, and the next loadNextPage asks for page 2 again.
        if (next && videoIds.size == held) page -= 1
    }

    /**
     * Acts only when isUserChanged reports a different user. Logging in reloads from page 1 and
     * hides the mask and open panel. Logging out shows them and pauses the current video.
     */
    override fun initView() {
        KtViewUtil.userLiveData.observe(this){
            val userInfoBean : Bean<UserInfo> = it as Bean<UserInfo>
            if (LoginUtil.isUserChanged(userInfo,userInfoBean.data)){
                userInfo = userInfoBean.data
                if (LoginUtil.isLogin) {
                    resetAndLoad()
                    binding.vMask.visibility = View.GONE
                    binding.clOpen.visibility = View.GONE
                }else{
                    binding.vMask.visibility = View.VISIBLE
                    binding.clOpen.visibility = View.VISIBLE
                    pauseCurrent()
                }
            }
        }



        // Playback starts out allowed until an event with code 100 says otherwise.
        state = 3
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
