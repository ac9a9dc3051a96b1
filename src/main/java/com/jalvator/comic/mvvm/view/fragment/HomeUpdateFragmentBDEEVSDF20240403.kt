/*
 * Shows a three-column grid of updated comics with pull-to-refresh and load-more paging, first
 * filling it from a cached copy of an earlier first page. initView sets up the grid and the cached
 * items, then calls refresh, which resets page to 1 and asks the view model for 30 items, while
 * load-more raises page before asking. Results come back through onDataLoaded, which replaces the
 * list and rewrites the cache for page 1 and appends for later pages; onError steps page back.
 * Tapping an item opens the reader with that comic's and chapter's ids.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.tools.base.event.Event
import app.core.ui.util.ActivityNavigator
import app.lib.core.helper.CacheUtils
import app.core.ui.util.GsonUtils
import kotlin.lazy as lazyValue
import app.comic.home.mvvm.contract.HomeRepository
import app.comic.home.mvvm.contract.HomeUpdateListViewModel
import app.comic.home.mvvm.contract.HomeUpdateListView as HomeUpdateView
import app.lib.core.helper.CacheUtils.buildKey
import app.lib.core.helper.CacheUtils.saveCache
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.databinding.FragmentHomeUpdateBinding
import com.jalvator.comic.databinding.ItemUpdateBookBinding
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403
import com.jalvator.comic.mvvm.view.adapter.UpdateBookAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.viewmode.HomeUpdateListViewModelImplNBEYIUBKJJFD20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class HomeUpdateFragmentBDEEVSDF20240403 :
    BaseFragmentBDEEVSDF20240403<FragmentHomeUpdateBinding>(),
    HomeUpdateView {
  override fun getBindingInflater(): (LayoutInflater) -> FragmentHomeUpdateBinding =
    FragmentHomeUpdateBinding::inflate

  /**
   * Built on first access, so the first use of viewModel in initView or a listener wires it up;
   * the fragment is set as its view, which is how onDataLoaded and onError are reached.
   */
  private val viewModel: HomeUpdateListViewModel by lazyValue {
    // Creates the view model and hands it this fragment's context, owner and view
    val fragment = this
    val instance =
      ViewModelProvider(fragment).get(HomeUpdateListViewModelImplNBEYIUBKJJFD20240403::class.java)
    val owner: Any = fragment
    if (owner is Activity) {
      instance.contextRef = WeakReference(owner.baseContext)
    } else {
      instance.contextRef = WeakReference(fragment.context)
    }
    instance.lifecycleOwner = fragment
    instance.view = fragment
    // The repository comes from the view model itself and is cast, so a repository of another type
    // throws here on first access.
    instance.model = instance.createRepository() as HomeRepository
    instance
  }
  val adapter: UpdateBookAdapterBNELKNVKL20240403 by lazyValue {
    UpdateBookAdapterBNELKNVKL20240403(hostContext)
  }
  /**
   * Starts at 0 and becomes 1 when refresh runs in initView; a load-more before that would also
   * ask for page 1 through the pre-increment.
   */
  var page = DEFAULT_VALUE
  /**
   * Holds only the cached list read in initView, not pages loaded later.
   */
  var comicList: List<HomeUpdateBean>? = null
  var onScrollChanged: ((Int, Int) -> Unit)? = null
  override fun initData() {
    binding.sl.isLoadMoreEnabled = true
    binding.sl.isRefreshEnabled = true
    binding.sl.isFlingLoadMoreEnable = true
    binding.sl.setOnOutOfBoundsListener(
      object : SpringLayout.FlingListener {
        override fun onOutOfBounds(velocity: Float) {
          // Only non-negative offsets are posted, as event 125
          if (velocity >= 0) {
            val event = Event(125, velocity)
            EventBus.getDefault().post(event)
          }
        }
      }
    )
    binding.sl.setOnRefreshLoadMoreListener(
      object : SpringLayout.OnRefreshLoadMoreListener {
        override fun onRefresh() {
          refresh()
        }

        override fun onLoadMore() {
          // Pre-increment means page already holds the new number when a reply or error arrives:
          // after page 1, this asks for 2.
          viewModel.loadUpdateList(++page, 30)
        }
      }
    )
    adapter.onItemClickListener =
      object :
        BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<
          ItemUpdateBookBinding,
          HomeUpdateBean
        > {
        override fun onItemClick(
          view: View,
          binding: ItemUpdateBookBinding,
          data: HomeUpdateBean,
          position: Int
        ) {
          val bundle = Bundle()
          // Both ids are passed as strings, so the reader receives them as text.
          bundle.putString("comicId", data.bookId.toString())
          bundle.putString("chapterId", data.chapterId.toString())
          ActivityNavigator.start(ComicReadActivityOEMMCLEWFN20240403::class.java, bundle)
        }
      }
  }

  fun refresh() {
    // Setting page to 1 before the request is what makes onDataLoaded replace the items and the
    // cache instead of appending.
    page = 1
    viewModel.loadUpdateList(page, 30)
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }

  // A failed page is asked for again by the next load-more.
  override fun onError(e: Throwable) {
    // Page 1 is never lowered: if page 3 fails it drops to 2 and the next load-more asks for 3
    // again, but a failed refresh leaves page at 1.
    if (page > 1) page--
  }

  override fun onDataLoaded(bean: Bean<List<HomeUpdateBean>>) {
    // Any code other than 200, or null data, leaves the list and page as they are.
    if (bean.code == 200) {
      val data = bean.data
      if (data != null) {
        if (page == 1) {
          adapter.setItems(data)
          // Built the same way as in initView, so the list read at start is the one written here.
          val key = buildKey(HomeUpdateFragmentBDEEVSDF20240403::class.java, StringBuilder(), "comicList")
          // If serialization gives null, the cache write is skipped but the items stay set.
          val content = GsonUtils.toJson(data) ?: return
          saveCache(hostContext, "context", key, "title", content, "content", key, 0, key, content)
        } else {
          adapter.addItems(data)
        }
      }
    }
  }

  override fun initView() {
    val key = buildKey(HomeUpdateFragmentBDEEVSDF20240403::class.java, StringBuilder(), "comicList")
    // Gives null when nothing has been cached, and then the grid stays empty until the refresh
    // reply arrives.
    comicList = CacheUtils.get<List<HomeUpdateBean>>(hostContext, key, object : TypeToken<List<HomeUpdateBean>>() {})
    binding.rv.layoutManager = GridLayoutManager(activity, 3)
    binding.rv.adapter = adapter
    if (comicList != null) {
      adapter.setItems(comicList!!)
    }
    // Runs after the cached items are set, so the fresh first page replaces them when it arrives.
    refresh()
    // Top margin of the list: status bar height plus 46dp
    val status = hostContext.resources.getIdentifier("status_bar_height", "dimen", "android")
    // Falls back to -1 px when the status bar dimension is not found.
    val height =
      if (status > 0)
        hostContext.resources.getDimensionPixelSize(status).toFloat()
      else 0f - 1
    val y46 =
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        46f,
        Resources.getSystem().displayMetrics
      )

    // For example a 72 px status bar plus 46dp at density 3 (138 px) gives a top of 210 px.
    val top = height + y46
    val layoutParams = binding.sl.layoutParams as ConstraintLayout.LayoutParams
    // toInt drops any fraction of the computed margin.
    layoutParams.setMargins(0,top.toInt(),0,0)
    binding.sl.layoutParams = layoutParams
  }

  override fun onClick(v: View?) {}

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
