/*
 * Loads banner images on the wallet screen with Coil. It turns the banner's path object into a
 * string and builds an image request for the target ImageView.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import coil.ImageLoader;
import coil.request.ImageRequest;

import app.ext.ui.binding.ViewBindingUtils;
import common.ui.base.banner.loader.BannerImageLoader;

public final class WalletActivityOEMMCLEWFN20240403$12 implements BannerImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Any path object is accepted, and its toString result is used as the image source.
        String url = path.toString();
        ImageLoader loader = ViewBindingUtils.getImageLoader(imageView, "context");
        Context appContext = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context");
        // The request is built with the image view's own context rather than the context
        // parameter.
        ImageRequest.Builder builder = new ImageRequest.Builder(appContext);
        builder.data(url);
        // The request, target view and loader are handed to ViewBindingUtils, which performs the
        // load into the view.
        ViewBindingUtils.loadInto(builder, imageView, loader);
    }
}
