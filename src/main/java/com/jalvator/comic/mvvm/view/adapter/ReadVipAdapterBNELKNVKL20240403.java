/*
 * Binds SVIP purchase options, one PayItem per row, showing a remark, a title, the price, a
 * subtitle and an original price drawn with a strikethrough. Each bind also posts a
 * ReadVipItemRunnable to the row container, carrying the adapter, the binding and the position.
 * That work therefore runs on the view's message queue after bindItem has returned.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.databinding.ItemReadVipBinding;
import com.jalvator.comic.mvvm.model.bean.PayItem;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.comic.common.core.base.callback.ReadVipItemRunnable;
import kotlin.jvm.internal.Intrinsics;

/**
 * SVIP 商品子item
 */
public final class ReadVipAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemReadVipBinding binding = ItemReadVipBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemReadVipBinding.bind(view)");
        return binding;
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        // The row is inflated with attachToRoot false and attached by hand, so the binding's root
        // is the row view.
        View view = inflater.inflate(2131427538, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemReadVipBinding binding = ItemReadVipBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemReadVipBinding.infla\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");
        ItemReadVipBinding binding1 = (ItemReadVipBinding) binding;
        PayItem beanGoodsItem = (PayItem) data;

        // post only queues the runnable, so it runs after every text below has been set. If the
        // row is rebound before the queue reaches it, a runnable that carries the older position
        // can still run.
        binding1.clItem.post(new ReadVipItemRunnable(this, binding1, position));

        // 备注
        binding1.tvSvipSuggestions.setText(beanGoodsItem.getCenter_info());

        // 标题
        binding1.svipItemTitle.setText(beanGoodsItem.getTitle());

        // 价格
        binding1.tvPrice.setText(beanGoodsItem.getPrice());

        // 副标题
        binding1.svipItemSubtitle.setText(beanGoodsItem.getSub_title_c());

        // 设置原价划横线
        String subTitleB = beanGoodsItem.getSub_title_b();
        // The whole sub_title_b text is struck through; an empty string gives a span from 0 to 0,
        // so nothing is drawn.
        SpannableString spannableString = new SpannableString(subTitleB);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding1.originalPrice.setText(spannableString);
    }

    /**
     * This no-argument constructor passes a null context and zero to the base class instead of a
     * context and 2.
     */
    protected ReadVipAdapterBNELKNVKL20240403() {
        super(null, null, 0);
    }

}
