package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import u140f.u1303;
import u140f.u140b.u1303.u11e5;

import app.ext.ui.binding.ViewBindingUtils;
import common.ui.base.banner.loader.BannerImageLoader;

public final class WalletActivityOEMMCLEWFN20240403$12 implements BannerImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        String url = path.toString();
        u1303 loader = ViewBindingUtils.getImageLoader(imageView, "context");
        Context appContext = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context");
        u11e5 builder = new u11e5(appContext);
        builder.ᑚ = url;
        ViewBindingUtils.loadInto(builder, imageView, loader);
    }
}
