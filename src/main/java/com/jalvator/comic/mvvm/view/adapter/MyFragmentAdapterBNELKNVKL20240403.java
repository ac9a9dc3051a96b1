/*
 * Binds the rows of the personal menu. Each MyFragmentItem supplies a drawable icon, a title, a
 * subtitle, an optional subtitle background and an optional dot visibility, and the subtitle
 * colour is chosen from the subtitle text itself. Colours are resolved through the application
 * context that AppContextHolder holds weakly, not through the adapter's own context. Clicks on the
 * row container are handed to the base class's bindItemClick together with the item and its
 * position.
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
import com.jalvator.comic.databinding.ItemMyFragmentBinding;
import com.jalvator.comic.mvvm.model.bean.MyFragmentItem;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.lang.ref.WeakReference;

import lib.mvvm.core.app.base.context.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * 我的Fragment菜单列表
 */
public final class MyFragmentAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403<ItemMyFragmentBinding, MyFragmentItem> {

    public MyFragmentAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ItemMyFragmentBinding createBinding(@NonNull View view) {
        ItemMyFragmentBinding binding = ItemMyFragmentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMyFragmentBinding.bind(view)");
        return binding;
    }

    @NonNull
    @Override
    public ItemMyFragmentBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        // The row is inflated without attaching and then added by hand, so the inflated row stays
        // the binding root even when attachToRoot is true.
        View view = inflater.inflate(R.layout.item_my_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemMyFragmentBinding binding = ItemMyFragmentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMyFragmentBinding.in\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ItemMyFragmentBinding binding, @NonNull MyFragmentItem data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");

        ItemMyFragmentBinding binding1 = binding;
        MyFragmentItem beanFragment = data;

        // Icon
        binding1.ivIcon.setImageResource(beanFragment.getIcon());
        // Title
        binding1.tvName.setText(beanFragment.getTitle());
        // SubTitle
        binding1.tvSubTitle.setText(beanFragment.getSubTitle());
        // SubTitle Background
        Number subBg = beanFragment.getSubBg();
        // When subBg is null the background is cleared, so a recycled row drops the one of the
        // item it showed before.
        binding1.tvSubTitle.setBackgroundResource(subBg != null ? subBg.intValue() : 0);
        // Subtitle 设置颜色
        String subTitle = beanFragment.getSubTitle();
        // A Java switch on a null String throws NullPointerException, so a null subtitle is mapped
        // to an empty string and falls through to the default grey. Only the two exact texts below
        // get their own colours; any other text, including one that differs by a single character,
        // uses the default.
        switch (subTitle == null ? "" : subTitle) {
            case "暂无新版本":
                binding1.tvSubTitle.setTextColor(resolveColor(R.color.text_dark));
                break;
            case "新版本提醒":
                binding1.tvSubTitle.setTextColor(resolveColor(R.color.white));
                break;
            default:
                binding1.tvSubTitle.setTextColor(resolveColor(R.color.text_gray_subtitle));
                break;
        }
        // 点
        Number dotVisibility = beanFragment.getDotVisibility();
        // A null dotVisibility leaves the dot untouched, so a recycled row keeps the visibility
        // set by the item it showed before. A non-null value goes straight to setVisibility, so it
        // must be View.VISIBLE, INVISIBLE or GONE.
        if (dotVisibility != null) {
            binding1.vDot.setVisibility(dotVisibility.intValue());
        }

        // item点击事件
        bindItemClick(binding1.cl, binding, beanFragment, position);
    }

    /**
     * 用全局 Context 取颜色，Context 已被回收时返回 0
     */
    private static int resolveColor(int colorRes) {
        // If AppContextHolder.context was never set, the Kotlin uninitialized-property exception
        // is raised. The throw null after it is never reached; it only ends the branch for the
        // compiler.
        WeakReference<Context> reference = AppContextHolder.context;
        if (reference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        Context context = reference.get();
        // A cleared weak reference yields 0, which as a colour is fully transparent, so the
        // subtitle text becomes invisible instead of causing a crash.
        return context != null ? ContextCompat.getColor(context, colorRes) : 0;
    }
}
