/*
 * Shows update comics in a three-column grid inside a SpringLayout that handles pull-to-refresh
 * and load-more. initView first shows any cached list, then asks the view model for page 1, 30
 * items per page. The view model reports back through onDataLoaded and onError, and both rely on
 * the page counter. Page 1 replaces the grid and is saved to SharedPreferences under the class
 * name plus "comicList". That is the same key initView passes to CacheUtils. Later pages are
 * appended.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.jalvator.comic.databinding.FragmentHomeUpdateBinding
import com.jalvator.comic.databinding.ItemUpdateBookBinding
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403 as ComicReadActivityJNBNBUVJHSK20240330
import com.jalvator.comic.mvvm.view.adapter.UpdateBookAdapterBNELKNVKL20240403 as UpdateBookAdapterDSVDFGGS20240330
import com.jalvator.comic.mvvm.viewmode.HomeUpdateListViewModelImplNBEYIUBKJJFD20240403 as HomeUpdateListViewModelImplNNJIKSNBKJV20240330
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403 as BaseFragmentBNJKDSNKJ20240330
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403 as BaseRecyclerViewAdapterDSVDFGGS20240330
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import app.tools.base.event.Event as MessageEvent
import app.lib.core.helper.CacheUtils
import app.core.ui.util.GsonUtils as JsonUtils
import app.core.ui.util.ActivityNavigator as Navigator
import app.comic.home.mvvm.contract.HomeUpdateListView as ListFragmentCallbacks
import app.comic.home.mvvm.contract.HomeRepository

class HomeUpdateFragmentBNJKDSNKJ20240330:BaseFragmentBNJKDSNKJ20240330<FragmentHomeUpdateBinding>(), ListFragmentCallbacks {
    private var comicList: List<HomeUpdateBean>? = null
    override fun getBindingInflater(): (LayoutInflater) -> FragmentHomeUpdateBinding = FragmentHomeUpdateBinding::inflate

    /**
     * Created on first access, which is the loadFirstPage call in initView. It wires in a weak
     * context, the lifecycle owner, this fragment as the view to report to, and the repository.
     */
    private val viewModel by lazy {
        val owner: Any = this
        val model = ViewModelProvider(this).get(HomeUpdateListViewModelImplNNJIKSNBKJV20240330::class.java)
        if (owner is Activity) {
            model.contextRef = WeakReference(owner.baseContext)
        } else {
            model.contextRef = WeakReference(context)
        }
        model.lifecycleOwner = this
        model.view = this
        model.model = model.createRepository() as HomeRepository
        model
    }

    private val adapter by lazy { UpdateBookAdapterDSVDFGGS20240330(requireContext()) }

    /**
     * Starts at 0 and only becomes 1 in loadFirstPage, so the first-page checks in onDataLoaded
     * and onError compare against INITIAL_PAGE + 1.
     */
    private var page = INITIAL_PAGE

    private fun loadFirstPage() {
        page = 1
        viewModel.loadUpdateList(page, 30)
    }

    override fun initView() {
        // The cache key is the class name followed by "comicList", the same string onDataLoaded
        // uses when it saves page 1.
        comicList = CacheUtils.getCache(requireContext(), this@HomeUpdateFragmentBNJKDSNKJ20240330.javaClass.name + "comicList", object : TypeToken<List<HomeUpdateBean>>(){})
        binding.rv.layoutManager = GridLayoutManager(activity, 3)
        binding.rv.adapter = adapter
        comicList?.let {
            adapter.setItems(it)
        }
        loadFirstPage()
        // Uses the system display metrics rather than the receiver context, so dpToPx(46) at
        // density 3.0 gives 138px.
        fun Context.dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
        fun Context.getStatusBarHeight(): Float {
            val resources = resources
            // When the platform has no status_bar_height resource this returns -1, so the margin
            // ends up 1px short of the 46dp alone.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId).toFloat()
            } else {
                -1f
            }
        }
        // Pushes the SpringLayout down by the status bar height plus 46dp, for example 72px +
        // 138px = 210px at density 3.0.
        val params = binding.sl.layoutParams as ConstraintLayout.LayoutParams
        requireContext().run {
            params.setMargins(
                0,
                (this.getStatusBarHeight() + this.dpToPx(46)).toInt(), 0, 0)
            binding.sl.layoutParams = params
        }
    }

    override fun initData() {
        binding.sl.apply {
            setLoadMoreEnabled(true)
            setRefreshEnabled(true)
            // 启用Fling加载更多
            setFlingLoadMoreEnable(true)
            // Offsets of zero or more are posted on the default EventBus as event 125 together
            // with the offset; negative values are dropped.
            setOnOutOfBoundsListener {
                if (it >= 0) {
                    EventBus.getDefault().post(
                        MessageEvent(125, it)
                    )
                }
            }
            setOnRefreshLoadMoreListener(object : SpringLayout.RefreshLoadMoreListener {
                override fun onLoadMore() {
                    // Moves the counter to the next page before the request, so onError can step
                    // it back if the request fails.
                    page++
                    viewModel.loadUpdateList(page, 30)
                }
                override fun onRefresh() {
                    loadFirstPage()
                }
            })
        }
        // A tap opens the reader with the book and chapter ids passed as strings under "comicId"
        // and "chapterId".
        adapter.onItemClickListener = object : BaseRecyclerViewAdapterDSVDFGGS20240330.OnItemClickListener<ItemUpdateBookBinding, HomeUpdateBean> {
            override fun onItemClick(view: View , viewBinding:ItemUpdateBookBinding, data: HomeUpdateBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("comicId", data.bookId.toString())
                bundle.putString("chapterId", data.chapterId.toString())
                Navigator.startActivity(ComicReadActivityJNBNBUVJHSK20240330::class.java, bundle)
            }
        }
    }

    override fun onClick(view: View) {

    }

    // A failed page is asked for again by the next load-more.
    override fun onError(throwable: Throwable) {
        // A failure on page 3 sets page back to 2, so the next load-more asks for 3 again. A
        // failure on page 1 leaves it at 1, since a refresh resets it anyway.
        if (page > INITIAL_PAGE + 1) page--
    }

    override fun onDataLoaded(data: Bean<List<HomeUpdateBean>>) {
        data.apply {
            // Only code 200 with non-null data changes the grid; any other response is ignored
            // here.
            if (this.code == 200) {
                this.data?.let {
                    // Page 1 replaces the adapter's items and overwrites the cached copy, so the
                    // next initView starts from the newest first page.
                    if (page == INITIAL_PAGE+1) {
                        adapter.setItems(it)

                        this@HomeUpdateFragmentBNJKDSNKJ20240330.let { itUpdate ->
                            val tempPageKey = itUpdate.javaClass.name + "comicList"
                            JsonUtils.toJson(it)?.let { content ->
                                itUpdate.requireContext().getSharedPreferences(tempPageKey, Context.MODE_PRIVATE)
                                    .edit().putString(tempPageKey, content).apply()
                            }
                        }
                    } else {
                        // Pages after the first are appended to the rows already shown.
                        adapter.addItems(it)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
