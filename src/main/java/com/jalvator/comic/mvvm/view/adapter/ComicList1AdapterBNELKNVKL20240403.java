/*
 * Inflates one row binding per item and fills it in bindItem with the title, the description and
 * the cover. The cover is loaded through ViewBindingUtils with a coil request. bindItemClick from
 * the base adapter then attaches the tap.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.comic.databinding.ItemComicList1Binding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.ext.ui.binding.ViewBindingUtils;
import coil.request.ImageRequest;

/**
 * A list of comics, one to a row: cover, title and description; a tap goes to the item click listener.
 */
public final class ComicList1AdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403<ItemComicList1Binding, Comic> {
    public int type;

    public ComicList1AdapterBNELKNVKL20240403(Context context) {
        super(context, null, 2);
    }

    @Override
    public ItemComicList1Binding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ItemComicList1Binding.inflate(inflater, parent, attachToParent);
    }

    @Override
    public ItemComicList1Binding createBinding(View itemView) {
        return ItemComicList1Binding.bind(itemView);
    }

    @Override
    public void bindItem(ItemComicList1Binding binding, Comic item, int position) {
        binding.tvTitle.setText(item.getTitle());
        binding.tvDesc.setText(item.getDescribe());
        // The request is built on the adapter's context with the comic's vThumb as data, and the
        // loader is the one ViewBindingUtils gives for this view.
        ViewBindingUtils.load(new ImageRequest.Builder(context).data(item.getvThumb()), binding.iv,
                ViewBindingUtils.getImageLoader(binding.iv, "context"));
        // Called last, so the click handler receives the item and position that were just bound.
        bindItemClick(binding.getRoot(), binding, item, position);
    }
}
