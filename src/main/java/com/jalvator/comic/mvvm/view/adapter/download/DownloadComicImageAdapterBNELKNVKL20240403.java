/*
 * Shows each ChapterDetails.Content as a full-width page image. Each row keeps the page's aspect
 * ratio by scaling its height to UserSession.baseWidth. Rows come from item_comic_image. Binding
 * always shows the image view and hides the llAd container. The row height is fixed before any
 * image request starts, and Coil then loads the page's url into the ImageView.
 */
package com.jalvator.comic.mvvm.view.adapter.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicImageBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.base.common.session.UserSession;
import app.ext.ui.binding.ViewBindingUtils;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadComicImageAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    public DownloadComicImageAdapterBNELKNVKL20240403(Activity activity) {
        // default-argument constructor: the item list is left to its default
        super(activity, null, 2);
    }

    @Override
    public final ViewBinding createBinding(View view) {

        ItemComicImageBinding bind = ItemComicImageBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemComicImageBinding.bind(view)");
        return bind;
    }

    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. The view is added to parent below only when attachToParent
        // asks for it, so it is never added twice.
        View view = ViewBindingUtils.inflate(inflater, "inflater", parent, "parent", R.layout.item_comic_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ItemComicImageBinding inflate = ItemComicImageBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(inflate, "ItemComicImageBinding.in\u2026er, parent, attachToRoot)");
        return inflate;
    }

    @Override
    public final void bindItem(ViewBinding binding, Object data, int position) {
        ItemComicImageBinding comicImageBinding = (ItemComicImageBinding) binding;
        ChapterDetails.Content content = (ChapterDetails.Content) data;
        Intrinsics.checkNotNullParameter(comicImageBinding, "binding");
        Intrinsics.checkNotNullParameter(content, "data");
        ImageView ivImage = comicImageBinding.iv;
        Intrinsics.checkNotNullExpressionValue(ivImage, "binding.iv");
        // Both visibilities are set on every bind. A row's look therefore depends only on the
        // current item, whatever it showed before.
        ivImage.setVisibility(View.VISIBLE);
        RelativeLayout llAd = comicImageBinding.llAd;
        Intrinsics.checkNotNullExpressionValue(llAd, "binding.llAd");
        llAd.setVisibility(View.GONE);
        float pageHeight = (float) content.getHeight();
        int baseWidth = UserSession.baseWidth;
        // scale the image height to the base width, keeping its aspect ratio
        int fBaseHeight = (int) ((((1.0f * ((float) baseWidth)) / ((float) content.getWidth()))) * pageHeight);
        ImageView iv = comicImageBinding.iv;
        Intrinsics.checkNotNullExpressionValue(iv, "binding.iv");
        // The height is written straight into the existing layout params, before any image
        // arrives, so the row reserves its final size even while loading.
        iv.getLayoutParams().height = fBaseHeight;
        String url = content.getUrl();
        // With a null url the height is still applied and the image cleared, but no image request
        // is made.
        comicImageBinding.iv.setImageDrawable(null);
        if (url != null) {
            ImageView imageView = comicImageBinding.iv;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.iv");
            // Uses Coil's shared loader for the view's context and builds a request whose only
            // data is the page url.
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
            requestBuilder.data(url);
            ViewBindingUtils.load(requestBuilder, imageView, imageLoader);
        }
    }
}
