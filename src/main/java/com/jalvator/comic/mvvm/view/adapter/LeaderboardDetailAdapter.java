/*
 * Binds BannerInfo items into ranked list rows with a cover, title, description, category tags and
 * a rank marker. setItems stores the incoming list in bannerList before passing it to the base
 * adapter. bindItem later looks each item up in that list to work out its rank, so ranks follow
 * the order set there rather than the bind position. Until the first setItems call, bannerList is
 * null and the rank views are left untouched.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.databinding.ItemLeaderboardDetailBinding;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.melvitix.tools.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.common.lib.widget.tags.CategoryTag;
import app.main.ui.view.adapter.listener.LeaderboardDetailClickListener;

import u134a.u1331.u100d;

import u140f.u1303;

/**
 * 描述：推荐榜详情Adapter
 */
public final class LeaderboardDetailAdapter extends BaseRecyclerViewAdapter {

    /**
     * Assigned only in setItems. bindItem looks items up with indexOf, which matches by equals and
     * returns the first equal entry, so two equal items would show the same rank.
     */
    public List<BannerInfo> bannerList;

    public LeaderboardDetailAdapter(Context context1) {
        super(context1, null, 2);
    }

    @Override
    public void setItems(@NonNull List items) {
        // 保留一份列表副本用于计算排名
        bannerList = u100d.ᇁ(items);
        // bannerList is assigned first, so any bind that follows this item change already sees the
        // new order.
        super.setItems(items);
    }

    /**
     * 创建ViewBinding
     * @param view 创建出来的View
     */
    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemLeaderboardDetailBinding viewBinding = ItemLeaderboardDetailBinding.bind(view);
        return viewBinding;
    }

    /**
     * inflate layout交给ViewBinding实现
     */
    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        View view = inflater.inflate(2131427530, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemLeaderboardDetailBinding viewBinding = ItemLeaderboardDetailBinding.bind(view);
        return viewBinding;
    }

    /**
     * 绑定Item
     */
    @Override
    public void bindItem(@NonNull ViewBinding viewBinding, @NonNull Object data, int position) {
        ItemLeaderboardDetailBinding binding = (ItemLeaderboardDetailBinding) viewBinding;
        BannerInfo bannerInfo = (BannerInfo) data;

        //封面
        String thumb = bannerInfo.getThumb();
        u1303 imageLoader = u140f.u11e5.ᇥ(binding.iv.getContext());
        u140f.u140b.u1303.u11e5 request = new u140f.u140b.u1303.u11e5(binding.iv.getContext());
        request.ᑚ = thumb;
        request.Ⴖ(binding.iv);
        request.ᑚ(2131493265);
        request.ᓇ(2131493265);
        imageLoader.ᇥ(request.ᇥ());
        //标题
        binding.tvTitle.setText(bannerInfo.getTitle());
        //简介
        binding.tvDesc.setText(bannerInfo.getDesc());
        //标签列表
        List<String> categories = bannerInfo.getCategories();
        // With null categories, setTags gets an empty list, so a recycled row shows no tags.
        binding.tagsView.setTags(new ArrayList<>());
        // Each category becomes one tag with the same text color and background resource, in list
        // order. An empty list produces no tags.
        if (categories != null) {
            ArrayList<CategoryTag> arrayList = new ArrayList<>();
            for (int i = 0, size = categories.size(); i < size; i++) {
                String name = categories.get(i);
                CategoryTag categoryTag = new CategoryTag(name);
                categoryTag.color = ContextCompat.getColor(context, 2131034251);
                categoryTag.backgroundRes = 2131165328;
                arrayList.add(categoryTag);
            }

            binding.tagsView.setTags(arrayList);
        }
        //排名图标
        if (bannerList != null) {
            // Indexes 0 to 2 show an image badge and hide the text rank. From index 3 on, the text
            // rank is shown instead.
            if (bannerList.indexOf(bannerInfo) < 3) {
                binding.ivRanking.setVisibility(View.VISIBLE);
                binding.tvRanking.setVisibility(View.GONE);
            } else {
                binding.ivRanking.setVisibility(View.GONE);
                binding.tvRanking.setVisibility(View.VISIBLE);
            }
            // Each bind scans bannerList with indexOf three times in total, so the cost grows with
            // the item's place in the list.
            switch (bannerList.indexOf(bannerInfo)) {
                case 0:
                    binding.ivRanking.setImageResource(2131493135);
                    break;
                case 1:
                    binding.ivRanking.setImageResource(2131493136);
                    break;
                case 2:
                    binding.ivRanking.setImageResource(2131493137);
                    break;
                default:
                case 3:
                    //名次
                    String str = "";
                    // The rank is the 1-based index padded to two digits. Index 4 gives 5, shown
                    // as "05"; index 11 gives 12, shown as "12".
                    int i = (bannerList.indexOf(bannerInfo) + 1);
                    if (i >= 10) {
                        str = String.valueOf(i);
                    } else {
                        str = "0" + i;
                    }
                    binding.tvRanking.setText(str);
            }


        }

        //点击
        binding.itemLayout.setOnClickListener(new LeaderboardDetailClickListener(this, binding, bannerInfo, position));

    }

}
