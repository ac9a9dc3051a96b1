/*
 * Shows each DownloadComicBean as a row that displays its title, and gives the row's click area a
 * DownloadListItemClickListener built from that bean. Row views are inflated from
 * item_download_list and wrapped in an ItemDownloadListBinding, which bindItem then casts back and
 * fills.
 */
package com.jalvator.comic.mvvm.view.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemDownloadListBinding;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.base.core.ui.common.adapter.listener.DownloadListItemClickListener;
import app.ext.ui.binding.ViewBindingUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityDownloadListAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403{
    public ActivityDownloadListAdapterBNELKNVKL20240403(Context context) {
        // default-argument constructor: the item list is left to its default
        super(context, null, 2);
    }

    @Override
    public final ViewBinding createBinding(View view) {
        ItemDownloadListBinding bind = ItemDownloadListBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemDownloadListBinding.bind(view)");
        return bind;
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached from the parent, so the next step is the only place it can
        // be added, and that happens only when attachToParent is true.
        View view = ViewBindingUtils.inflate(inflater, "inflater", parent, "parent", R.layout.item_download_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ItemDownloadListBinding inflate = ItemDownloadListBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(inflate, "ItemDownloadListBinding.\u2026er, parent, attachToRoot)");
        return inflate;
    }

    @Override
    public final void bindItem(ViewBinding binding, Object data, int position) {
        // Both casts throw ClassCastException unless the adapter holds DownloadComicBean items and
        // bindings made by the methods above.
        ItemDownloadListBinding downloadListBinding = (ItemDownloadListBinding) binding;
        DownloadComicBean downloadComicBean = (DownloadComicBean) data;
        Intrinsics.checkNotNullParameter(downloadListBinding, "binding");
        Intrinsics.checkNotNullParameter(downloadComicBean, "data");
        TextView tvName = downloadListBinding.tvName;
        Intrinsics.checkNotNullExpressionValue(tvName, "binding.tvName");
        tvName.setText(downloadComicBean.getTitle());
        // A new listener is built on every bind, so a reused row always acts on the bean it
        // currently shows rather than an earlier one.
        downloadListBinding.clickArea.setOnClickListener(new DownloadListItemClickListener(downloadComicBean));
    }
}
