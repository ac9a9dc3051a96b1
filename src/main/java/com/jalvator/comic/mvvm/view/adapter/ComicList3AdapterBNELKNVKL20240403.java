/*
 * Works like the one-a-row list but binds only the title and the cover into ivCover. The cover
 * goes through a coil request on the adapter's context, loaded by the loader that ViewBindingUtils
 * provides, and bindItemClick attaches the tap with the item and its position.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.comic.databinding.ItemComicList3Binding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.ext.ui.binding.ViewBindingUtils;
import coil.request.ImageRequest;

/**
 * A grid of comics, three to a row: cover and title; a tap goes to the item click listener.
 */
public final class ComicList3AdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403<ItemComicList3Binding, Comic> {
    public ComicList3AdapterBNELKNVKL20240403(Context context) {
        super(context, null, 2);
    }

    @Override
    public ItemComicList3Binding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ItemComicList3Binding.inflate(inflater, parent, attachToParent);
    }

    @Override
    public ItemComicList3Binding createBinding(View itemView) {
        return ItemComicList3Binding.bind(itemView);
    }

    @Override
    public void bindItem(ItemComicList3Binding binding, Comic item, int position) {
        binding.tvTitle.setText(item.getTitle());
        // The comic's vThumb is the request data; the loader is looked up for ivCover itself.
        ViewBindingUtils.load(new ImageRequest.Builder(context).data(item.getvThumb()), binding.ivCover,
                ViewBindingUtils.getImageLoader(binding.ivCover, "context"));
        // Called after the views are filled, so a tap reports the row as shown.
        bindItemClick(binding.getRoot(), binding, item, position);
    }
}
