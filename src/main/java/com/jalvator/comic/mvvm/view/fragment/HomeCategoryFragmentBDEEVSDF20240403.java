/*
 * Shows a grid of comics that the user narrows with four rows of tags: category, rank, status and
 * order. initView builds the tag grids and default selections, and initData wires up the listeners
 * and first shows any cached categories and first page of comics. Fresh data is requested through
 * the view model either at once (full screen) or on the first visible hint. Every tag tap and
 * pull-to-refresh goes through loadComics, which resets page to 1. Load-more raises page instead.
 * The filter fields categoryId, rankType, statusType, orderType and page are shared by all of
 * these paths. onCategoriesLoaded and onComicPageLoaded apply the replies, save them to the cache,
 * and then onError steps page back after a failure.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentHomeCategoryBinding;
import com.jalvator.comic.databinding.ItemComicList3Binding;
import com.jalvator.comic.databinding.ItemHomeCategoryTagBinding;
import com.jalvator.comic.mvvm.model.bean.Category;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.jalvator.comic.mvvm.model.bean.Page;
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.ComicList3AdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.view.adapter.HomeCategoryTagAdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.viewmode.HomeCategoryViewModelNBEYIUBKJJFD20240403Impl;
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.lib.core.helper.CacheUtils;
import app.common.ui.mvvm.contract.ComicPageLoader;
import app.comic.mvvm.module.contract.HomeCategoryView;
import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.core.ui.util.GsonUtils;
import app.comic.base.mvvm.common.util.StringUtils;

/**
 * ClassDescription:
 * 首页-分类页面
 *
 */
public final class HomeCategoryFragmentBDEEVSDF20240403 extends BaseFragmentBDEEVSDF20240403<FragmentHomeCategoryBinding>
                                              implements HomeCategoryView {

    /**
     * getBindingInflater returns this shared function, which inflates fragment_home_category and
     * binds its views.
     */
    public final Function1<LayoutInflater, FragmentHomeCategoryBinding> bindingInflater = HomeCategoryFragmentBDEEVSDF20240403$9.INSTANCE;

    /**
     * Runs once, on the first getViewModel call. ViewModelProvider scopes the instance to this
     * fragment. The lazy block then sets the view model's context, view, lifecycle owner and
     * repository before returning it.
     */
    public final Lazy viewModel = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            Fragment o = HomeCategoryFragmentBDEEVSDF20240403.this;
            Intrinsics.checkNotNullParameter(o, "o");
            Intrinsics.checkNotNullParameter(HomeCategoryViewModelNBEYIUBKJJFD20240403Impl.class, "c");
            ViewModel model = (new ViewModelProvider(o)).get(HomeCategoryViewModelNBEYIUBKJJFD20240403Impl.class);
            Intrinsics.checkNotNullExpressionValue(model, "ViewModelProvider(o as ViewModelStoreOwner).get(c)");
            BaseViewModelNBEYIUBKJJFD20240403 baseViewModel = (BaseViewModelNBEYIUBKJJFD20240403) model;
            Intrinsics.checkNotNullParameter(o, "o");
            // For this fragment the else branch applies. It stores getContext(), which is null if
            // the fragment is not yet attached.
            if ((Object) o instanceof Activity) {
                baseViewModel.contextRef = new WeakReference<>(((Activity) (Object) o).getBaseContext());
            } else {
                baseViewModel.contextRef = new WeakReference<>(o.getContext());
            }

            baseViewModel.view = o;
            baseViewModel.lifecycleOwner = o;
            baseViewModel.model = baseViewModel.createRepository();
            return (HomeCategoryViewModelNBEYIUBKJJFD20240403Impl) baseViewModel;
        }
    });
    /**
     * Each tag adapter is created on its first access through its getter. Indexes 0 to 3 select
     * the category, rank, status and order rows.
     */
    public final Lazy categoryTagAdapter = LazyKt.lazy(new HomeCategoryFragmentBDEEVSDF20240403$5(0, this));
    public final Lazy rankTagAdapter = LazyKt.lazy(new HomeCategoryFragmentBDEEVSDF20240403$5(1, this));
    public final Lazy statusTagAdapter = LazyKt.lazy(new HomeCategoryFragmentBDEEVSDF20240403$5(2, this));
    public final Lazy orderTagAdapter = LazyKt.lazy(new HomeCategoryFragmentBDEEVSDF20240403$5(3, this));
    public final Lazy comicAdapter = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return new ComicList3AdapterBNELKNVKL20240403(HomeCategoryFragmentBDEEVSDF20240403.this.getHostContext());
        }
    });
    /**
     * Tracks whether cl and tvCheck have been slid to their collapsed offsets. Because it starts
     * true, the first offset change that is not fully collapsed animates both views back to
     * translation 0.
     */
    public boolean isAppBarCollapsed = true;
    /**
     * Null until it is read from the cache or received from the server. Category tag position p
     * maps to element p - 1, because tag 0 is "all".
     */
    public List<Category> categories;
    /**
     * Holds only the most recently received page, not every page shown in the grid.
     */
    public List<Comic> comics;

    /**
     * When true, fl is hidden and initData requests data at once. When false, fl gets status-bar
     * top padding and the first request waits for setUserVisibleHint.
     */
    public boolean isFullScreen;

    /**
     * 0 means all categories. Any other value is the id of the Category chosen in the first tag
     * row.
     */
    public int categoryId;

    /**
     * 是否展开筛选条件
     */
    public boolean isFilterExpanded;

    /**
     * Set from the rank tag position: position 0 gives 0, position 1 gives 2, and position 2 gives
     * 3. The value is sent to the request unchanged.
     */
    public int rankType;

    /**
     * Set from the status tag position: position 0 gives 0, position 1 gives 2, and position 2
     * gives 1.
     */
    public int statusType;

    /**
     * 2 for the default order tag and 1 for the hot tag. Starting at 2 makes initView select order
     * position 0.
     */
    public int orderType = 2;

    /**
     * The 1-based page number most recently requested. It is reset to 1 by loadComics, raised by
     * load-more and lowered again by onError.
     */
    public int page;

    /**
     * Cleared after the first visible hint so that later visibility changes do not request data
     * again.
     */
    public boolean isFirstShow = true;


    public static final int defaultIndex = 0;
    @Override
    public void initView() {
        // Without a context, none of the views or defaults are set up.
        Context context = this.getContext();
        if (context != null) {
            if (!this.isFullScreen) {
                FrameLayout flLayout = ((FragmentHomeCategoryBinding)this.getBinding()).fl;
                Intrinsics.checkNotNullExpressionValue(flLayout, "binding.fl");
                flLayout.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNullExpressionValue(context, "context");
                FrameLayout paddingView = ((FragmentHomeCategoryBinding)this.getBinding()).fl;
                Intrinsics.checkNotNullExpressionValue(paddingView, "binding.fl");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(paddingView, "view");
                int padding = 0;
                int statusBarHeight;
                // 顶部留出状态栏高度
                Intrinsics.checkNotNullParameter(context, "context");
                // Reads the platform's status_bar_height dimension. If that resource is missing,
                // statusBarHeight becomes -1 and is passed to the top padding unchanged.
                int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resId);
                } else {
                    statusBarHeight = -1;
                }

                paddingView.setPadding(padding, statusBarHeight, padding, padding);
            } else {
                FrameLayout hiddenLayout = ((FragmentHomeCategoryBinding)this.getBinding()).fl;
                Intrinsics.checkNotNullExpressionValue(hiddenLayout, "binding.fl");
                hiddenLayout.setVisibility(View.GONE);
            }

            RecyclerView rv1Layout = ((FragmentHomeCategoryBinding)this.getBinding()).rv1;
            Intrinsics.checkNotNullExpressionValue(rv1Layout, "binding.rv1");
            // Tag rows are laid out six per line. Their nested scrolling is turned off and their
            // item animator is cleared, so a change in selection redraws them without animation.
            rv1Layout.setLayoutManager(new GridLayoutManager(this.getContext(), 6));
            RecyclerView rv1Adapter = ((FragmentHomeCategoryBinding)this.getBinding()).rv1;
            Intrinsics.checkNotNullExpressionValue(rv1Adapter, "binding.rv1");
            rv1Adapter.setAdapter(this.getCategoryTagAdapter());
            RecyclerView rv1Nested = ((FragmentHomeCategoryBinding)this.getBinding()).rv1;
            Intrinsics.checkNotNullExpressionValue(rv1Nested, "binding.rv1");
            rv1Nested.setNestedScrollingEnabled(false);
            RecyclerView rv1Animator = ((FragmentHomeCategoryBinding)this.getBinding()).rv1;
            Intrinsics.checkNotNullExpressionValue(rv1Animator, "binding.rv1");
            rv1Animator.setItemAnimator((RecyclerView.ItemAnimator)null);
            // Only "all" is shown until categories arrive. fillCategoryTags later replaces this
            // list.
            List<String> categoryTags = new ArrayList<>();
            categoryTags.add(StringUtils.sanitize(this.getString(R.string.all)));
            this.getCategoryTagAdapter().setItems(categoryTags);
            this.getCategoryTagAdapter().selectPosition(0);
            RecyclerView rv2Layout = ((FragmentHomeCategoryBinding)this.getBinding()).rv2;
            Intrinsics.checkNotNullExpressionValue(rv2Layout, "binding.rv2");
            rv2Layout.setLayoutManager(new GridLayoutManager(context, 6));
            RecyclerView rv2Adapter = ((FragmentHomeCategoryBinding)this.getBinding()).rv2;
            Intrinsics.checkNotNullExpressionValue(rv2Adapter, "binding.rv2");
            rv2Adapter.setAdapter(this.getRankTagAdapter());
            RecyclerView rv2Nested = ((FragmentHomeCategoryBinding)this.getBinding()).rv2;
            Intrinsics.checkNotNullExpressionValue(rv2Nested, "binding.rv2");
            rv2Nested.setNestedScrollingEnabled(false);
            RecyclerView rv2Animator = ((FragmentHomeCategoryBinding)this.getBinding()).rv2;
            Intrinsics.checkNotNullExpressionValue(rv2Animator, "binding.rv2");
            rv2Animator.setItemAnimator((RecyclerView.ItemAnimator)null);
            // The three rank tags line up with the position-to-rankType mapping in the rank
            // listener in initData.
            List<String> rankTags = new ArrayList<>();
            rankTags.add(StringUtils.sanitize(this.getString(R.string.all)));
            rankTags.add(StringUtils.sanitize(this.getString(R.string.rank_tag_1)));
            rankTags.add(StringUtils.sanitize(this.getString(R.string.rank_tag_2)));
            this.getRankTagAdapter().setItems(rankTags);
            this.getRankTagAdapter().selectPosition(0);
            RecyclerView rv3Layout = ((FragmentHomeCategoryBinding)this.getBinding()).rv3;
            Intrinsics.checkNotNullExpressionValue(rv3Layout, "binding.rv3");
            rv3Layout.setLayoutManager(new GridLayoutManager(this.getContext(), 6));
            RecyclerView rv3Adapter = ((FragmentHomeCategoryBinding)this.getBinding()).rv3;
            Intrinsics.checkNotNullExpressionValue(rv3Adapter, "binding.rv3");
            rv3Adapter.setAdapter(this.getStatusTagAdapter());
            RecyclerView rv3Nested = ((FragmentHomeCategoryBinding)this.getBinding()).rv3;
            Intrinsics.checkNotNullExpressionValue(rv3Nested, "binding.rv3");
            rv3Nested.setNestedScrollingEnabled(false);
            RecyclerView rv3Animator = ((FragmentHomeCategoryBinding)this.getBinding()).rv3;
            Intrinsics.checkNotNullExpressionValue(rv3Animator, "binding.rv3");
            rv3Animator.setItemAnimator((RecyclerView.ItemAnimator)null);
            List<String> statusTags = new ArrayList<>();
            statusTags.add(StringUtils.sanitize(this.getString(R.string.all)));
            statusTags.add(StringUtils.sanitize(this.getString(R.string.status_tag_1)));
            statusTags.add(StringUtils.sanitize(this.getString(R.string.status_tag_2)));
            this.getStatusTagAdapter().setItems(statusTags);
            this.getStatusTagAdapter().selectPosition(0);
            RecyclerView rv4Layout = ((FragmentHomeCategoryBinding)this.getBinding()).rv4;
            Intrinsics.checkNotNullExpressionValue(rv4Layout, "binding.rv4");
            rv4Layout.setLayoutManager(new GridLayoutManager(this.getContext(), 6));
            RecyclerView rv4Adapter = ((FragmentHomeCategoryBinding)this.getBinding()).rv4;
            Intrinsics.checkNotNullExpressionValue(rv4Adapter, "binding.rv4");
            rv4Adapter.setAdapter(this.getOrderTagAdapter());
            RecyclerView rv4Nested = ((FragmentHomeCategoryBinding)this.getBinding()).rv4;
            Intrinsics.checkNotNullExpressionValue(rv4Nested, "binding.rv4");
            rv4Nested.setNestedScrollingEnabled(false);
            RecyclerView rv4Animator = ((FragmentHomeCategoryBinding)this.getBinding()).rv4;
            Intrinsics.checkNotNullExpressionValue(rv4Animator, "binding.rv4");
            rv4Animator.setItemAnimator((RecyclerView.ItemAnimator)null);
            List<String> orderTags = new ArrayList<>();
            orderTags.add(StringUtils.sanitize(this.getString(R.string.order_default)));
            orderTags.add(StringUtils.sanitize(this.getString(R.string.order_hot)));
            this.getOrderTagAdapter().setItems(orderTags);
            // An orderType of 1 selects the hot tag at position 1. Any other value, including the
            // default 2, selects position 0.
            int orderPosition;
            if (this.orderType == 1) {
                orderPosition = 1;
            } else {
                orderPosition = 0;
            }

            this.getOrderTagAdapter().selectPosition(orderPosition);
            // Must come after all four adapters have items and a selection, because
            // updateFilterLabel reads items.get(selectedPosition) from each one.
            this.updateFilterLabel();
            RecyclerView rvLayout = ((FragmentHomeCategoryBinding)this.getBinding()).rv;
            Intrinsics.checkNotNullExpressionValue(rvLayout, "binding.rv");
            // Comics are shown three per row.
            rvLayout.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
            RecyclerView rvAdapter = ((FragmentHomeCategoryBinding)this.getBinding()).rv;
            Intrinsics.checkNotNullExpressionValue(rvAdapter, "binding.rv");
            rvAdapter.setAdapter(this.getComicAdapter());
            RecyclerView rvAnimator = ((FragmentHomeCategoryBinding)this.getBinding()).rv;
            Intrinsics.checkNotNullExpressionValue(rvAnimator, "binding.rv");
            rvAnimator.setItemAnimator((RecyclerView.ItemAnimator)null);
            // Resets category, rank and status to "all" and page to 1. orderType is left as it is,
            // so it matches the order tag selected above.
            this.categoryId = 0;
            this.rankType = 0;
            this.statusType = 0;
            this.page = 1;
        }

    }

    @Override
    public void initData() {
        // In full screen there is no visible-hint trigger to wait for, so categories and page 1
        // are requested here.
        if (this.isFullScreen) {
            this.getViewModel().getCategory();
            this.loadComics();
        }

        // The tap first moves the selection and refreshes the label, then sets categoryId. For
        // example, position 3 reads categories.get(2).getId(). checkNotNull throws if categories
        // is null. loadComics then requests page 1 with the new filter.
        this.getCategoryTagAdapter().onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object binding, Object data, int position) {
                String tag = (String)data;
                Intrinsics.checkNotNullParameter((ItemHomeCategoryTagBinding) binding, "binding");
                Intrinsics.checkNotNullParameter(tag, "data");
                HomeCategoryFragmentBDEEVSDF20240403.this.getCategoryTagAdapter().selectPosition(position);
                HomeCategoryFragmentBDEEVSDF20240403.this.updateFilterLabel();
                if (position == 0) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.categoryId = 0;
                } else {
                    List<Category> list = HomeCategoryFragmentBDEEVSDF20240403.this.categories;
                    Intrinsics.checkNotNull(list);
                    HomeCategoryFragmentBDEEVSDF20240403.this.categoryId = list.get(position - 1).getId();
                }
                HomeCategoryFragmentBDEEVSDF20240403.this.loadComics();
            }
        };
        // Maps rank tag positions 0, 1 and 2 to rankType 0, 2 and 3. Any other position leaves
        // rankType unchanged.
        this.getRankTagAdapter().onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object binding, Object data, int position) {
                String tag = (String)data;
                Intrinsics.checkNotNullParameter((ItemHomeCategoryTagBinding) binding, "binding");
                Intrinsics.checkNotNullParameter(tag, "data");
                HomeCategoryFragmentBDEEVSDF20240403.this.getRankTagAdapter().selectPosition(position);
                HomeCategoryFragmentBDEEVSDF20240403.this.updateFilterLabel();
                if (position == 0) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.rankType = 0;
                } else if (position == 1) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.rankType = 2;
                } else if (position == 2) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.rankType = 3;
                }
                HomeCategoryFragmentBDEEVSDF20240403.this.loadComics();
            }

        };
        // Maps status tag positions 0, 1 and 2 to statusType 0, 2 and 1. The order differs from
        // the rank mapping.
        this.getStatusTagAdapter().onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object binding, Object data, int position) {
                String tag = (String)data;
                Intrinsics.checkNotNullParameter((ItemHomeCategoryTagBinding) binding, "binding");
                Intrinsics.checkNotNullParameter(tag, "data");
                HomeCategoryFragmentBDEEVSDF20240403.this.getStatusTagAdapter().selectPosition(position);
                HomeCategoryFragmentBDEEVSDF20240403.this.updateFilterLabel();
                if (position == 0) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.statusType = 0;
                } else if (position == 1) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.statusType = 2;
                } else if (position == 2) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.statusType = 1;
                }
                HomeCategoryFragmentBDEEVSDF20240403.this.loadComics();
            }
        };
        // Position 0 sets orderType to 2 and position 1 sets it to 1, the reverse of how initView
        // picks the position from orderType.
        this.getOrderTagAdapter().onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object binding, Object data, int position) {
                String tag = (String)data;
                Intrinsics.checkNotNullParameter((ItemHomeCategoryTagBinding) binding, "binding");
                Intrinsics.checkNotNullParameter(tag, "data");
                HomeCategoryFragmentBDEEVSDF20240403.this.getOrderTagAdapter().selectPosition(position);
                HomeCategoryFragmentBDEEVSDF20240403.this.updateFilterLabel();
                if (position == 0) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.orderType = 2;
                } else if (position == 1) {
                    HomeCategoryFragmentBDEEVSDF20240403.this.orderType = 1;
                }
                HomeCategoryFragmentBDEEVSDF20240403.this.loadComics();
            }
        };
        ((FragmentHomeCategoryBinding)this.getBinding()).appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
                int totalHeight = appBarLayout.getHeight();
                ViewGroup clView = ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).cl;
                Intrinsics.checkNotNullExpressionValue(clView, "binding.cl");
                // The app bar counts as collapsed when it has scrolled up by its height minus cl's
                // height. For example, with a 600 px app bar and a 150 px cl, an offset of -450
                // matches. The flag ensures each animation runs once per change of state, not on
                // every offset callback.
                if (totalHeight - clView.getHeight() == Math.abs(i)) {
                    if (!HomeCategoryFragmentBDEEVSDF20240403.this.isAppBarCollapsed) {
                        ViewPropertyAnimator animator = ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).cl.animate();
                        clView = ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).cl;
                        Intrinsics.checkNotNullExpressionValue(clView, "binding.cl");
                        animator.translationY((float)(-clView.getHeight())).start();
                        animator = ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).tvCheck.animate();
                        TextView checkView = ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).tvCheck;
                        Intrinsics.checkNotNullExpressionValue(checkView, "binding.tvCheck");
                        animator.translationY((float)(-checkView.getHeight())).start();
                        HomeCategoryFragmentBDEEVSDF20240403.this.isAppBarCollapsed = true;
                    }
                } else if (HomeCategoryFragmentBDEEVSDF20240403.this.isAppBarCollapsed) {
                    ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).cl.animate().translationY(0.0F).start();
                    ((FragmentHomeCategoryBinding)HomeCategoryFragmentBDEEVSDF20240403.this.getBinding()).tvCheck.animate().translationY(0.0F).start();
                    HomeCategoryFragmentBDEEVSDF20240403.this.isAppBarCollapsed = false;
                }

            }
        }));
        ((FragmentHomeCategoryBinding)this.getBinding()).sl.setRefreshEnabled(true);
        ((FragmentHomeCategoryBinding)this.getBinding()).sl.setLoadMoreEnabled(true);
        ((FragmentHomeCategoryBinding)this.getBinding()).sl.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
            // A pull-to-refresh reloads page 1 with the current filters, and the reply replaces
            // the grid.
            @Override
            public void onRefresh() {
                HomeCategoryFragmentBDEEVSDF20240403.this.loadComics();
            }

            // page is raised before the request, so onComicPageLoaded sees page > 1 and appends.
            // If the request fails, onError lowers page again.
            @Override
            public void onLoadMore() {
                HomeCategoryFragmentBDEEVSDF20240403 fragment = HomeCategoryFragmentBDEEVSDF20240403.this;
                fragment.page += 1;
                ComicPageLoader loader = fragment.getViewModel();
                int selectedCategory = fragment.categoryId;
                int selectedRank = fragment.rankType;
                int selectedStatus = fragment.statusType;
                int selectedOrder = fragment.orderType;
                int nextPage = fragment.page;
                UserSession session = UserSession.INSTANCE;
                // Every request asks for 30 comics per page with the current filter values.
                loader.getCategoryDetails(selectedCategory, selectedRank, selectedStatus, selectedOrder, nextPage, 30);
            }
        });
        ((FragmentHomeCategoryBinding)this.getBinding()).llFilter.setOnClickListener((View.OnClickListener)this);
        ((FragmentHomeCategoryBinding)this.getBinding()).tvCheck.setOnClickListener((View.OnClickListener)this);
        // Tapping a comic opens the details screen and passes the comic's id in the Bundle under
        // the key "id".
        this.getComicAdapter().onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object binding, Object data, int position) {
                Comic comic = (Comic)data;
                Intrinsics.checkNotNullParameter((ItemComicList3Binding) binding, "binding");
                Intrinsics.checkNotNullParameter(comic, "data");
                Bundle bundle = new Bundle();
                bundle.putString("id", comic.getId());
                ActivityNavigator.INSTANCE.startActivity(ComicDetailsActivityOEMMCLEWFN20240403.class, bundle);
            }
        };
        // 先显示缓存的分类和漫画列表
        Context context = this.getContext();
        // The cache keys combine this class with "category" or "comicList". onCategoriesLoaded and
        // onComicPageLoaded write under the same keys.
        List cachedComics = null;
        List cachedCategories;
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            cachedCategories = CacheUtils.readList(context,
                    CacheUtils.buildKey(HomeCategoryFragmentBDEEVSDF20240403.class, new StringBuilder(), "category"),
                    new TypeToken<List<? extends Category>>() {
                    });
        } else {
            cachedCategories = null;
        }

        // If the cache is empty, categories becomes null and fillCategoryTags does nothing, so the
        // "all" tag from initView stays.
        this.categories = cachedCategories;
        this.fillCategoryTags();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            // The comic cache is read with the activity as context, while the category cache used
            // the fragment's context.
            cachedComics = CacheUtils.readList(activity,
                    CacheUtils.buildKey(HomeCategoryFragmentBDEEVSDF20240403.class, new StringBuilder(), "comicList"),
                    new TypeToken<List<? extends Comic>>() {
                    });
        }

        this.comics = cachedComics;
        // Only a non-empty cached list fills the grid. A null or empty cache leaves the grid as it
        // was.
        if (!(cachedComics == null || cachedComics.isEmpty())) {
            ComicList3AdapterBNELKNVKL20240403 adapter = this.getComicAdapter();
            List<Comic> list = this.comics;
            Intrinsics.checkNotNull(list);
            adapter.setItems(list);
        }

    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.llFilter) {
            boolean expanded;
            if (this.isFilterExpanded) {
                LinearLayout filterLayout = ((FragmentHomeCategoryBinding)this.getBinding()).ll;
                Intrinsics.checkNotNullExpressionValue(filterLayout, "binding.ll");
                filterLayout.setVisibility(View.GONE);
                ((FragmentHomeCategoryBinding)this.getBinding()).iv.setImageResource(R.mipmap.ic_filter_arrow_down);
                expanded = false;
            } else {
                LinearLayout filterLayout = ((FragmentHomeCategoryBinding)this.getBinding()).ll;
                Intrinsics.checkNotNullExpressionValue(filterLayout, "binding.ll");
                filterLayout.setVisibility(View.VISIBLE);
                ((FragmentHomeCategoryBinding)this.getBinding()).iv.setImageResource(R.mipmap.ic_filter_arrow_up);
                expanded = true;
            }

            // Stores the new state so the next tap reverses it.
            this.isFilterExpanded = expanded;
        } else if (id == R.id.tv_check) {
            ((FragmentHomeCategoryBinding)this.getBinding()).appBarLayout.setExpanded(true);
        }

    }

    /**
     * Resets page to 1 before building the request, so onComicPageLoaded replaces the grid instead
     * of appending to it.
     */
    public final void loadComics() {
        this.page = 1;
        ComicPageLoader loader = this.getViewModel();
        int selectedCategory = this.categoryId;
        int selectedRank = this.rankType;
        int selectedStatus = this.statusType;
        int selectedOrder = this.orderType;
        int firstPage = this.page;
        UserSession session = UserSession.INSTANCE;
        loader.getCategoryDetails(selectedCategory, selectedRank, selectedStatus, selectedOrder, firstPage, 30);
    }

    @Override
    public void onCategoriesLoaded(Bean<List<Category>> categories) {
        Intrinsics.checkNotNullParameter(categories, "bean");
        if (categories.getCode() == 200 && categories.getData() != null) {
            this.categories = categories.getData();
            this.fillCategoryTags();
            Context context = this.getContext();
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "it");
                // 缓存分类列表
                String key = CacheUtils.buildKey(HomeCategoryFragmentBDEEVSDF20240403.class, new StringBuilder(), "category");
                List<Category> list = this.categories;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(key, "title");
                String json = GsonUtils.INSTANCE.toJson(list);
                // If serialization returns null, nothing is written and the previous cache is
                // kept.
                if (json != null) {
                    CacheUtils.saveCache(context, "context", key, "title", json, "content", key, 0, key, json);
                }
            }
        }

    }

    @Override
    public Function1<LayoutInflater, FragmentHomeCategoryBinding> getBindingInflater() {
        return bindingInflater;
    }

    /**
     * No message is shown; a failed page is asked for again by the next load-more.
     */
    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // On page 1 the value stays at 1. For example, if load-more raised page to 3 and that
        // request failed, page drops back to 2, so the next load-more asks for page 3 again.
        if (this.page > 1) {
            this.page -= 1;
        }
    }

    /**
     * Each of these getters creates its adapter on the first call and returns the same instance
     * afterwards.
     */
    public final HomeCategoryTagAdapterBNELKNVKL20240403 getCategoryTagAdapter() {
        return (HomeCategoryTagAdapterBNELKNVKL20240403)this.categoryTagAdapter.getValue();
    }

    public final HomeCategoryTagAdapterBNELKNVKL20240403 getRankTagAdapter() {
        return (HomeCategoryTagAdapterBNELKNVKL20240403)this.rankTagAdapter.getValue();
    }

    public final HomeCategoryTagAdapterBNELKNVKL20240403 getStatusTagAdapter() {
        return (HomeCategoryTagAdapterBNELKNVKL20240403)this.statusTagAdapter.getValue();
    }

    public final HomeCategoryTagAdapterBNELKNVKL20240403 getOrderTagAdapter() {
        return (HomeCategoryTagAdapterBNELKNVKL20240403)this.orderTagAdapter.getValue();
    }

    public final ComicList3AdapterBNELKNVKL20240403 getComicAdapter() {
        return (ComicList3AdapterBNELKNVKL20240403)this.comicAdapter.getValue();
    }

    /**
     * A failed response changes nothing. An empty list empties the grid on page 1 and changes
     * nothing else.
     */
    @Override
    public void onComicPageLoaded(Bean<Page> comics) {
        Intrinsics.checkNotNullParameter(comics, "bean");
        if (comics.getCode() == 200 && comics.getData() != null) {
            Page data = comics.getData();
            Intrinsics.checkNotNull(data);
            List list = data.getList();
            boolean isEmpty;
            // A null list and an empty list are both treated as empty.
            if (list != null && !list.isEmpty()) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            if (!isEmpty) {
                Page pageData = comics.getData();
                Intrinsics.checkNotNull(pageData);
                List<Comic> pageComics = pageData.getList();
                // comics is overwritten with just this page's list.
                this.comics = pageComics;
                // Uses the fragment's current page, not anything in the reply. Page 1 replaces the
                // grid and is cached. Later pages are appended to it.
                if (this.page == 1) {
                    if (pageComics != null) {
                        this.getComicAdapter().setItems(pageComics);
                    }

                    Context context = this.getContext();
                    if (context != null) {
                        Intrinsics.checkNotNullExpressionValue(context, "it");
                        // 缓存第一页漫画列表
                        String key = CacheUtils.buildKey(HomeCategoryFragmentBDEEVSDF20240403.class, new StringBuilder(), "comicList");
                        List<Comic> cached = this.comics;
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intrinsics.checkNotNullParameter(key, "title");
                        String json = GsonUtils.INSTANCE.toJson(cached);
                        if (json != null) {
                            CacheUtils.saveCache(context, "context", key, "title", json, "content", key, 0, key, json);
                        }
                    }
                } else if (pageComics != null) {
                    this.getComicAdapter().addItems(pageComics);
                }
            } else if (this.page == 1) {
                this.getComicAdapter().setItems(new ArrayList<>());
            }
        }

    }

    public final void fillCategoryTags() {
        // Builds the tag list as "all" followed by each category name. For example, categories
        // named A and B give "all", A, B. A category with a null name gets no tag. Selection is
        // reset to position 0.
        if (this.categories != null) {
            List<String> tags = new ArrayList<>();
            String allText = this.getString(R.string.all);
            String firstTag;
            if (allText == null) {
                firstTag = "";
            } else {
                // Here the "all" text has its line endings normalized, while initView sanitizes
                // the same text instead.
                firstTag = StringUtils.normalizeNewlines(allText, "lf");
            }

            tags.add(firstTag);
            List<Category> list = this.categories;
            Intrinsics.checkNotNull(list);
            for (Category category : list) {
                String name = category.getName();
                if (name != null) {
                    tags.add(name);
                }
            }

            this.getCategoryTagAdapter().setItems(tags);
            this.getCategoryTagAdapter().selectPosition(0);
        }

    }

    public final void updateFilterLabel() {
        // Joins the non-"all" category, rank and status tags with two spaces, then always appends
        // the order tag, even at position 0. For example, category tag X, rank "all", status tag Y
        // and order tag Z give "X  Y  Z". The result is shown in tvCheck.
        StringBuilder label = new StringBuilder();
        if (this.getCategoryTagAdapter().selectedPosition != 0) {
            label.append(this.getCategoryTagAdapter().items.get(this.getCategoryTagAdapter().selectedPosition));
        }

        if (this.getRankTagAdapter().selectedPosition != 0) {
            if (!Intrinsics.areEqual(label.toString(), "")) {
                label.append("  ");
            }

            label.append(this.getRankTagAdapter().items.get(this.getRankTagAdapter().selectedPosition));
        }

        if (this.getStatusTagAdapter().selectedPosition != 0) {
            if (!Intrinsics.areEqual(label.toString(), "")) {
                label.append("  ");
            }

            label.append(this.getStatusTagAdapter().items.get(this.getStatusTagAdapter().selectedPosition));
        }

        // A separator is added only if an earlier tag was appended, so the label never starts with
        // spaces.
        if (!Intrinsics.areEqual(label.toString(), "")) {
            label.append("  ");
        }

        label.append(this.getOrderTagAdapter().items.get(this.getOrderTagAdapter().selectedPosition));
        ((FragmentHomeCategoryBinding)this.getBinding()).tvCheck.setText(label.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isFirstShow && isVisibleToUser) {
            this.getViewModel().getCategory();
            this.loadComics();
            this.isFirstShow = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The first call creates the view model through the lazy block above. The ComicPageLoader view
     * provides getCategory and getCategoryDetails.
     */
    public final ComicPageLoader getViewModel() {
        return (ComicPageLoader)this.viewModel.getValue();
    }

}
