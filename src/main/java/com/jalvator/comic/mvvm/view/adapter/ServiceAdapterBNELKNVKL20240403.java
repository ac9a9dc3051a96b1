/*
 * Shows service entries (ServiceBean) with a title and subtitle. The type field chooses whether
 * the iv view or the group view is visible. Click handling is handed to the base class's
 * bindItemClick for two views in each row.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemServiceBinding;
import com.jalvator.comic.mvvm.model.bean.ServiceBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

public final class ServiceAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    public ServiceAdapterBNELKNVKL20240403(Context context) {
        // 2: the list argument takes the base class's default
        super(context, null, 2);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates without attaching so the returned view is the row itself, then adds it to the
        // parent only when attachToRoot is set.
        View view = layoutInflater.inflate(R.layout.item_service, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        return ItemServiceBinding.bind(view);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemServiceBinding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        ItemServiceBinding binding = (ItemServiceBinding) viewBinding;
        ServiceBean data = (ServiceBean) item;
        binding.tvTitle.setText(data.getTitle());
        binding.tvSubTitle.setText(data.getSubTitle());
        // 类型为 0 时显示图标，否则显示分组
        if (data.getType() != null && data.getType() == 0) {
            // A null type falls through to the else branch and shows the group, the same as any
            // non-zero type.
            binding.iv.setVisibility(View.VISIBLE);
            binding.group.setVisibility(View.GONE);
        } else {
            binding.iv.setVisibility(View.GONE);
            binding.group.setVisibility(View.VISIBLE);
        }
        // ivBg and cl both get the same binding, item and position, so a tap on either is handled
        // alike.
        bindItemClick(binding.ivBg, binding, data, position);
        bindItemClick(binding.cl, binding, data, position);
    }


}
