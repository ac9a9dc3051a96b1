/*
 * Hosts a three-page pager of collection, history and download child fragments under a tab bar,
 * with one shared edit button for whichever page is showing. initView builds the fragment list,
 * gives each child a listener and attaches the pager; the lazy adapter reads that list, so it must
 * not be touched before initView. A child's selection or data change, a page swipe, a button click
 * or a main-thread bus event all end in toggleEditMode or updateEditButton. Both read the shared
 * isEditing flag, and currentTab picks which child fragment they act on.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentShelfBinding
import com.jalvator.comic.mvvm.view.fragment.download.DownloadFragmentBDEEVSDF20240403 as DownloadFragmentBNJKDSNKJ20240330
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403 as BaseFragmentBNJKDSNKJ20240330
import com.jalvator.comic.mvvm.view.fragment.ShelfCollectionFragmentBDEEVSDF20240403 as ShelfCollectionFragmentBNJKDSNKJ20240330
import com.jalvator.comic.mvvm.view.fragment.ShelfHistoryFragmentBDEEVSDF20240403 as ShelfHistoryFragmentBNJKDSNKJ20240330
import com.melvitix.tools.base.BaseFragmentPagerAdapter

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import app.tools.base.event.Event as EventMessage
import app.core.ui.util.GsonUtils as JsonUtils
import app.event.common.util.EventParams
import app.base.common.session.UserSession

import app.comic.base.mvvm.common.util.StringUtils.localize
import com.app.common.module.comic.listener.SelectionListener as DownloadListener
import com.app.common.module.comic.listener.SelectionListener as ShelfListener

class ShelfFragmentBNJKDSNKJ20240330 : BaseFragmentBNJKDSNKJ20240330<FragmentShelfBinding>() {

    /**
     * Filled only in initView, in the order collection, history, download, so list index matches
     * the tab positions 0 to 2 used elsewhere; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragments: MutableList<Fragment>

    override fun getBindingInflater(): (LayoutInflater) -> FragmentShelfBinding = FragmentShelfBinding::inflate


    /**
     * Lazy, so initView, toggleEditMode and updateEditButton all reach the same instance that was
     * given a listener and added to the pager.
     */
    val collectionFragment by lazy { ShelfCollectionFragmentBNJKDSNKJ20240330() }

    val historyFragment by lazy { ShelfHistoryFragmentBNJKDSNKJ20240330() }

    val downloadFragment by lazy { DownloadFragmentBNJKDSNKJ20240330() }

    /**
     * One flag for all three pages, yet only the page that was toggled is in edit mode, so that
     * page must be toggled off before currentTab moves elsewhere.
     */
    var isEditing = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<Any>) {
        // Codes other than 100 and 124 are ignored; 100 only ends editing and never starts it.
        when (event.code) {
            100 -> {
                if (isEditing) {
                    toggleEditMode(currentTab)
                }
            }

            124 -> {
                // A non-Boolean payload makes this cast throw ClassCastException.
                val status = event.data as Boolean
                setTeenagerMode(status)
            }

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_edit -> {
                toggleEditMode(currentTab)
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The analytics payload is built but not reported.
            activity
            HashMap<String, String>().apply {
                put("time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())))
            }
        }

    }

    private var isTeenagerMode = false
    /**
     * Exactly one of the two containers is visible: true shows llTeenager and hides llContent,
     * false does the reverse; the value is not saved here.
     */
    fun setTeenagerMode(status: Boolean) {
        isTeenagerMode = status
        binding.llTeenager.visibility = if (isTeenagerMode) View.VISIBLE else View.GONE
        binding.llContent.visibility = if (isTeenagerMode) View.GONE else View.VISIBLE
    }

    override fun initData() {
        binding.tvEdit.setOnClickListener(this)
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Order matters: currentTab still holds the old page when toggleEditMode runs, so the
            // old fragment leaves edit mode. For example, editing on page 0 and swiping to 1 calls
            // collectionFragment.setEditMode(false), clears isEditing, then sizes the button for
            // page 1.
            override fun onPageSelected(position: Int) {
                if (isEditing) {
                    toggleEditMode(currentTab)
                }
                updateEditButton(position)
                currentTab = position

                when (position) {
                    // Only the download page reports a PageShow event, with common parameters
                    // added to the JSON first.
                    2 -> {
                        val param = EventParams.eventParams("comicDownTab", "type", "bookshelf", "comicDownTab")
                        val json = JSONObject(param)
                        JsonUtils.fillCommonParams(json)
                        com.bytedance.applog.AppLog.onEventV3("PageShow", json)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Each fragment gets the negated flag before the flip, so it ends up matching isEditing; an
     * index outside 0 to 2 still flips the flag without telling any fragment.
     */
    fun toggleEditMode(currentTab: Int) {

        when (currentTab) {
            0 -> {
                collectionFragment.setEditMode(!isEditing)
            }

            1 -> {
                historyFragment.setEditMode(!isEditing)
            }

            2 -> {
                downloadFragment.setEditMode(!isEditing)
            }
        }
        isEditing = !isEditing
        updateEditButton(currentTab)
    }

    /**
     * The label follows isEditing, and the button is hidden when the shown page's adapter has no
     * items.
     */
    fun updateEditButton(currentTab: Int) {
        binding.tvEdit.text = if (isEditing) {
            getString(R.string.finish).localize("lf")
        } else {
            getString(R.string.edit).localize("lf")
        }

        // The analytics payload is built but not reported.
        activity
        HashMap<String, String>().apply {
            put(
                "time",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            )
        }
        // For example, an empty history list on page 1 gives itemCount 0, so the button is GONE
        // even while isEditing is true.
        when (currentTab) {
            0 -> {
                binding.tvEdit.visibility =
                    if (collectionFragment.adapter.itemCount != 0) View.VISIBLE else View.GONE
            }

            1 -> {
                binding.tvEdit.visibility =
                    if (historyFragment.adapter.itemCount != 0) View.VISIBLE else View.GONE
            }

            2 -> {
                binding.tvEdit.visibility =
                    if (downloadFragment.adapter.itemCount != 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Order matches the fragments list, so each title lines up with its page.
     */
    val tabTitles: Array<String> = arrayOf(
        "收藏",
        "历史", "下载"
    )
    /**
     * Lazy, so fragments is first read when the adapter is attached in initView, after the list
     * has been filled.
     */
    val pagerAdapter by lazy { BaseFragmentPagerAdapter(childFragmentManager, tabTitles, fragments) }

    var currentTab = 0
    override fun initView() {

        context?.apply {
            // If the platform dimension is not found, resourceId is 0 and the top padding becomes
            // -1.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
            binding.flTop.setPadding(0, statusBarHeight, 0, 0)

            fragments = mutableListOf<Fragment>()

            // Both callbacks recompute the button for currentTab rather than for the page that
            // fired, so a change on a hidden page re-checks the shown one.
            collectionFragment.selectionListener = object : ShelfListener {
                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }

                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(collectionFragment)


            historyFragment.selectionListener = object : ShelfListener {
                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }

                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(historyFragment)


            downloadFragment.selectionListener = object : DownloadListener {
                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }

                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(downloadFragment)

            // A selected tab scales to 1.4 and rises 6 pixels; an unselected tab returns to scale
            // 1 and offset 0; reselecting does nothing.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.view.animate().scaleX(1.4f).scaleY(1.4f).translationY(-6f).start()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.animate().scaleX(1f).scaleY(1f).translationY(0f).start()
                }
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            binding.vp.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.vp)

            // Without a token the shelf opens on the history tab
            if (UserSession.token == "") {
                currentTab = 1
            }
            // Applied after the adapter and tabs are attached, so the pager has pages to move to.
            binding.vp.currentItem = currentTab


            // Restores the stored mode from a private preferences file, defaulting to false when
            // nothing is saved.
            setTeenagerMode(getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE).getBoolean("teenagerStatus", false))
        }
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
