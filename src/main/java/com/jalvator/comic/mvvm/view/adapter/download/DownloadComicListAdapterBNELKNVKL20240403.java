/*
 * Binds chapter rows of a comic's download screen. Each row shows the cover, a new badge, a lock
 * icon, the title in a color for its selected or read state, and a download-state icon. The state
 * icon comes from the comic's ComicDownloadQueueBean record in the database. selectedStates is a
 * flag list parallel to the items: setItems resets it, and bindItem reads it by position. Each
 * row's state icon gets a DownloadStateClickListener that holds this adapter, the binding, the
 * chapter and its position.
 */
package com.jalvator.comic.mvvm.view.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemDownloadComicListBinding;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBeanDao;
import com.jalvator.comic.mvvm.model.bean.dto.DaoSession;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shared.comic.module.data.db.DatabaseHolder;
import app.base.common.session.UserSession;
import app.base.core.ui.common.adapter.listener.DownloadStateClickListener;
import lib.mvvm.core.app.base.context.AppContextHolder;
import app.ext.ui.binding.ViewBindingUtils;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DownloadComicListAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * One flag per item, indexed by adapter position. A true flag colors that row's title with
     * text_highlight, and setItems clears all flags.
     */
    public final List<Boolean> selectedStates = new ArrayList<>();
    public int selectedPosition = -1;

    public DownloadComicListAdapterBNELKNVKL20240403(Context context) {
        // default-argument constructor: the item list is left to its default
        super(context, null, 2);
    }

    @Override
    public final ViewBinding createBinding(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemDownloadComicListBinding bind = ItemDownloadComicListBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemDownloadComicListBinding.bind(view)");
        return bind;
    }

    @Override
    public void setItems(List lists) {
        Intrinsics.checkNotNullParameter(lists, "lists");
        super.setItems(lists);
        // The rebuilt list has exactly as many entries as lists, all false. Three chapters give
        // [false, false, false], so no selection survives a new list.
        this.selectedStates.clear();
        Iterator it1 = lists.iterator();
        while (it1.hasNext()) {
            it1.next();
            this.selectedStates.add(Boolean.FALSE);
        }

    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached. The view is added to parent only when attachToParent is true.
        View view = ViewBindingUtils.inflate(inflater, "inflater", parent, "parent", R.layout.item_download_comic_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ItemDownloadComicListBinding inflate = ItemDownloadComicListBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(inflate, "ItemDownloadComicListBin\u2026er, parent, attachToRoot)");
        return inflate;
    }

    @Override
    public final void bindItem(ViewBinding binding, Object data, int position) {
        ItemDownloadComicListBinding comicListBinding = (ItemDownloadComicListBinding) binding;
        com.jalvator.comic.mvvm.model.bean.ChapterList chapterList = (com.jalvator.comic.mvvm.model.bean.ChapterList) data;
        String id;
        Intrinsics.checkNotNullParameter(comicListBinding, "binding");
        Intrinsics.checkNotNullParameter(chapterList, "data");
        ImageView ivCover = comicListBinding.ivCover;
        Intrinsics.checkNotNullExpressionValue(ivCover, "binding.ivCover");
        String str = chapterList.getThumb();
        ImageLoader imageLoader = ViewBindingUtils.getLoader(ivCover, "context");
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(ivCover.getContext());
        requestBuilder.data(str);
        ViewBindingUtils.load(requestBuilder, ivCover, imageLoader);

        ImageView ivNew = comicListBinding.ivNew;
        Intrinsics.checkNotNullExpressionValue(ivNew, "binding.ivNew");
        ivNew.setVisibility(chapterList.is_new() != 0 ? View.VISIBLE : View.GONE);

        // The lock is first shown only for status 1 chapters with a logged-in user, and hidden
        // otherwise.
        if (chapterList.getStatus() == 1) {

            UserSession userSession = UserSession.INSTANCE;
            if (UserSession.userInfo != null) {
                ImageView ivLock = comicListBinding.ivLock;
                Intrinsics.checkNotNullExpressionValue(ivLock, "binding.ivLock");
                ivLock.setVisibility(View.VISIBLE);
            } else {
                ImageView imageView = comicListBinding.ivLock;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivLock");
                imageView.setVisibility(View.GONE);
            }
        } else {
            ImageView imageView2 = comicListBinding.ivLock;
            Intrinsics.checkNotNullExpressionValue(imageView2, "binding.ivLock");
            imageView2.setVisibility(View.GONE);
        }
        // Buying the chapter or an isvip above 1 hides the lock. Otherwise only the icon is
        // switched to ic_ad_lock, and the visibility chosen above stands. So a status 1 chapter,
        // for a logged-in user with isvip 1 who has not bought it, shows the ad lock, while the
        // same chapter with no user stays hidden.
        if (chapterList.is_buy() == 1) {
            ImageView ivLock = comicListBinding.ivLock;
            Intrinsics.checkNotNullExpressionValue(ivLock, "binding.ivLock");
            ivLock.setVisibility(View.GONE);
        } else if (UserSession.userInfo != null
                && UserSession.userInfo.getIsvip() > 1) {
            ImageView ivLock2 = comicListBinding.ivLock;
            Intrinsics.checkNotNullExpressionValue(ivLock2, "binding.ivLock");
            ivLock2.setVisibility(View.GONE);
        } else {
            comicListBinding.ivLock.setImageResource(R.mipmap.ic_ad_lock);
        }
        TextView tvCatalogName = comicListBinding.tvCatalogName;
        Intrinsics.checkNotNullExpressionValue(tvCatalogName, "binding.tvCatalogName");
        tvCatalogName.setText(chapterList.getTitle());

        // Title color goes by priority: selected first, then read and open to the user, then
        // text_read_false. get(position) throws IndexOutOfBoundsException unless setItems has
        // sized selectedStates to the current items.
        if (selectedStates.get(position)) {
            // An unset AppContextHolder.context throws UninitializedPropertyAccessException. A
            // cleared reference gives color 0 instead.
            WeakReference<Context> reference = AppContextHolder.context;
            if (reference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            Context appContext = reference.get();
            comicListBinding.tvCatalogName.setTextColor(appContext != null ? ContextCompat.getColor(appContext, R.color.text_highlight) : 0);
        } else if (chapterList.is_read() == 1) {
            UserSession userSession = UserSession.INSTANCE;
            UserInfo userInfo = UserSession.userInfo;
            // read chapters that are open to the user (VIP, bought, or free while logged in)
            if ((userInfo != null && userInfo.getIsvip() > 1)
                    || chapterList.is_buy() == 1
                    || (UserSession.userInfo != null && chapterList.getStatus() == 0)) {
                WeakReference<Context> reference = AppContextHolder.context;
                if (reference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Context appContext = reference.get();
                comicListBinding.tvCatalogName.setTextColor(appContext != null ? ContextCompat.getColor(appContext, R.color.text_read_true) : 0);
            } else {
                // This branch and the last one resolve the color through the adapter's own context
                // rather than AppContextHolder.
                comicListBinding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_false));
            }
        } else {
            comicListBinding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_false));
        }
        // Rebuilt on each bind, so the listener always carries the row's current chapter and
        // position.
        comicListBinding.ivDownloadState.setOnClickListener(new DownloadStateClickListener(this, comicListBinding, chapterList, position));
        String comicWorkId = chapterList.getWork_id();
        // A null or blank work id skips the lookup entirely and leaves ivDownloadState as it was.
        if (!(comicWorkId == null || StringsKt.isBlank(comicWorkId))) {
            DownloadComicBean downloadComicBean = null;
            DaoSession daoSession = DatabaseHolder.daoSession;
            ComicDownloadQueueBeanDao comicDownloadQueueDao;
            // With no DaoSession the dao stays null. checkNotNull inside the try then throws, and
            // the catch turns that into byId = null, which leads to the "none" icon.
            if (daoSession != null) {
                comicDownloadQueueDao = daoSession.getComicDownloadQueueBeanDao();
            } else {
                comicDownloadQueueDao = null;
            }
            String workId = chapterList.getWork_id();
            Intrinsics.checkNotNull(workId);
            Object byId;
            try {
                Intrinsics.checkNotNull(comicDownloadQueueDao);
                // The queue record is keyed by the comic's work id, so one record holds every
                // queued chapter of that comic.
                byId = comicDownloadQueueDao.load(workId);
            } catch (Exception e) {
                e.printStackTrace();
                byId = null;
            }
            // No queue record for the comic means no chapter of it is queued, so the row shows the
            // none icon.
            if (byId == null) {
                id = chapterList.getChapter_id();
                comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_none);
                return;
            } else {
                // Scans every queued chapter without stopping. If several match the chapter id,
                // the last one wins.
                Iterator it2 = ((ComicDownloadQueueBean) byId).getDownloadComics().iterator();
                while (it2.hasNext()) {
                    DownloadComicBean downloadComicBean2 = (DownloadComicBean) it2.next();
                    String id1 = chapterList.getChapter_id();
                    String queuedChapterId = downloadComicBean2.getChapter_id();
                    if (Intrinsics.areEqual(queuedChapterId, id1)) {
                        String message = downloadComicBean2.getChapter_id() + "    " + downloadComicBean2.getStatus() + "  ";
                        downloadComicBean = downloadComicBean2;
                    }
                }
                if (downloadComicBean != null) {
                    // Statuses 1 to 5 each map to their own icon. Any other value, null included,
                    // returns without touching the icon.
                    if (Intrinsics.areEqual((Object) downloadComicBean.getStatus(), 1)) {
                        comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_1);
                        return;
                    } else if (Intrinsics.areEqual((Object) downloadComicBean.getStatus(), 2)) {
                        comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_2);
                        return;
                    } else if (Intrinsics.areEqual((Object) downloadComicBean.getStatus(), 3)) {
                        comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_3);
                        return;
                    } else if (Intrinsics.areEqual((Object) downloadComicBean.getStatus(), 4)) {
                        comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_4);
                        return;
                    } else if (Intrinsics.areEqual((Object) downloadComicBean.getStatus(), 5)) {
                        comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_5);
                        return;
                    } else {
                        return;
                    }
                } else {
                    // The comic is queued but this chapter is not, so the icon is reset to none.
                    comicListBinding.ivDownloadState.setImageResource(R.mipmap.ic_download_status_none);
                }

            }
        }
    }

}
