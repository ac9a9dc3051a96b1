/*
 * Hosts a bookshelf screen with three child pages (collection, history, download) in a ViewPager
 * with tabs, plus one edit button shared by all of them. initView builds the pages, routes each
 * child's SelectionListener back to updateEditButton, attaches the adapter and applies the stored
 * teenager-mode flag. editMode and currentTab are shared state: toggleEditMode flips the edit
 * state of the page at the given index, and leaving a page or receiving event 100 closes an open
 * edit mode. updateEditButton sets the button label from editMode and hides the button when the
 * current page's adapter is empty.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.common.module.comic.listener.SelectionListener
import app.comic.base.mvvm.common.util.StringUtils as TextConvertUtils
import app.base.common.session.UserSession
import app.tools.base.event.Event
import app.core.ui.util.GsonUtils
import com.bytedance.applog.AppLog
import app.event.common.util.EventParams
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentShelfBinding
import com.jalvator.comic.mvvm.view.fragment.download.DownloadFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseFragmentPagerAdapter
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ShelfFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentShelfBinding>() {

    /**
     * Each child is created once per host instance, and toggleEditMode and updateEditButton reach
     * it directly by index rather than through the fragments list.
     */
    val collectionFragment: ShelfCollectionFragmentBDEEVSDF20240403 by lazy {
        ShelfCollectionFragmentBDEEVSDF20240403()
    }
    val historyFragment: ShelfHistoryFragmentBDEEVSDF20240403 by lazy {
        ShelfHistoryFragmentBDEEVSDF20240403()
    }
    val downloadFragment: DownloadFragmentBDEEVSDF20240403 by lazy {
        DownloadFragmentBDEEVSDF20240403()
    }

    var editMode: Boolean = false
    /**
     * Filled in initView. pagerAdapter reads it lazily, so touching pagerAdapter before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fragments: MutableList<Fragment>
    /**
     * The titles line up by index with the pages added in initView (0 collection, 1 history, 2
     * download), the same indexes that toggleEditMode and updateEditButton switch on.
     */
    val titles: Array<String> = arrayOf("收藏", "历史", "下载")


    val pagerAdapter: BaseFragmentPagerAdapter by lazy {
        BaseFragmentPagerAdapter(childFragmentManager, titles, fragments)
    }

    private var teenagerMode: Boolean = false

    /**
     * The index the edit button acts on; it starts at 0, and initView may move it to 1 before
     * setting the pager's current item.
     */
    var currentTab = 0
    override fun getBindingInflater(): (LayoutInflater) -> FragmentShelfBinding = FragmentShelfBindingInflater


    override fun onClick(v: View) {

        var mId = v.id
        // The fragment is the edit button's click listener, set in initData, and any other id is
        // ignored.
        if (mId == R.id.tv_edit) {
            toggleEditMode(currentTab)
        }
    }


    /**
     * Delivered on the main thread, so the binding can be touched here. Event 100 only closes an
     * open edit mode and never opens one. For event 124, the data must be a Boolean or the cast
     * throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        when (event.code) {
            100 -> if (editMode) {
                toggleEditMode(currentTab)
            }
            124//青少年模式
            -> setTeenagerMode(event.data as Boolean)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            activity
            val map = HashMap<String, String>()
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val curDate = Date(System.currentTimeMillis())
            map["time"] = formatter.format(curDate)
        }
    }
    override fun initData() {

        binding.tvEdit.setOnClickListener(this)
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (editMode) {
                    toggleEditMode(currentTab)//如果编辑模式的那么就关闭编辑
                }
                updateEditButton(position)
                // Updated only after the toggle above, which needs the old index so that the page
                // being left exits edit mode. Example: while editing history (1), swiping to
                // download (2) calls historyFragment.setEditMode(false), then refreshes the button
                // for page 2.
                currentTab = position
                // Selecting the download page sends a PageShow event to AppLog, with the common
                // params merged into its JSON.
                if (position == 2) {
                    val map = EventParams.createParams("comicDownTab", "type", "bookshelf", "comicDownTab")
                    val jsonObject = JSONObject(map)
                    GsonUtils.putCommonParams(jsonObject)
                    AppLog.onEventV3("PageShow", jsonObject)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Passes the inverted flag to the child at index and then flips the shared flag, keeping child
     * and host in step. Example: with editMode false and index 0, collectionFragment gets true,
     * editMode becomes true and the button shows the finish text. An index outside 0..2 still
     * flips editMode without touching any child.
     */
    fun toggleEditMode(index: Int) {
        when (index) {
            0 -> collectionFragment.setEditMode(!editMode)
            1 -> historyFragment.setEditMode(!editMode)
            2 -> downloadFragment.setEditMode(!editMode)
        }
        editMode = !editMode
        updateEditButton(index)
    }


    /**
     * The label follows editMode. Visibility follows the item count of the child at index: zero
     * items gives GONE, any other count gives VISIBLE. Any other index leaves visibility
     * unchanged.
     */
    fun updateEditButton(index: Int) {
        if (editMode) {
            binding.tvEdit.text = TextConvertUtils.convert(resources.getString(R.string.finish), "lf")
        } else {
            binding.tvEdit.text = TextConvertUtils.convert(resources.getString(R.string.edit), "lf")
        }
        activity
        val map = HashMap<String, String>()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val curDate = Date(System.currentTimeMillis())
        map["time"] = formatter.format(curDate)
        when (index) {
            0 -> binding.tvEdit.visibility =
                if (collectionFragment.adapter.itemCount == 0) View.GONE else View.VISIBLE
            1 -> binding.tvEdit.visibility =
                if (historyFragment.adapter.itemCount == 0) View.GONE else View.VISIBLE
            2 -> binding.tvEdit.visibility =
                if (downloadFragment.adapter.itemCount == 0) View.GONE else View.VISIBLE
        }
    }


    /**
     * The teenager panel and the shelf content are shown one at a time: true shows ll_teenager and
     * hides ll_content, and false does the reverse.
     */
    fun setTeenagerMode(isTeenagerMode: Boolean){
        teenagerMode = isTeenagerMode
        binding.run {
            llTeenager.visibility = if (teenagerMode) View.VISIBLE else View.GONE
            llContent.visibility = if (teenagerMode) View.GONE else View.VISIBLE
        }
    }

    override fun initView() {
        // Everything below runs only when the fragment has a context; without one, fragments stays
        // uninitialised.
        context?.let { context ->
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // Uses the platform's status_bar_height dimension when it is found. Otherwise the id
            // is 0 and -1 is passed as the top padding.
            val statusBarHeight = if (id > 0) context.resources.getDimensionPixelSize(id) else -1
            binding.flTop.setPadding(0, statusBarHeight, 0, 0)
            fragments = ArrayList()
            // Each child reports data and selection changes, and the button is recomputed for
            // whichever page is current, which need not be the page that reported.
            collectionFragment.selectionListener = object : SelectionListener {
                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }

                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(collectionFragment)
            historyFragment.selectionListener = object : SelectionListener {
                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }

                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(historyFragment)
            downloadFragment.selectionListener = object : SelectionListener {
                override fun onDataChanged() {
                    updateEditButton(currentTab)
                }

                override fun onSelectionChanged() {
                    updateEditButton(currentTab)
                }
            }
            fragments.add(downloadFragment)
            binding.tabLayout.addOnTabSelectedListener(TabScaleAnimator())
            // This is the first read of pagerAdapter, so the three adds above must come before it.
            binding.vp.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.vp)
            if (UserSession.loginType == "") {// With an empty login type the history tab opens first
                currentTab = 1
            }
            // Set after setupWithViewPager, so the tab and the page start on the same index.
            binding.vp.currentItem = currentTab
            // The stored flag under key teenagerStatus, defaulting to false, is applied when the
            // view is set up.
            teenagerMode = context.getSharedPreferences("teenagerStatus",Context.MODE_PRIVATE).getBoolean("teenagerStatus",false)
            setTeenagerMode(teenagerMode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
