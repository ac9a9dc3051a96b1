/*
 * Shows a paged list of free comics by wiring a view model, a list adapter and a refresh/load-more
 * layout together. initView builds the view model and adapter, and refreshData needs that
 * viewModel, so initView has to run before initData or any visibility hint can load. initData
 * starts the first load, sets the click and refresh handlers and shows any cached first page. Each
 * load goes through viewModel.loadPage, and the view model reports back through onDataLoaded,
 * which replaces and caches the list for page 1 and appends for later pages, while onError rolls
 * the shared page counter back.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jalvator.comic.databinding.FragmentHomeFreeBinding;
import com.jalvator.comic.databinding.ItemComicList1Binding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.jalvator.comic.mvvm.model.bean.Page;
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.ComicList1AdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.viewmode.HomeFreeListViewModelImplNBEYIUBKJJFD20240403;
import com.melvitix.tools.base.BaseFragmentBDEEVSDF20240403;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.functions.Function1;

import app.comic.home.mvvm.contract.HomeFreeListView;
import app.comic.mvvm.contract.home.HomeFreeListViewModel;
import app.core.ui.util.GsonUtils;
import app.lib.core.helper.CacheUtils;
import app.core.ui.util.ActivityNavigator;

public final class HomeFreeFragmentBDEEVSDF20240403 extends BaseFragmentBDEEVSDF20240403<FragmentHomeFreeBinding> implements HomeFreeListView {
    /**
     * Returned from getBindingInflater so the base fragment can inflate and hold the binding.
     */
    public final Function1<LayoutInflater, FragmentHomeFreeBinding> bindingInflater = FragmentHomeFreeBindingInflater.INSTANCE;
    public ComicList1AdapterBNELKNVKL20240403 comicAdapter;
    public HomeFreeListViewModel viewModel;
    private static final int INITIAL_PAGE = 1;
    /**
     * The last page number requested; onDataLoaded compares it with INITIAL_PAGE to choose between
     * replacing and appending.
     */
    public int page;
    /**
     * Guards the one-time load on first visibility; it is cleared once that load runs.
     */
    public boolean firstLoad = true;
    /**
     * When true, initView hides the header frame and initData refreshes regardless of firstLoad.
     */
    public boolean hidden;
    /**
     * Holds only the latest list, from the cache or from the last response page, not the full list
     * shown.
     */
    public List<Comic> comics;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the fragment becomes visible. Clearing firstLoad afterwards
        // stops later visibility changes from reloading. A hint before the view is set up leaves
        // the first load to initData.
        if(firstLoad && isVisibleToUser && viewModel != null){
            refreshData();
            firstLoad = false;
        }
    }

    @Override
    public void initData() {
        // When hidden, the refresh runs here instead of waiting for a visibility hint, as it does
        // when the first visible hint came before the view.
        if(hidden){
            refreshData();
        } else if(firstLoad && getUserVisibleHint()){
            refreshData();
            firstLoad = false;
        }
        if(comicAdapter !=null ){
            // Opens the details screen and passes the tapped comic's id under the key "id".
            comicAdapter.onItemClickListener = new BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ItemComicList1Binding,Comic>(){
                @Override
                public void onItemClick(View view, ItemComicList1Binding binding, Comic data, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",data.getId());
                    ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403.class,bundle);
                }
            };
        }
        getBinding().refreshLayout.setRefreshEnabled(true);
        getBinding().refreshLayout.setLoadMoreEnabled(true);
        getBinding().refreshLayout.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request so that onDataLoaded sees the new
                // number and appends. For example, from page 2 a load-more asks for page 3, 30
                // items.
                page++;
                viewModel.loadPage(page, 30);
            }
        });
        // show the cached first page until fresh data arrives
        comics = null;
        Context c = getContext();
        if(c != null){
            // The key built from this class and "comicList" must match the one onDataLoaded
            // writes, or the saved first page is never found.
            comics = CacheUtils.get(c,CacheUtils.buildKey(HomeFreeFragmentBDEEVSDF20240403.class, new StringBuilder(), "comicList"), new TypeToken<List<Comic>>(){});
        }
        // A missing or empty cache leaves the adapter untouched until the network result arrives.
        if(comics != null && !comics.isEmpty()){
            if(comicAdapter != null){
                comicAdapter.setItems(comics);
            }
        }
    }

    public final void refreshData(){
        // Resetting page makes the coming response replace the shown list instead of appending to
        // it.
        page = INITIAL_PAGE;
        viewModel.loadPage(page, 30);
    }

    @Override
    public Function1<LayoutInflater, FragmentHomeFreeBinding> getBindingInflater() {
        return bindingInflater;
    }

    @Override
    public void initView() {
        Context c = getContext();
        if(c == null) return;
        if(!hidden){
            getBinding().fl.setVisibility(View.VISIBLE);
            // pad the header by the status bar height
            int identifier = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the system dimension is not found, -1 is passed as the top padding.
            getBinding().fl.setPadding(0, identifier > 0 ? c.getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        }else {
            getBinding().fl.setVisibility(View.GONE);
        }
        // The view model is set up by hand: context, view, lifecycle owner and repository are
        // assigned before it is stored in viewModel, so its loads can call back into this fragment
        // as the view.
        BaseViewModelNBEYIUBKJJFD20240403 baseViewModel = new ViewModelProvider(this).get(HomeFreeListViewModelImplNBEYIUBKJJFD20240403.class);
        if ((Object) this instanceof Activity) {
            baseViewModel.contextRef = new WeakReference<>(((Activity) (Object) this).getBaseContext());
        } else {
            baseViewModel.contextRef = new WeakReference<>(getContext());
        }
        baseViewModel.view = this;
        baseViewModel.lifecycleOwner = this;
        baseViewModel.model = baseViewModel.createRepository();
        viewModel = (HomeFreeListViewModel) baseViewModel;
        comicAdapter = new ComicList1AdapterBNELKNVKL20240403(c);
        comicAdapter.type = 1;
        getBinding().rv.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rv.setAdapter(comicAdapter);
        getBinding().rv.setItemAnimator(null);

    }

    @Override
    public void onDataLoaded(Bean<Page> bean) {
        // Responses with a code other than 200, or with no data or list, are dropped without
        // touching page or the adapter.
        if (bean.getCode() != 200) return;
        if (bean.getData() == null || bean.getData().getList() == null) return;
        comics = bean.getData().getList();
        // A page-1 result replaces the list; for example, after two load-mores page is 3 and the
        // result is appended instead.
        if(page == INITIAL_PAGE){
            if(comics != null){
                if(comicAdapter != null){
                    comicAdapter.setItems(comics);
                }
            }
            Context c = getContext();
            if(c != null){
                String key = CacheUtils.buildKey(HomeFreeFragmentBDEEVSDF20240403.class, new StringBuilder(), "comicList");
                // Only the first page is cached, under the same key that initData reads.
                String json = GsonUtils.toJson(comics);
                if(json != null){
                    // cache the first page for the next start
                    CacheUtils.saveCache(c, "context", key, "title", json, "content", key, 0, key, json);
                }
            }
        }else {
            if(comics != null){
                if(comicAdapter != null){
                    comicAdapter.addItems(comics);
                }
            }
        }
    }
    // A failed page is asked for again by the next load-more.
    @Override
    public void onError(Throwable e) {
        // page never drops below INITIAL_PAGE, so a failed refresh leaves it at 1.
        if(page > INITIAL_PAGE){
            page--;
        }
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
