/*
 * Shows the shelf collection as a three-column grid with paging, pull-to-refresh, an edit mode for
 * selecting and deleting entries, a recommendation grid when the shelf is empty, and an ad banner.
 * initView creates the view models and adapters and loads the first page when a session token
 * exists. initData then wires listeners, applies the cached first page and requests ads; it uses
 * the adapters from initView, so initView must run first. Results return through onPageLoaded,
 * onDeleteResult, showLikes and onAdsLoaded. The adapter's checkedStates list is the shared
 * selection state, from which updateCheckAllState and updateDeleteButton recompute allChecked and
 * hasSelection after each change.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.FragmentShelfCollectionBinding;
import com.jalvator.comic.mvvm.model.bean.AD;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.jalvator.comic.mvvm.model.bean.Page;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.ComicList3AdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.view.adapter.ShelfCollectionAdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.viewmode.AdvertisementContractImpl;
import com.jalvator.comic.mvvm.viewmode.ComicLikeViewModelImpl;
import com.jalvator.comic.mvvm.viewmode.ShelfCollectionViewModelImpl;
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.base.FastDialogFragment;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.banner.Banner;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import coil.ImageLoader;
import coil.request.ImageRequest;

import app.base.common.session.UserSession;
import app.comic.mvvm.core.contract.AdvertisementContract;
import app.comic.core.ui.contract.ComicLikeView;
import app.comic.core.mvvm.contract.ComicLikeViewModel;
import app.comic.mvvm.core.contract.AdsLoadListener;
import app.comic.core.ui.contract.ShelfCollectionView;
import app.comic.core.ui.contract.ShelfCollectionViewModel;
import app.comic.core.ui.view.callback.DeleteSelectedCallback;
import app.comic.core.ui.view.dialog.confirm.DeleteDialogConfig;
import app.comic.core.ui.view.dialog.confirm.DeleteDialogListener;
import com.app.common.module.comic.listener.SelectionListener;
import app.comic.core.ui.view.util.AdClickHandler;
import app.comic.base.mvvm.common.util.StringUtils;
import com.reader.comic.ui.view.utils.ToastUtil;
import app.ext.ui.binding.ViewBindingUtils;
import common.ui.base.banner.loader.BannerImageLoader;
import app.tools.base.event.Event;
import app.core.ui.util.ActivityNavigator;
import app.lib.core.helper.CacheUtils;
import app.core.ui.util.GsonUtils;
import app.tools.core.viewmodel.ViewModelCreator;
import shared.ktx.ext.functions.ViewModelLazies;

/**
 * Acts as ShelfCollectionView, ComicLikeView and AdsLoadListener; onPageLoaded, onDeleteResult,
 * showLikes and onAdsLoaded are its callbacks for those roles.
 */
public final class ShelfCollectionFragmentBDEEVSDF20240403 extends BaseFragmentBDEEVSDF20240403<FragmentShelfCollectionBinding> implements ShelfCollectionView, ComicLikeView, AdsLoadListener {

    // 是否存在被选中的项，控制删除按钮是否可用
    public boolean hasSelection = false;
    // 全选状态标识
    public boolean allChecked = false;

    /**
     * Assigned in initView and used without null checks in loadFirstPage, onLoadMore and
     * updateEmptyView.
     */
    public ShelfCollectionViewModel viewModel;
    public ComicLikeViewModel likeViewModel;
    public AdvertisementContract advertisementViewModel;

    /**
     * onDeleteResult treats items and checkedStates as index-aligned: flag i marks item i, and
     * both are removed together.
     */
    public ShelfCollectionAdapterBNELKNVKL20240403 adapter;
    public ComicList3AdapterBNELKNVKL20240403 likeAdapter;
    // 当前页码
    public int pageNo;

    /**
     * The latest user from the session LiveData; null switches the empty view to the signed-out
     * text and image.
     */
    public UserInfo userInfo;

    /**
     * Holds the first page only, either read from the per-user cache in initData or replaced by a
     * fresh page-1 reply; later pages go straight to the adapter.
     */
    public List<Comic> comicList;

    /**
     * Optional; when set, it is told after every page reply and after each successful delete.
     */
    public SelectionListener selectionListener;

    public final Function1<LayoutInflater, FragmentShelfCollectionBinding> bindingInflater = ShelfCollectionBindingInflater.INSTANCE;


    public static final int PAGE_SIZE_UNUSED = 0;

    @Override
    public Function1<LayoutInflater, FragmentShelfCollectionBinding> getBindingInflater() {   // viewBinding 填充虚拟方法的实现
        return this.bindingInflater;
    }

    @Override
    public void initView() {

        if (getContext()==null)return;
        Context context = getContext();

        // The fragment is the lifecycle owner, so updates stop with its lifecycle. The cast
        // assumes the LiveData carries Bean<UserInfo>.
        UserSession.userLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Bean<UserInfo> userInfoBean = (Bean<UserInfo>) o;

                ShelfCollectionFragmentBDEEVSDF20240403.this.userInfo = userInfoBean.getData();
                // A non-null user gets the empty-shelf prompt and image, and a null user gets the
                // signed-out pair. Both texts go through StringUtils.getStringFromRecourse with
                // "lf".
                if (ShelfCollectionFragmentBDEEVSDF20240403.this.userInfo != null) {
                    ShelfCollectionFragmentBDEEVSDF20240403.this.getBinding().tvNull.setText(getString(R.string.shelf_null) != null ? StringUtils.getStringFromRecourse(getString(R.string.shelf_null), "lf") : "");
                    ShelfCollectionFragmentBDEEVSDF20240403.this.getBinding().ivNull.setImageResource(R.mipmap.ic_shelf_null);
                } else {
                    ShelfCollectionFragmentBDEEVSDF20240403.this.getBinding().tvNull.setText(getString(R.string.shelf_null_logout) != null ? StringUtils.getStringFromRecourse(getString(R.string.shelf_null_logout), "lf") : "");
                    ShelfCollectionFragmentBDEEVSDF20240403.this.getBinding().ivNull.setImageResource(R.mipmap.ic_shelf_null_logout);

                }
            }
        });

        this.viewModel = ViewModelCreator.create(this, ShelfCollectionViewModelImpl.class);
        this.likeViewModel = ViewModelCreator.create(this, ComicLikeViewModelImpl.class);
        this.advertisementViewModel = ViewModelCreator.create(this, AdvertisementContractImpl.class);
        // ------------------------------------------------------------------------------------------------------------
        this.adapter = new ShelfCollectionAdapterBNELKNVKL20240403(context);   // 书架适配器初始化
        // The item animator is removed, so the notifyItemRemoved calls in onDeleteResult update
        // rows without animation.
        this.getBinding().rv.setLayoutManager(new GridLayoutManager(context, 3));   // 布局管理器设置
        this.getBinding().rv.setAdapter(this.adapter);
        this.getBinding().rv.setItemAnimator(null);
        // -----------------------------------------------------------------------------------------------------------
        this.likeAdapter = new ComicList3AdapterBNELKNVKL20240403(context);
        this.getBinding().rvLike.setLayoutManager(new GridLayoutManager(context, 3));   // 布局管理器设置
        this.getBinding().rvLike.setAdapter(this.likeAdapter);
        // Nested scrolling is turned off here, so this grid does not take nested scroll events
        // itself.
        this.getBinding().rvLike.setNestedScrollingEnabled(false);
        // --------------------------------------------------------------------------------------------------------------

        if (UserSession.INSTANCE.getToken() != null) {
            this.loadFirstPage();
        }
    }

    // 设置监听、读取缓存并加载广告
    @Override
    public void initData() {
        // -------------------加载更多和刷新设置-----------------------------
        this.getBinding().springLayout.setRefreshEnabled(true);
        this.getBinding().springLayout.setLoadMoreEnabled(true);
        // Refresh restarts at page 1; load-more asks for the next page. Both use a page size of
        // 30.
        this.getBinding().springLayout.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                ShelfCollectionFragmentBDEEVSDF20240403.this.loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: with pageNo at 1, page 2 is requested, and onPageLoaded then sees
                // pageNo other than 1 and appends the result.
                int page = ++pageNo;
                viewModel.loadFollowsPage(page, 30);
            }
        });
        // -------------------------adapter的onitemclicklistener-----------------------------------
        this.adapter.onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object binding, Object data, int position) {
                updateCheckAllState();
                updateDeleteButton();
            }
        };

        // Opens the details screen, passing the comic's id under the key "id".
        this.likeAdapter.onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object binding, Object data, int position) {
                Comic comic = (Comic) data;
                Bundle bundle = new Bundle();
                bundle.putString("id", comic.getId());
                ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403.class, bundle);
            }
        };

        // Both buttons route to onClick, which switches on the view ID.
        this.getBinding().llCheckAll.setOnClickListener(this);
        this.getBinding().llDelete.setOnClickListener(this);

        Context context = getContext();
        if (context != null) {
            // The key is the class name plus the current uid, so each user has a separate cache;
            // onPageLoaded saves and clears under the same key.
            this.comicList = CacheUtils.read(context, ShelfCollectionFragmentBDEEVSDF20240403.class.getName() + UserSession.uid, new TypeToken<List<Comic>>(){});
        }

        // A missing or empty cache leaves the adapter as it is.
        if (this.comicList != null && !this.comicList.isEmpty()) {
            this.adapter.setItems(this.comicList);
        }
        // Runs even without a cache, so an empty start shows the empty view and requests likes.
        updateEmptyView();
        if (this.advertisementViewModel != null) {
            // Ads are requested after the cache is applied. onAdsLoaded picks a banner from the
            // adapter item count at the time the ads arrive.
            this.advertisementViewModel.loadAds("15");
        }
    }

    /**
     * allChecked becomes true only when the adapter has items and no flag is false; an empty shelf
     * counts as not all checked. For example, flags [true, false, true] stop at the second flag
     * and show the select-all label.
     */
    public final void updateCheckAllState() {
        // 修改全选按钮状态
        if (this.adapter.getItemCount() == 0) {
            getBinding().tvCheckAll.setText(StringUtils.getStringFromRecourse(getString(R.string.select_all), "lf"));
            getBinding().ivCheckAll.setImageResource(R.mipmap.ic_check_all_off);
            allChecked = false;
        } else {
            for (Boolean checked : this.adapter.checkedStates) {
                if (!checked) {
                    getBinding().tvCheckAll.setText(StringUtils.getStringFromRecourse(getString(R.string.select_all), "lf"));
                    getBinding().ivCheckAll.setImageResource(R.mipmap.ic_check_all_off);
                    allChecked = false;
                    return;  // 当adapter中存在未被选择的项时，退出这个方法不再执行
                }
            }
            // 当adapter中所有项都被选中时，执行如下语句
            getBinding().tvCheckAll.setText(StringUtils.getStringFromRecourse(getString(R.string.unselect_all), "lf"));
            getBinding().ivCheckAll.setImageResource(R.mipmap.ic_check_all_on);
            allChecked = true;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_all: {   // 全选 / 取消全选
                // Toggles from allChecked, which must be current. With two of three flags checked,
                // allChecked is false, so the click checks all three.
                boolean checked = !this.allChecked;
                int size = this.adapter.checkedStates.size();
                for (int i = 0; i < size; i++) {
                    this.adapter.checkedStates.set(i, checked);
                }
                // A whole-list refresh is used because every row's check mark may change.
                this.adapter.notifyDataSetChanged();
                updateCheckAllState();
                updateDeleteButton();
            }
            break;
            case R.id.ll_delete:
                // Delete does nothing unless updateDeleteButton last found a checked flag, and the
                // dialog is shown only while an activity is attached.
                if (this.hasSelection) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // The callback wraps this fragment, and the dialog's listener receives
                        // both the dialog and the callback.
                        DeleteSelectedCallback callback = new DeleteSelectedCallback(this);
                        FastDialogFragment deleteDialog = ViewModelLazies.createDialog(DeleteDialogConfig.INSTANCE);
                        deleteDialog.setDialogListener(new DeleteDialogListener(deleteDialog, callback));
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        deleteDialog.show(fragmentManager);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches views. Code 107 empties the shelf locally
     * without a request; 103, 108 and 109 reload from page 1; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // 事件总线传递事件
    @Override
    public void onEvent(Event<Object> event) {
        switch (event.code) {  // 事件码
            case 107: {
                this.adapter.clearItems();
                updateEmptyView();
            }
            break;
            case 103:
            case 108:
            case 109:
                this.loadFirstPage();
                break;
            default:
                break;
        }

    }

    /**
     * A non-empty page 1 replaces the list and is saved under the per-user key; a non-empty later
     * page is appended. An empty page 1 with code 200 clears the adapter and the preferences file
     * named by that key. A non-200 reply or an empty later page changes no items, but the empty
     * view and listener are still updated.
     */
    @Override
    public void onPageLoaded(Bean<Page> bean) {  // 分页数据加载回调
        if (bean.getCode() == 200 && bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {

            if (this.pageNo == 1) {
                this.comicList = bean.getData().getList();
                if (this.comicList != null) {
                    this.adapter.setItems(this.comicList);
                }

                Context context = getContext();
                if (context != null) {
                    String key = ShelfCollectionFragmentBDEEVSDF20240403.class.getName() + UserSession.uid;
                    String json = GsonUtils.toJson(this.comicList);
                    if (json != null) {
                        // Saved only when serialization produced a string, using the same
                        // class-name-plus-uid key that initData reads.
                        ViewBindingUtils.putString(context, "context", key, "title", json, "content", key, 0, key, json);
                    }
                }

            } else {
                this.adapter.addItems(bean.getData().getList());
            }

        } else if (this.pageNo == 1 && bean.getCode() == 200) {
            this.adapter.clearItems();
            Context context = getContext();
            if (context != null) {
                String key = ShelfCollectionFragmentBDEEVSDF20240403.class.getName() + UserSession.uid;
                // Mode 0 is MODE_PRIVATE; clear followed by apply empties that file and writes it
                // asynchronously.
                SharedPreferences.Editor editor = context.getSharedPreferences(key, 0).edit();
                editor.clear();
                editor.apply();
            }
        }
        updateEmptyView();
        if (this.selectionListener != null) {
            this.selectionListener.onDataChanged();
        }
    }

    // 处理删除完成的情况
    @Override
    public void onDeleteResult(Bean<String> bean) {
        if (bean.getCode() == 200) {
            int size = this.adapter.checkedStates.size();
            // Walks backwards so each removal does not shift indexes still to visit. For example,
            // flags [true, false, true] remove index 2, then index 0, leaving the unchecked item
            // at index 0.
            while (--size >= 0) {
                if (this.adapter.checkedStates.get(size)) {
                    this.adapter.items.remove(size);
                    this.adapter.notifyItemRemoved(size);
                    // Rebinds the rows after the removed one, whose positions have moved down by
                    // one.
                    this.adapter.notifyItemRangeChanged(size, this.adapter.getItemCount() - size);
                    // The flag is removed together with its item to keep both lists the same
                    // length.
                    this.adapter.checkedStates.remove(size);
                }
            }
            updateEmptyView();
            updateCheckAllState();
            updateDeleteButton();

            Context context = getContext();
            if (context != null) {
                ToastUtil.show(context, (getString(R.string.delete_succeed) != null) ? StringUtils.getStringFromRecourse(getString(R.string.delete_succeed), "lf") : "");
            }
            // Leaves edit mode once nothing is left, which hides the bottom bar and re-enables
            // refresh and load-more.
            if (this.adapter.getItemCount() == 0) {
                this.setEditMode(false);
            }

            if (this.selectionListener != null) {
                this.selectionListener.onDataChanged();
            }

        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    /**
     * Each time the shelf is found empty, likes are requested again; showLikes then fills the
     * likes grid and reveals llLike.
     */
    public final void updateEmptyView() {
        if (this.adapter.getItemCount() == 0) {
            this.likeViewModel.loadLikes();
            FrameLayout emptyView = this.getBinding().nsvNull;
            emptyView.setVisibility(View.VISIBLE);
        } else {
            FrameLayout emptyView = this.getBinding().nsvNull;
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a context, it returns before touching hasSelection, so the previous value stays.
     */
    public final void updateDeleteButton() {
        if (getContext() == null) return;
        Context context = getContext();
        // The first checked flag enables delete; with no flags checked, or no flags at all, the
        // button turns grey.
        for (boolean checked : this.adapter.checkedStates) {
            if (checked) {
                FragmentShelfCollectionBinding binding = this.getBinding();
                binding.tvDelete.setTextColor(ContextCompat.getColor(context, R.color.delete_enabled));
                this.getBinding().ivDelete.setImageResource(R.mipmap.ic_delete_on);
                this.hasSelection = true;
                return;
            }
        }

        FragmentShelfCollectionBinding binding = this.getBinding();
        binding.tvDelete.setTextColor(ContextCompat.getColor(context, R.color.text_gray_disabled));
        this.getBinding().ivDelete.setImageResource(R.mipmap.ic_delete_off);
        this.hasSelection = false;
    }

    @Override
    public void showLikes(Bean<List<Comic>> bean) {
        // On a non-200 reply or null data, the likes section keeps its current contents and
        // visibility.
        if (bean.getCode() == 200 && bean.getData() != null) {
            this.likeAdapter.setItems((List)bean.getData());
            LinearLayout linear = this.getBinding().llLike;
            linear.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void onAdsLoaded(Bean<List<AD>> bean) {  // 广告加载完成，设置 Banner
        if (bean.getCode() == 200 && bean.getData() != null) {
            // This list is modified in place below, so ads and icons end up with the same length
            // and order.
            List<AD> ads = (List<AD>)bean.getData();
            List<String> icons = new ArrayList();
            Iterator<AD> iterator = ads.iterator();

            while(iterator.hasNext()) {
                AD ad = iterator.next();
                String icon = ad.getIcon();
                // Ads with a null icon are dropped, so banner positions index the same ads.
                if (icon != null) {
                    icons.add(icon);
                } else {
                    iterator.remove();
                }
            }

            // The banner is chosen by the item count when the ads arrive. With items, bAd in cvAd
            // is filled and cvAdNull is hidden; with none, bAdNull in cvAdNull is filled and cvAd
            // is hidden.
            if (this.adapter.getItemCount() > 0) {
                Banner adBanner = this.getBinding().bAd;
                this.setupBanner(icons, ads, adBanner);
                FrameLayout adCard = this.getBinding().cvAd;
                adCard.setVisibility(View.VISIBLE);
                FrameLayout adNullCard = this.getBinding().cvAdNull;
                adNullCard.setVisibility(View.GONE);
            } else {
                Banner adNullBanner = this.getBinding().bAdNull;
                this.setupBanner(icons, ads, adNullBanner);
                FrameLayout adCard = this.getBinding().cvAd;
                adCard.setVisibility(View.GONE);
                FrameLayout adNullCard = this.getBinding().cvAdNull;
                adNullCard.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * icons and ads must match by position, because a banner click at position n opens ads.get(n).
     */
    public final void setupBanner(List<String> icons, final List<AD> ads, Banner banner) {
        banner.setImageLoader(new BannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is one of the icon URL strings passed to setImages, loaded through a Coil
                // ImageRequest.
                String url = path.toString();
                ImageLoader imageLoader = ViewBindingUtils.imageLoader(imageView, "context");
                ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext());
                request.data(url);
                ViewBindingUtils.enqueue(request, imageView, imageLoader);
            }
        });
        banner.setOnItemClickListener(new Banner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AdClickHandler.INSTANCE.onAdClick(ads.get(position));
            }
        });
        // Timing and the image loader are set before setImages and start.
        banner.setDuration(3500L);
        banner.setSpeed(800);
        banner.setImages(icons);
        banner.start();
    }

    /**
     * Edit mode shows the bottom bar and turns off refresh and load-more; leaving it also sets
     * every checked flag to false before the final redraw.
     */
    public final void setEditMode(boolean editMode) {  // 主要目的是控制ui
        this.updateCheckAllState();
        this.updateDeleteButton();
        LinearLayout bottomLayout;
        if (editMode) {
            bottomLayout = this.getBinding().llBottom;
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout = this.getBinding().llBottom;
            bottomLayout.setVisibility(View.GONE);
        }

        SpringLayout springLayout = this.getBinding().springLayout;
        // enableFlag is 0 in edit mode and 1 otherwise, and it only feeds the two setters below.
        byte enableFlag;
        if (editMode) {  // editMode为true
            enableFlag = 0;
        } else {
            enableFlag = 1;
        }

        springLayout.setRefreshEnabled(enableFlag != 0);
        this.getBinding().springLayout.setLoadMoreEnabled(enableFlag != 0);
        // The adapter reads this flag; the full notifyDataSetChanged below redraws every row for
        // the new mode.
        this.adapter.editMode = editMode;
        if (!editMode) {
            int i = 0;
            int size = this.adapter.checkedStates.size();

            for(; i < size; ++i) {
                if (this.adapter.checkedStates.get(i)) {
                    this.adapter.checkedStates.set(i, Boolean.FALSE);
                }
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Setting pageNo to 1 before the request makes onPageLoaded treat the reply as a replacement
     * rather than an append.
     */
    public final void loadFirstPage() {   // 重置pageNo，并刷新内容
        this.pageNo = 1;
        ShelfCollectionViewModel shelfViewModel = this.viewModel;
        shelfViewModel.loadFollowsPage(1, 30);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
