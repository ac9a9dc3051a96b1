package com.jalvator.comic.mvvm.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalvator.comic.databinding.ItemComicImageBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import u140f.u1303;

import app.base.common.session.UserSession;
import app.comic.core.ui.view.ad.AdLoader;
import app.comic.core.ui.view.listener.AdListener;
import app.comic.core.ui.view.listener.ImageLoadListener;

/**
 * Reader page adapter. Each row is either a chapter image or, for type 1 content, an ad slot.
 */
public final class ComicImageAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403{

    public ComicImageAdapterBNELKNVKL20240403(FragmentActivity activity) {
        super(activity, null, 2);
        this.activity = activity;
    }

    public final FragmentActivity activity;

    @Override
    public ViewBinding createBinding(View itemView) {
        return ItemComicImageBinding.bind(itemView);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        final View view = inflater.inflate(2131427507, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicImageBinding.bind(view);
    }

    @Override
    public void bindData(ViewBinding viewBinding, Object data, int position) {
        ItemComicImageBinding binding = (ItemComicImageBinding) viewBinding;
        ChapterDetails.Content item = (ChapterDetails.Content) data;
        if (item.getType()==1){// 广告
            // 需要判断是否加载广告
            if (UserSession.adConfig.getAdStatus()==1
                    && UserSession.adConfig.getAdDisplay().getAd945684964() == 1){
                binding.iv.setVisibility(View.GONE);
                binding.llAd.setVisibility(View.VISIBLE);
                AdLoader.INSTANCE.loadAd(activity, binding.lyAd, 14
                        , new AdListener(this));
            }else {
                binding.iv.setVisibility(View.GONE);
                binding.llAd.setVisibility(View.GONE);
            }
        }else {// 正常图片
            // Each branch sets both views because holders are reused between image rows and ad
            // rows.
            binding.iv.setVisibility(View.VISIBLE);
            binding.llAd.setVisibility(View.GONE);
            final ImageView iv = binding.iv;
            final u1303 imageLoader = u140f.u11e5.ᇥ(iv.getContext());
            final u140f.u140b.u1303.u11e5 builder = new u140f.u140b.u1303.u11e5(iv.getContext());

            builder.ᑚ = item.getUrl();
            builder.Ⴖ(iv);
            // 加载目标，并清空已解析的值
            builder.Ⴖ = new ImageLoadListener(binding);
            builder.ጅ = null;
            builder.ኗ = null;
            builder.ሡ = null;
            imageLoader.ᇥ(builder.ᇥ());
        }
    }

    public TTFeedAd feedAd;
}
