/*
 * Binds each BannerInfo item into a list row. The row's color theme comes from the fixed style,
 * then the cover image loads asynchronously through Coil, and the title, description, VIP badge
 * and new badge are filled in. The base adapter gets a row binding through inflateBinding or
 * createBinding, then passes it with the item and its position to bindItem. bindItem also attaches
 * a click listener that carries the same adapter, binding, item and position. Style is set once in
 * a constructor and read on every bind.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemHomeRecommendChild2Binding;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.main.ui.view.adapter.listener.HomeRecommendClickListener;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

/**
 * 描述：首页推荐子列表Adapter
 */
public final class HomeRecommendChild2Adapter extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * Read on every bind. Only the value 1 selects the white-title theme; every other value,
     * including 0, uses the dark-text theme.
     */
    public final int style;

    // defaultMask 的第 2 位置位时 style 取默认值 0
    public HomeRecommendChild2Adapter(Context context, int style, int defaultMask) {
        super(context, null, 2);
        // For example, a mask of 2 or 3 forces style 0 whatever style was passed, while a mask of
        // 0 or 1 keeps the passed style.
        this.style = (defaultMask & 2) != 0 ? 0 : style;
    }

    public HomeRecommendChild2Adapter(Context context, int style) {
        super(context, null, 2);
        this.style = style;
    }

    /**
     * 创建ViewBinding
     * @param view 创建出来的View
     */
    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemHomeRecommendChild2Binding viewBinding = ItemHomeRecommendChild2Binding.bind(view);
        return viewBinding;
    }

    /**
     * inflate layout交给ViewBinding实现
     */
    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated with attach set to false, so the call returns the item view itself rather than
        // the parent. Adding it by hand still honors the caller's flag while bind gets the item
        // root.
        View view = inflater.inflate(R.layout.item_home_recommend_child2, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemHomeRecommendChild2Binding viewBinding = ItemHomeRecommendChild2Binding.bind(view);
        return viewBinding;
    }

    /**
     * 绑定Item
     */
    @Override
    public void bindItem(@NonNull ViewBinding viewBinding, @NonNull Object itemData, int position) {
        // The item must be a BannerInfo and the binding must come from this adapter, or these
        // casts throw ClassCastException. Text color, background and both badge visibilities are
        // set on every call in both directions, because rows are reused and must not keep the look
        // of the item they showed before.
        ItemHomeRecommendChild2Binding binding = (ItemHomeRecommendChild2Binding) viewBinding;
        BannerInfo bannerInfo = (BannerInfo) itemData;

        //背景样式
        if (style == 1) {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
            binding.background.setBackgroundResource(R.drawable.bg_recommend_child_style1);
        } else {
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            binding.background.setBackgroundResource(R.drawable.bg_recommend_child_style0);
        }

        //vip图标
        binding.ivVipTag.setVisibility(bannerInfo.isShowVipIc() ? View.VISIBLE : View.GONE);
        //封面加载
        String thumb = bannerInfo.getThumb();
        // The request targets binding.iv, so the image lands in that view whenever loading
        // completes. The wide cover placeholder shows while it runs and also stays as the image on
        // failure.
        ImageLoader imageLoader = Coil.imageLoader(binding.iv.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(binding.iv.getContext());
        request.data(thumb);
        request.target(binding.iv);
        request.placeholder(R.mipmap.placeholder_cover_wide);
        request.error(R.mipmap.placeholder_cover_wide);
        // enqueue returns at once, so the texts and badges below are set before the cover arrives.
        imageLoader.enqueue(request.build());
        //标题
        binding.tvTitle.setText(bannerInfo.getTitle());
        //简介
        binding.tvDesc.setText(bannerInfo.getDesc());
        //新标签
        binding.ivUpdate.setVisibility(bannerInfo.is_new() != 0 ? View.VISIBLE : View.GONE);

        //点击
        binding.itemLayout.setOnClickListener(new HomeRecommendClickListener(this, binding, bannerInfo, position));
    }

}
