/*
 * Shows a vertically paged video feed: a RecyclerView with a PagerSnapHelper shows one item at a
 * time, and a single MPVV player is taken from whichever item is snapped. Login state from
 * UserSession drives the screen: when logged in, it requests pages of 30 URLs, and getVideoList
 * decodes each response, removes duplicates and pushes the list to the adapter. Pull-to-refresh
 * resets page to 1 and load-more increments it. The player is paused when the fragment pauses or
 * is hidden, and plays when it is visible and logged in. initView creates the view model, adapter
 * and snap helper that initData's listeners rely on.
 */
package com.jalvator.comic.mvvm.view.fragment;

import com.jalvator.comic.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.jalvator.comic.databinding.FragmentYouliaoBinding;
import com.jalvator.comic.databinding.ItemVideoBinding;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.view.activity.SpecialEventActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.Vip2ActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.VideoAdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.view.widget.player.MPVV;
import com.jalvator.comic.mvvm.viewmode.VideoListVideoModelImplNBEYIUBKJJFD20240403;
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import com.reader.comic.ui.view.utils.UserUtils;
import app.comic.base.mvvm.common.util.StringUtils;
import app.main.core.mvp.common.listener.PlayListener;
import com.jalvator.comic.mvvm.contract.VideoListView;
import app.base.common.session.UserSession;
import app.ext.common.helper.ViewBindingUtils;
import app.core.ui.util.ActivityNavigator;
import app.core.ui.util.GsonUtils;

public final class YouLiaoFragmentBDEEVSDF20240403 extends BaseFragmentBDEEVSDF20240403<FragmentYouliaoBinding> implements VideoListView {

    public VideoListVideoModelImplNBEYIUBKJJFD20240403 videoViewModel;
    public final Function1<LayoutInflater, FragmentYouliaoBinding> bindingInflater = YouLiaoBindingInflater.INSTANCE;
    public LinearLayoutManager layoutManager;
    public VideoAdapterBNELKNVKL20240403 adapter;
    /**
     * Adapter position of the active item; updatePlayer uses it as the index into adapter.items.
     */
    public int currentPosition;
    public PagerSnapHelper snapHelper;

    // 数据源
    public List<String> videoUrls = new ArrayList<>();
    /**
     * One-based page number for requests; when it is 1, getVideoList clears the held feed before
     * adding results.
     */
    public int page = 1;
    /**
     * The player, empty view and progress bar belong to the active item; they stay null until the
     * first item binds and are replaced on each settled snap.
     */
    public MPVV player;
    public View emptyView;
    public ProgressBar progressBar;
    /**
     * Set only in onUserChange; gates refresh, load-more and every play call.
     */
    public boolean isLoggedIn;
    /**
     * Mirrors onHiddenChanged so onResume and refreshLoadingState do not start playback while the
     * fragment is hidden.
     */
    public boolean isHidden;

    @Override
    public void initView() {
        // Without a context nothing is set up, so videoViewModel, adapter and snapHelper stay
        // null.
        Context context = getContext();
        if (context != null) {
            // Bound to this fragment's lifecycle. Each emission re-checks login through
            // UserUtils.isLogin rather than reading the emitted user.
            UserSession.userLiveData.observe(this, new Observer<Bean<UserInfo>>() {
                @Override
                public void onChanged(Bean<UserInfo> userInfo) {
                    YouLiaoFragmentBDEEVSDF20240403.this.onUserChange(userInfo.getData());
                }
            });
            // The view model is wired by hand: its context, lifecycle owner, view and repository
            // are set on the base class fields before it is stored in videoViewModel.
            ViewModel model = new ViewModelProvider(this).get(VideoListVideoModelImplNBEYIUBKJJFD20240403.class);
            BaseViewModelNBEYIUBKJJFD20240403 baseViewModel = (BaseViewModelNBEYIUBKJJFD20240403) model;
            if ((Object) this instanceof Activity) {
                baseViewModel.contextRef = new WeakReference<>(((Activity) (Object) this).getBaseContext());
            } else {
                baseViewModel.contextRef = new WeakReference<>(getContext());
            }
            baseViewModel.lifecycleOwner = this;
            // This fragment implements VideoListView, whose getVideoList receives the list
            // responses.
            baseViewModel.view = this;
            baseViewModel.model = baseViewModel.createRepository();
            videoViewModel = (VideoListVideoModelImplNBEYIUBKJJFD20240403) baseViewModel;
            layoutManager = new LinearLayoutManager(getActivity());
            getBinding().rv.setLayoutManager(layoutManager);
            // 创建Adapter
            adapter = new VideoAdapterBNELKNVKL20240403(context);
            getBinding().rv.setAdapter(adapter);

            // Snaps one item per fling; the scroll listener asks it for the snapped view to choose
            // the active item.
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(getBinding().rv);
            getBinding().sl.setNestedScrollingEnabled(false);
        }
    }

    private void onUserChange(UserInfo userInfo) {
        if (UserUtils.isLogin()) {
            this.isLoggedIn = true;
            // Requests the current page with page size 30; on first login page is still 1.
            getVideoViewModel().requestVideoList(page, 30);
        } else {
            this.isLoggedIn = false;
            // Only the overlay changes when logged out; refreshLoadingState does not pause the
            // player.
            refreshLoadingState();
        }

    }

    public final VideoListVideoModelImplNBEYIUBKJJFD20240403 getVideoViewModel() {
        return videoViewModel;
    }


    @Override
    public void initData() {
        getBinding().sl.setRefreshEnabled(true);
        getBinding().sl.setLoadMoreEnabled(true);
        getBinding().tvOpenVip.setOnClickListener(this);
        getBinding().sl.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // While logged out, refresh and load-more do nothing and page is left unchanged.
                if (isLoggedIn) {
                    page = 1;
                    getVideoViewModel().requestVideoList(page, 30);
                }
            }

            @Override
            public void onLoadMore() {
                if (isLoggedIn) {
                    // page is incremented before the request. For example, after the first load on
                    // page 1, load-more requests page 2 with size 30.
                    page++;
                    getVideoViewModel().requestVideoList(page, 30);
                }
            }
        });

        getBinding().rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The active item is switched only once scrolling has settled, not during a drag
                // or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        // The previous item's player is paused before its reference is replaced,
                        // so at most this fragment's current player keeps playing.
                        if (player != null)
                            player.pause();
                        player = view.findViewById(R.id.player);
                        emptyView = view.findViewById(R.id.empty_view);
                        progressBar = view.findViewById(R.id.progress_bar);
                        currentPosition = getBinding().rv.getChildAdapterPosition(view);
                        updatePlayer(YouLiaoFragmentBDEEVSDF20240403.this);
                    }
                }
            }
        });
        if (adapter != null) {
            // Before any scroll there has been no snap, so the first item to bind becomes active
            // at position 0. Later binds are ignored because player is then non-null.
            adapter.onPreparedListener = new VideoAdapterBNELKNVKL20240403.BindListener() {
                @Override
                public void onBind(ItemVideoBinding binding) {
                    if (player == null) {
                        player = binding.player;
                        emptyView = binding.emptyView;
                        progressBar = binding.progressBar;
                        currentPosition = 0;
                        updatePlayer(YouLiaoFragmentBDEEVSDF20240403.this);
                    }
                }
            };
        }
    }

    /**
     * Attaches a fresh PlayListener, then sets the URL from adapter.items at currentPosition. It
     * sets null when there are no items, and get throws if currentPosition is outside the list.
     */
    public static final void updatePlayer(YouLiaoFragmentBDEEVSDF20240403 fragment) {
        if (fragment.player != null)
            fragment.player.setOnPlayListener(new PlayListener(fragment));
        if (fragment.player != null) {
            List<?> items = fragment.adapter != null ? fragment.adapter.items : null;
            fragment.player.setUrl(items != null ? (String) items.get(fragment.currentPosition) : null);
        }
    }

    @Override
    public Function1<LayoutInflater, FragmentYouliaoBinding> getBindingInflater() {
        return bindingInflater;
    }

    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_vip) {
            // The same bundle, carrying form and comicId, goes to whichever page is opened.
            Bundle param = ViewBindingUtils.bundleOf("form", "youLiao", "comicId", "");
            // vouchers of type 3 open the special event page, all others the VIP page
            if (UserSession.INSTANCE.getVoucherDetail() != null && UserSession.INSTANCE.getVoucherDetail().getType() == 3) {
                ActivityNavigator.startActivity(SpecialEventActivityOEMMCLEWFN20240403.class, param);
            }
            // This condition is the exact complement of the one above, so exactly one of the two
            // pages starts.
            if (UserSession.INSTANCE.getVoucherDetail() == null || UserSession.INSTANCE.getVoucherDetail().getType() != 3) {
                ActivityNavigator.startActivity(Vip2ActivityOEMMCLEWFN20240403.class, param);
            }
            getActivity();
            HashMap<String, String> map = new HashMap<>();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            map.put("time", time);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded before refreshLoadingState runs so that call sees the new visibility.
        this.isHidden = hidden;
        if (hidden) {
            if (player != null && player != null)
                player.pause();
        } else {
            if (player != null && isLoggedIn && player != null)
                player.play();
            // Syncs the overlay with login state; when logged in this may call play a second time.
            refreshLoadingState();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null)
            player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback only when visible and logged in; the overlay is refreshed either way.
        if (!isHidden && isLoggedIn) {
            if (player != null)
                player.play();
        }
        refreshLoadingState();
    }

    /**
     * Logged in hides the overlay and resumes playback unless hidden, logged out shows the
     * overlay. This method never pauses.
     */
    public final void refreshLoadingState() {
        if (isLoggedIn) {
            getBinding().view.setVisibility(View.GONE);
            if (player != null && !isHidden)
                player.play();
        } else {
            getBinding().view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVideoList(@NonNull Bean<String> stringBean) {
        // Responses with any other code leave videoUrls and the adapter untouched.
        if (stringBean.getCode() == 200) {
            String json = stringBean.getData();
            // The payload is decoded with StringUtils.decode before being parsed as a JSON list of
            // strings; null data passes null to fromJson.
            String decoded = json != null ? StringUtils.decode(json) : null;
            List<String> videoList = (List<String>) GsonUtils.fromJson(decoded, new TypeToken<List<String>>() {
            });
            if (videoList != null) {
                // A refresh (page 1) replaces the held feed.
                if (page == 1) {
                    videoUrls.clear();
                }
                // URLs already held are skipped. For example, held [a, b] plus a response of [b,
                // c] gives [a, b, c]. Repeats within one response are not checked against each
                // other, so [c, c] adds c twice.
                List<String> newUrls = new ArrayList<>();
                for (String url : videoList) {
                    if (!videoUrls.contains(url)) {
                        newUrls.add(url);
                    }
                }
                this.videoUrls.addAll(newUrls);
            }
            if (adapter != null) {
                // The adapter receives the videoUrls list itself, and notifyDataSetChanged then
                // rebinds every item.
                adapter.setItems(videoUrls);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            ViewBindingUtils.newBuilder("======").append(videoUrls).toString();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
