package com.jalvator.comic.mvvm.view.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comic.home.mvvm.contract.HomeRecommendListView
import app.comic.home.mvvm.contract.HomeRepository
import com.jalvator.comic.databinding.FragmentHomeRecommendListBinding
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.view.adapter.RecommendListAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.viewmode.HomeRecommendListViewModelImplNBEYIUBKJJFD20240403
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference

/**
 * One recommend section of the home tab as a paged list below the home header; the home fragment
 * follows its scrolling through onScrollChanged(twice the header height, distance scrolled): it takes
 * its own header's height off, so its bar collapses over one header height of scrolling.
 */
abstract class HomeRecommendListFragment(private val sectionId: String) :
    BaseFragmentBDEEVSDF20240403<FragmentHomeRecommendListBinding>(), HomeRecommendListView {
    var onScrollChanged: ((Int, Int) -> Unit)? = null
    private var page = 1
    private var scrolled = 0
    val adapter by lazy { RecommendListAdapterBNELKNVKL20240403(hostContext) }
    private val viewModel by lazy {
        val instance = ViewModelProvider(this)[HomeRecommendListViewModelImplNBEYIUBKJJFD20240403::class.java]
        instance.contextRef = WeakReference(context)
        instance.lifecycleOwner = this
        instance.view = this
        instance.model = instance.createRepository() as HomeRepository
        instance
    }

    override fun getBindingInflater(): (LayoutInflater) -> FragmentHomeRecommendListBinding =
        FragmentHomeRecommendListBinding::inflate

    override fun initView() {
        // The list starts below the home header: the status bar and 46dp.
        val status = resources.getIdentifier("status_bar_height", "dimen", "android")
        val top = (if (status > 0) resources.getDimensionPixelSize(status) else 0) +
            (46 * resources.displayMetrics.density).toInt()
        binding.rv.setPadding(0, top, 0, 0)
        binding.rv.layoutManager = LinearLayoutManager(hostContext)
        binding.rv.adapter = adapter
    }

    override fun initData() {
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolled += dy
                onScrollChanged?.invoke(binding.rv.paddingTop * 2, scrolled)
            }
        })
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() = refresh()

            override fun onLoadMore() = viewModel.loadRecommendList(sectionId, ++page, 30)
        })
        refresh()
    }

    fun refresh() {
        page = 1
        viewModel.loadRecommendList(sectionId, page, 30)
    }

    /** Page 1 replaces the list, later pages are appended; a failed answer changes nothing. */
    override fun showBannerList(bean: Bean<List<BannerInfo>>) {
        val data = bean.data
        if (bean.code != 200 || data == null) return
        if (page == 1) adapter.setItems(data) else adapter.addItems(data)
    }

    override fun onError(e: Throwable) {}

    override fun onClick(v: View?) {}
}
