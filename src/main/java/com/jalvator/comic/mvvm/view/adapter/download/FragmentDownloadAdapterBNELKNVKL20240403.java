/*
 * Binds the download-queue list, one row per ComicDownloadQueueBean. Each row shows the cover
 * loaded by Coil with a placeholder, the comic title, and how many of its chapters have status 5.
 * In edit mode the row shows a check mark in place of the continue-reading area. checkedList is a
 * flag list parallel to the items that setItems resets and bindItem reads by position. Each row's
 * click area gets a DownloadQueueItemClickListener that holds the adapter, bean, count holder,
 * position and binding.
 */
package com.jalvator.comic.mvvm.view.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemFragmentDownloadBinding;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.core.ui.common.adapter.listener.DownloadQueueItemClickListener;
import app.ext.ui.binding.ViewBindingUtils;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FragmentDownloadAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * Starts false. bindItem reads it to choose between ivCheck and llReadContinue.
     */
    public boolean editMode;
    /**
     * One checked flag per queue item, indexed by position, picking ic_check_selected or
     * ic_check_normal.
     */
    public final List<Boolean> checkedList = new ArrayList<>();

    public FragmentDownloadAdapterBNELKNVKL20240403(Context context) {
        // default-argument constructor: the item list is left to its default
        super(context, null, 2);
    }

    @Override
    public final ViewBinding createBinding(View view) {


        ItemFragmentDownloadBinding bind = ItemFragmentDownloadBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemFragmentDownloadBinding.bind(view)");
        return bind;
    }

    @Override
    public final void setItems(List lists) {
        Intrinsics.checkNotNullParameter(lists, "lists");
        super.setItems(lists);
        // Rebuilt with one false per item, so a new list starts with nothing checked and has the
        // same size as the items.
        checkedList.clear();
        Iterator it = lists.iterator();
        while (it.hasNext()) {
            it.next();
            checkedList.add(false);
        }

    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only when attachToParent is true.
        View view = ViewBindingUtils.inflate(inflater, "inflater", parent, "parent", R.layout.item_fragment_download, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ItemFragmentDownloadBinding fragmentDownloadBinding =
                ItemFragmentDownloadBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(fragmentDownloadBinding, "ItemFragmentDownloadBind\u2026er, parent, attachToRoot)");
        return fragmentDownloadBinding;
    }

    @Override
    public final void bindItem(ViewBinding binding, Object data, int position) {
        ItemFragmentDownloadBinding fragmentDownloadBinding = (ItemFragmentDownloadBinding) binding;
        ComicDownloadQueueBean comicDownloadQueueBean = (ComicDownloadQueueBean) data;
        Intrinsics.checkNotNullParameter(fragmentDownloadBinding, "binding");
        Intrinsics.checkNotNullParameter(comicDownloadQueueBean, "comicDownloadQueueBean");
        ImageView iv = fragmentDownloadBinding.iv;
        Intrinsics.checkNotNullExpressionValue(iv, "binding.iv");
        String str = comicDownloadQueueBean.getThumb();

        ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(iv.getContext());
        // With the ImageView as target, the enqueued request draws into it. placeholder_cover
        // shows while loading and again if the load fails.
        requestBuilder.target(iv);
        requestBuilder.data(str);
        requestBuilder.placeholder(R.mipmap.placeholder_cover);
        requestBuilder.error(R.mipmap.placeholder_cover);
        imageLoader.enqueue(requestBuilder.build());

        TextView tvName = fragmentDownloadBinding.tvName;
        Intrinsics.checkNotNullExpressionValue(tvName, "binding.tvName");
        tvName.setText(comicDownloadQueueBean.getComicTitle());

        TextView tvDownloadCount = fragmentDownloadBinding.tvDownloadCount;
        Intrinsics.checkNotNullExpressionValue(tvDownloadCount, "binding.tvDownloadCount");
        // number of chapters whose download has finished (status 5)
        Ref.IntRef count = new Ref.IntRef();
        // Example: chapter statuses [5, 2, 5, null] give a count of 2, and null statuses are
        // skipped rather than unboxed.
        count.element = 0;
        Iterator it = comicDownloadQueueBean.getDownloadComics().iterator();
        while (it.hasNext()) {

            DownloadComicBean dbComic = ((DownloadComicBean) it.next());
            Integer status = dbComic.getStatus();
            if (status != null && status.intValue() == 5) {
                count.element++;
            }
        }
        // The label is the fixed text with the finished count placed inside it.
        tvDownloadCount.setText("已完成：" + count.element + "话");

        // editMode is read on each bind, so rows must be rebound after it changes before the new
        // mode shows.
        if (editMode) {
            ImageView ivCheck = fragmentDownloadBinding.ivCheck;
            Intrinsics.checkNotNullExpressionValue(ivCheck, "binding.ivCheck");
            ivCheck.setVisibility(View.VISIBLE);
            LinearLayout llReadContinue = fragmentDownloadBinding.llReadContinue;
            Intrinsics.checkNotNullExpressionValue(llReadContinue, "binding.llReadContinue");
            llReadContinue.setVisibility(View.GONE);
        } else {
            ImageView ivCheck2 = fragmentDownloadBinding.ivCheck;
            Intrinsics.checkNotNullExpressionValue(ivCheck2, "binding.ivCheck");
            ivCheck2.setVisibility(View.GONE);
            LinearLayout llReadContinue2 = fragmentDownloadBinding.llReadContinue;
            Intrinsics.checkNotNullExpressionValue(llReadContinue2, "binding.llReadContinue");
            llReadContinue2.setVisibility(View.VISIBLE);
        }
        // get(position) throws IndexOutOfBoundsException unless setItems has sized checkedList to
        // the current items.
        if (checkedList.get(position)) {
            fragmentDownloadBinding.ivCheck.setImageResource(R.mipmap.ic_check_selected);
        } else {
            fragmentDownloadBinding.ivCheck.setImageResource(R.mipmap.ic_check_normal);
        }

        // The listener receives the IntRef holder itself, not a copy of the number, together with
        // this adapter and the row's current position and binding.
        fragmentDownloadBinding.clickArea.setOnClickListener(new DownloadQueueItemClickListener(this, comicDownloadQueueBean, count, position, fragmentDownloadBinding));
    }


}
