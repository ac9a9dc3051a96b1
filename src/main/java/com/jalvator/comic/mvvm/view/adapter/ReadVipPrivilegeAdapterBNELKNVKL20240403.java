/*
 * Lays out SVIP privileges as cards, where each adapter item is itself a List of VipPrivilege. The
 * first two entries fill the top row and the third and fourth fill a second row. Icons are
 * drawable resource ids applied with setImageResource, and both pendant images are hidden on every
 * bind.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemReadVipPriviegeBinding;
import com.jalvator.comic.mvvm.model.bean.VipPrivilege;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * SVIP 权益item
 */
public final class ReadVipPrivilegeAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    public ReadVipPrivilegeAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemReadVipPriviegeBinding binding = ItemReadVipPriviegeBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemReadVipPriviegeBinding.bind(view)");
        return binding;
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_read_vip_priviege, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemReadVipPriviegeBinding binding = ItemReadVipPriviegeBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemReadVipPriviegeBindi\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");
        ItemReadVipPriviegeBinding binding1 = (ItemReadVipPriviegeBinding) binding;
        // Each item must hold at least two entries; on a shorter list, get(0) or get(1) throws
        // IndexOutOfBoundsException.
        List<VipPrivilege> beanPrivilegeList = (List<VipPrivilege>) data;

        // 第一排的两个权益
        binding1.t1.setText(beanPrivilegeList.get(0).getTitle());
        Number icon1 = beanPrivilegeList.get(0).getIcon();
        // A null icon leaves the ImageView untouched, so on a recycled view it can still show the
        // previous card's icon.
        if (icon1 != null) {
            binding1.iv1.setImageResource(icon1.intValue());
        }
        binding1.t2.setText(beanPrivilegeList.get(1).getTitle());
        Number icon2 = beanPrivilegeList.get(1).getIcon();
        if (icon2 != null) {
            binding1.iv2.setImageResource(icon2.intValue());
        }

        // 挂件的图标
        binding1.ivSvipPendant.setVisibility(View.GONE);
        binding1.ivSvipPendant2.setVisibility(View.GONE);

        // 第二排的两个权益
        if (beanPrivilegeList.size() >= 4) {
            binding1.t3.setText(beanPrivilegeList.get(2).getTitle());
            Number icon3 = beanPrivilegeList.get(2).getIcon();
            if (icon3 != null) {
                binding1.iv3.setImageResource(icon3.intValue());
            }
            binding1.t4.setText(beanPrivilegeList.get(3).getTitle());
            Number icon4 = beanPrivilegeList.get(3).getIcon();
            if (icon4 != null) {
                binding1.iv4.setImageResource(icon4.intValue());
            }
        }
    }

}
