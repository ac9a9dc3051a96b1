/*
 * Searches comics and keeps a keyword history in shared preferences as a JSON list. Until a search
 * returns results, the home area shows hot items from loadHotSearch and the history chips rebuilt
 * by showHistory. search resets page to 1, moves the keyword to the front of the history and
 * requests page 1. Load-more then requests the next page for the same keyword. showSearchResult
 * uses the shared page field to decide between replacing and appending, and back hides the results
 * before it closes the screen.
 */
package com.jalvator.comic.mvvm.view.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.comic.ui.mvvm.contract.ComicRepository
import app.core.ui.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivitySearchBinding
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Page
import com.jalvator.comic.mvvm.view.adapter.SearchComicAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.adapter.SearchHotAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.viewmode.ComicSearchViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import core.comic.mvvm.module.contract.ComicView
import java.lang.ref.WeakReference

/**
 * Search: the hot searches and the user's past keywords (prefs "search_history") until a search
 * is made, then the results a page at a time; a comic opens its details.
 */
class SearchActivity : BaseActivityOEMMCLEWFN20240403<ActivitySearchBinding>(), ComicView {
    private val hotAdapter by lazy { SearchHotAdapterBNELKNVKL20240403(this) }
    private val resultAdapter by lazy { SearchComicAdapterBNELKNVKL20240403(this) }
    /**
     * The fields are set before the view model is returned, so its callbacks reach this view from
     * the first request.
     */
    private val viewModel by lazy {
        val instance = ViewModelProvider(this)[ComicSearchViewModelImpl::class.java]
        instance.contextRef = WeakReference<Context>(baseContext)
        instance.view = this
        instance.lifecycleOwner = this
        instance.model = instance.createRepository() as ComicRepository
        instance
    }
    /**
     * The last searched keyword, reused by load-more.
     */
    private var keyword = ""
    /**
     * Incremented before each load-more request and reset to 1 by search.
     */
    private var page = 1

    override fun inflateBinding() = ActivitySearchBinding.inflate(layoutInflater)

    override fun initView() {
        val status = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.flTop.setPadding(0, if (status > 0) resources.getDimensionPixelSize(status) else 0, 0, 0)
        binding.rvHot.layoutManager = LinearLayoutManager(this)
        binding.rvHot.adapter = hotAdapter
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = resultAdapter
        showHistory()
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSearch.setOnClickListener(this)
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        binding.et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(binding.et.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Only load-more is used; refresh is off, so the empty onRefresh is never needed.
        binding.sl.isRefreshEnabled = false
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {}

            // Pages hold 30 items; the page number is raised before the request is made.
            override fun onLoadMore() = viewModel.searchPage(keyword, ++page, 30)
        })
        viewModel.loadHotSearch(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_search -> search(binding.et.text.toString())
        }
    }

    /** Searches from page 1 and puts the keyword first in the history. */
    fun search(text: String) {
        val value = text.trim()
        // Blank or all-space input is ignored, and the current keyword and results stay.
        if (value.isEmpty()) return
        keyword = value
        page = 1
        resultAdapter.keyword = value
        // The keyword moves to the front without duplicates: with history [a, b, c], searching b
        // stores [b, a, c].
        val history = (listOf(value) + history().filter { it != value })
        getSharedPreferences("search_history", MODE_PRIVATE).edit()
            .putString("search_history", GsonUtils.toJson(history)).apply()
        showHistory()
        viewModel.searchPage(value, page, 30)
    }

    /**
     * A missing preference or a null parse result gives an empty list.
     */
    fun history(): List<String> = GsonUtils.fromJson(
        getSharedPreferences("search_history", MODE_PRIVATE).getString("search_history", null),
        object : TypeToken<List<String>>() {}) ?: emptyList()

    private fun showHistory() {
        val history = history()
        binding.llHistory.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        binding.llHistoryList.removeAllViews()
        // Six dp in pixels: at density 3 this is 18, so the padding is 36 on the sides and 18
        // above and below.
        val gap = (6 * resources.displayMetrics.density).toInt()
        for (word in history) {
            binding.llHistoryList.addView(TextView(this).apply {
                text = word
                setBackgroundResource(R.drawable.tag_view_background)
                setPadding(gap * 2, gap, gap * 2, gap)
                // A chip puts its word in the box and searches it, which also moves the word to
                // the front of the history.
                setOnClickListener {
                    binding.et.setText(word)
                    search(word)
                }
            })
        }
    }

    /**
     * While results are shown, back returns to the home area; only a second back closes the
     * screen.
     */
    override fun onBackPressed() {
        if (binding.sl.visibility == View.VISIBLE) {
            binding.sl.visibility = View.GONE
            binding.llSearchHome.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun showHotBanners(bean: Bean<List<BannerInfo>>) {
        // Hot items are set only on code 200 with data; otherwise the list is left as it was.
        bean.data?.takeIf { bean.code == 200 }?.let { hotAdapter.setItems(it) }
    }

    /** Page 1 replaces the results, later pages are appended. */
    override fun showSearchResult(bean: Bean<Page>) {
        val list = bean.data?.list
        // A failed or empty-data page leaves the view unchanged and also leaves page as already
        // advanced.
        if (bean.code != 200 || list == null) return
        binding.llSearchHome.visibility = View.GONE
        binding.sl.visibility = View.VISIBLE
        // page is the field and not the response's page, so a result that arrives after a new
        // search counts as page 1 of that search.
        if (page == 1) resultAdapter.setItems(list) else resultAdapter.addItems(list)
    }

    override fun showError(e: Throwable) {}
}
