/*
 * Shows the pages of a chapter as a vertical list of rows. Each row is either a comic image or an
 * ad slot, chosen by the content item's type. Ad rows load a feed ad into the row only when both
 * ad settings in the session config are enabled; otherwise the row shows nothing. Image rows load
 * the page URL with Coil, and the result is handed to an ImageLoadListener that holds the row's
 * binding.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicImageBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import app.base.common.session.UserSession;
import app.comic.core.ui.view.ad.AdLoader;
import app.comic.core.ui.view.listener.AdListener;
import app.comic.core.ui.view.listener.ImageLoadListener;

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
        final View view = inflater.inflate(R.layout.item_comic_image, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicImageBinding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object data, int position) {
        ItemComicImageBinding binding = (ItemComicImageBinding) viewBinding;
        ChapterDetails.Content item = (ChapterDetails.Content) data;
        // Type 1 marks an ad slot. Any other type is treated as a page image.
        if (item.getType()==1){// 广告
            // 需要判断是否加载广告
            if (UserSession.config.getAdStatus()==1
                    && UserSession.config.getAdDisplay().getAd945684964() == 1){
                binding.iv.setVisibility(View.GONE);
                binding.llAd.setVisibility(View.VISIBLE);
                // The ad goes into lyAd, and an AdListener that holds this adapter receives the
                // load events.
                AdLoader.INSTANCE.loadAd(activity, binding.lyAd, 14
                        , new AdListener(this));
            }else {
                binding.iv.setVisibility(View.GONE);
                binding.llAd.setVisibility(View.GONE);
            }
        }else {// 正常图片
            // Both visibilities are set on every bind because a recycled row may last have shown
            // an ad.
            binding.iv.setVisibility(View.VISIBLE);
            binding.llAd.setVisibility(View.GONE);
            final ImageView iv = binding.iv;
            final ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
            final ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext());

            builder.data(item.getUrl());
            builder.target(iv);
            // 加载目标，并清空已解析的值
            builder.target(new ImageLoadListener(binding));
            imageLoader.enqueue(builder.build());
        }
    }

    public TTFeedAd feedAd;
}
