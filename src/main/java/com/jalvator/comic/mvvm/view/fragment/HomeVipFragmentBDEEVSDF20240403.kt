/*
 * Shows a VIP home tab made of a rotating banner above a list of recommendation sections. initView
 * sizes the banner area, wires the RecyclerView and builds the view model with this fragment as
 * its view. initData sets up the refresh and banner callbacks, shows any cached banner and
 * recommendation lists at once, and asks the view model for fresh data. Results come back through
 * onBannerResult and onRecommendResult. Each one replaces its list, rebuilds the matching view and
 * saves the list to the cache under the same key that initData reads.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import coil.load
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentHomeVipBinding
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.jalvator.comic.mvvm.view.adapter.HomeRecommendAdapter
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList1aViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList1bViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList3ViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendListCardStackViewHolder
import com.jalvator.comic.mvvm.viewmode.HomeRecommendViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.banner.BannerVip
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.core.core.core.core.util.BannerJumper
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.ToastUtil
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList2ViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList5ViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendList7ViewHolder
import com.jalvator.comic.mvvm.view.adapter.homeviewholder.HomeRecommendTitleViewHolder
import app.comic.home.mvvm.contract.HomeRecommendViewModel
import app.comic.home.mvvm.contract.HomeRecommendView as HomeView
import app.lib.core.helper.CacheUtils
import app.core.ui.util.GsonUtils
import app.lib.core.ui.helper.BannerImageLoader
import app.lib.core.ui.helper.SubscriptLoader
import app.tools.base.event.Event

/**
 * Implements HomeView so the view model can hand banner and recommendation responses back to this
 * fragment.
 */
class HomeVipFragmentBDEEVSDF20240403 : BaseFragmentBDEEVSDF20240403<FragmentHomeVipBinding>(), HomeView {

    override fun getBindingInflater(): (LayoutInflater) -> FragmentHomeVipBinding = FragmentHomeVipBinding::inflate

    /**
     * Holds the latest recommendation sections, from the cache or a successful response; while it
     * is null, updateRecommend does nothing.
     */
    private var recommendList: List<Recommend>? = null

    private var recommendAdapter: HomeRecommendAdapter? = null

    /**
     * Its order matches the banner's positions, so the click and subscript callbacks index into it
     * by position.
     */
    private var bannerList: List<BannerInfo>? = null
    /**
     * Assigned only in initView, and only when a context is available; loadData reads it.
     */
    private lateinit var viewModel: HomeRecommendViewModel

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: Event<Any>) {
        when (event.code) {
            101 -> {
                // The cast throws a ClassCastException if code 101 arrives without an Int payload.
                val position = event.data as Int
                // A value of 1 calls the banner's onResume; any other value calls onPause.
                if (position == 1) {
                    binding.b.onResume()
                } else {
                    binding.b.onPause()
                }
            }
            135 -> {
                // Code 135 reloads both the banner and the recommendations.
                loadData()
            }
        }
    }

    override fun initData() {
        binding.refreshLayout.setRefreshEnabled(true)
        // Only pull-to-refresh has an action, which re-requests both lists; onLoadMore does
        // nothing.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
            }
        })
        binding.refreshLayout.setOnOutOfBoundsListener(object : SpringLayout.OutOfBoundsListener {
            override fun onOutOfBounds(offset: Float) {
                // Only offsets of zero or more are forwarded, as event 125 with the offset as its
                // data.
                if (offset >= 0) {
                    val event = Event(125, offset)
                    EventBus.getDefault().post(event)
                }
            }
        })
        binding.b.setImageLoader(object : BannerImageLoader {
            override fun loadImage(context: Context, path: Any, imageView: ImageView) {
                // The banner passes each entry of the URL list from updateBanner; a failed load
                // shows the same default image as the placeholder.
                val url = path.toString()
                imageView.load(url) {
                    placeholder(R.mipmap.def_image)
                    error(R.mipmap.def_image)
                }
            }
        })
        binding.b.setIndicatorView(binding.indicator)
        binding.b.setOnItemClickListener(object : BannerVip.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Clicks before any banner data exists are ignored.
                if (bannerList == null) return
                BannerJumper.jump(bannerList!![position])
            }
        })

        binding.b.setImageLoaderSubscript(object : SubscriptLoader {
            override fun loadTextLabel(context: Context, path: Any, textView: TextView, position: Int) {
                // Both guards skip positions with no matching entry, for example position 3 when
                // only three banners are cached.
                if (bannerList == null || position >= bannerList!!.size) return
                val bannerInfo = bannerList!![position]
                val isNew = bannerInfo.is_new
                textView.setBackgroundResource(R.mipmap.adapter_banner_item_title_bg)
                // The label text is the resource string formatted with "lf"; the label shows only
                // when is_new is nonzero, so is_new 0 gives GONE.
                textView.text = getString(R.string.adapter_banner_item_title_new)?.let { StringUtils.format(it, "lf") }.orEmpty()
                textView.visibility = if (isNew != 0) View.VISIBLE else View.GONE
            }

            override fun loadImageIcon(context: Context, path: Any, imageView: ImageView, position: Int) {
                if (bannerList == null || position >= bannerList!!.size) return
                val bannerInfo = bannerList!![position]
                imageView.setImageResource(R.mipmap.ic_banner_vip)
                // The VIP icon is shown only for entries whose isShowVipIc is true.
                imageView.visibility = if (bannerInfo.isShowVipIc) View.VISIBLE else View.GONE
            }
        })
        binding.scrollView.addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })

        // The TypeToken keeps the generic List<BannerInfo> type so the cached JSON can be turned
        // back into banner objects. The key is the class's simple name plus "banner", matching the
        // save in onBannerResult.
        bannerList = CacheUtils.get(
            activity!!,
            "${HomeVipFragmentBDEEVSDF20240403::class.java.simpleName}banner",
            object : TypeToken<List<BannerInfo>>() {
            }
        )
        recommendList = CacheUtils.get(
            activity!!,
            "${HomeVipFragmentBDEEVSDF20240403::class.java.simpleName}recommend",
            object : TypeToken<List<Recommend>>() {
            }
        )

        // This runs before initData, and initView must have run first, because loadData uses
        // the lateinit viewModel. If this.context was null in initView, viewModel stays unset and
        // this throws.
        loadData()
        // Cached lists are drawn right away, and the responses requested by loadData later replace
        // them.
        updateBanner()
        updateRecommend()
    }

    private fun updateRecommend() {
        val list = recommendList ?: return
        // A new adapter is made on every update, so items from earlier updates are dropped and not
        // merged.
        recommendAdapter = HomeRecommendAdapter(activity!!)
        binding.rv.adapter = recommendAdapter

        val items = mutableListOf<Any>()
        list.forEach {
            // Each styleType maps to one holder type, and any type with no branch here, such as 6,
            // is skipped without a row.
            when (it.styleType) {
                1 -> {
                    items.add(HomeRecommendList3ViewHolder(it, 1))
                }
                2 -> {
                    items.add(HomeRecommendList2ViewHolder(it, 1))
                }
                3 -> {
                    items.add(HomeRecommendList1bViewHolder(it, 1))
                }
                4 -> {
                    items.add(HomeRecommendList1aViewHolder(it, 1))
                }
                5 -> {
                    items.add(HomeRecommendList5ViewHolder(it))
                }
                7->{
                    // Style 7 passes the item through GsonUtils.fromJson into a Recommend before
                    // wrapping it, unlike the other styles.
                    val bean = GsonUtils.fromJson(it, Recommend::class.java)
                    items.add(HomeRecommendList7ViewHolder(bean, 1))
                }
                8 -> {
                    items.add(HomeRecommendListCardStackViewHolder(it,0,2))
                }
            }
        }
        // The title row is always added last, even when the list produced no section rows.
        items.add(
            HomeRecommendTitleViewHolder(
                getString(R.string.home_recommend_title)?.let { StringUtils.format(it, "lf") }.orEmpty(),2
            )
        )
        recommendAdapter!!.setItems(items)
    }

    private fun updateBanner() {
        val list = bannerList ?: return
        val urlList = mutableListOf<String>()
        list.forEach {
            // A banner entry with a null thumb makes this throw a NullPointerException.
            val thumb = it.thumb!!
            urlList.add(thumb)
        }
        binding.b.apply {
            duration = 3500
            speed = 800
            setImages(urlList)
            // The started flag makes start run only once; later updates only swap the images and
            // timing values.
            if (!started) {
                start()
                started = true
            }
        }
    }

    private fun loadData() {
        viewModel.loadBanner(4)
        viewModel.loadRecommend(4)
    }

    override fun initView() {
        val context: Context = activity!!
        // 设置状态栏
        val topIdentifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to -1 when the platform has no status_bar_height resource, and that value is
        // used as the top padding.
        val top = if (topIdentifier > 0) context.resources.getDimensionPixelSize(topIdentifier) else -1
        binding.icTitle.setPadding(0, top, 0, 0)

        // 动态设置 fl 的高度
        this.context?.let { ctx ->
            binding.b.post {
                // Runs inside post so that the banner's width is measured. The banner is given a
                // 16:9 height after 28dp are taken off its width. For example, at width 1080px and
                // density 3, (1080 - 84) / 1.778 gives about 560.25.
                val bannerHeight = (binding.b.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics
                ).toInt()) / (16f / 9f)
                val marginTop = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                ).toInt()
                val marginBottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
                ).toInt()
                val spacing = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
                ).toInt()
                val identifier = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (identifier > 0) ctx.resources.getDimensionPixelSize(identifier) else -1
                // Continuing the example with a 72px status bar: (560.25 + 30 + 120).toInt() =
                // 710, then 710 + 36 + 72 = 818px for fl. The dp values use system display
                // metrics, not the context's.
                val newHeight = (bannerHeight + marginTop + marginBottom).toInt() + spacing +
                        statusBarHeight
                binding.fl.layoutParams.height = newHeight
            }
            // The banner observes the view's lifecycle.
            viewLifecycleOwner.lifecycle.addObserver(binding.b)
            binding.rv.layoutManager = LinearLayoutManager(ctx)
            // Nested scrolling is turned off so the list scrolls together with the enclosing
            // NestedScrollView and does not scroll on its own.
            binding.rv.isNestedScrollingEnabled = false

            // 创建 ViewModel 并绑定当前页面
            val baseViewModel = ViewModelProvider(this).get(HomeRecommendViewModelNBEYIUBKJJFD20240403Impl::class.java)
            val owner: Any = this
            if (owner is Activity) {
                baseViewModel.contextRef = WeakReference(owner.baseContext)
            } else {
                baseViewModel.contextRef = WeakReference(this.context)
            }
            // The view model reports results to this fragment and uses it as its lifecycle owner.
            baseViewModel.view = this
            baseViewModel.lifecycleOwner = this
            // A repository that is not a HomeRepository makes this cast throw a
            // ClassCastException.
            baseViewModel.model = baseViewModel.createRepository() as app.comic.home.mvvm.contract.HomeRepository
            // viewModel is assigned only after the view model is fully wired, so loadData never
            // sees a view model with no view or model.
            viewModel = baseViewModel
        }
    }

    override fun onClick(view: View) {}

    override fun onError(throwable: Throwable) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBannerResult(bean: Bean<List<BannerInfo>>) {
        // A success needs both code 200 and non-null data; any other response shows its msg in a
        // toast and keeps the current banners.
        if (bean.code == 200 && bean.data != null) {
            bannerList = bean.data
            updateBanner()
            // Unlike the recommendation path, this throws if the fragment is no longer attached
            // when the response arrives.
            val context = context!!
            CacheUtils.save(
                context,
                "${HomeVipFragmentBDEEVSDF20240403::class.java.simpleName}banner",
                bannerList
            )
        } else {
            ToastUtil.show(bean.msg)
        }
    }

    override fun onBannerError(throwable: Throwable) {

    }

    override fun onRecommendResult(bean: Bean<List<Recommend>>) {
        // A failed recommendation response leaves the current list in place without any message.
        if (bean.code == 200 && bean.data != null) {
            recommendList = bean.data
            updateRecommend()
            val context = context
            // The cache is written only while a context exists, but the list still updates when
            // there is none.
            if (context != null) {
                val strings =
                    "${HomeVipFragmentBDEEVSDF20240403::class.java.simpleName}recommend"
                CacheUtils.save(
                    context,
                    strings,
                    recommendList
                )
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
