/*
 * Binds LeaderboardBean items into list rows that show a board title, styled as selected or
 * unselected from the bean's check flag. Each row gets a click listener holding the adapter,
 * binding, bean and position. The base adapter obtains the row binding through inflateBinding or
 * createBinding before calling bindItem for each position.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.openadsdk.R;
import com.jalvator.comic.databinding.ItemLeaderboardBinding;
import com.jalvator.comic.mvvm.model.bean.LeaderboardBean;
import com.melvitix.tools.base.BaseRecyclerViewAdapter;

import app.main.ui.view.adapter.listener.LeaderboardClickListener;

/**
 * 描述：推荐榜Adapter
 */
public final class LeaderBoardAdapter extends BaseRecyclerViewAdapter {

    public LeaderBoardAdapter(Context context) {
        super(context, null, 2);
    }

    /**
     * 创建ViewBinding
     * @param view 创建出来的View
     */
    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemLeaderboardBinding viewBinding = ItemLeaderboardBinding.bind(view);
        return viewBinding;
    }

    /**
     * inflate layout交给ViewBinding实现
     */
    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated without attaching, so the item view itself is returned and bound. It is added
        // to the parent only when the caller asks.
        View view = inflater.inflate(2131427529, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemLeaderboardBinding viewBinding = ItemLeaderboardBinding.bind(view);
        return viewBinding;
    }

    /**
     * 绑定Item
     */
    @Override
    public void bindItem(@NonNull ViewBinding viewBinding, @NonNull Object data, int position) {
        ItemLeaderboardBinding binding = (ItemLeaderboardBinding) viewBinding;
        LeaderboardBean bean = (LeaderboardBean) data;

        //榜单名
        binding.tvTitle.setText(bean.getTitle());
        // Both text color and background are set in each branch. A reused row that was selected
        // therefore returns to the unselected look when its new bean is not checked.
        binding.tvTitle.setTextColor(ContextCompat.getColor(context,bean.isCheck() ? R.color.white : 2131034682));
        if (bean.isCheck()) {
            binding.tvTitle.setBackgroundResource(2131492963);
        } else {
            binding.tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        //点击
        binding.itemLayout.setOnClickListener(new LeaderboardClickListener(this, binding, bean, position));
    }

}
