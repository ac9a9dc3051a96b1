/*
 * Loads banner images. displayImage turns the path into a string and gets load options for the
 * target view from ResourceUtils.imageLoader. It builds a u120a.u1178.u113e.u1154 request on the
 * image view's own context, with that string in its ພ field. It then hands the request, view and
 * options to ResourceUtils.enqueue.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.widget.ImageView;

import u120a.u113e;

import uc13.u12e0.ue9e.u117b;

import common.tools.core.widget.banner.BannerImageLoader;
import common.image.core.loader.ResourceUtils;

public final class WalletActivityJNBNBUVJHSK20240330$2 implements BannerImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        u117b.ቬ(context, "context");
        u117b.ቬ(path, "path");
        u117b.ቬ(imageView, "imageView");

        String pathString = path.toString();
        u113e options = ResourceUtils.imageLoader(imageView, "context");

        Context appContext = imageView.getContext();
        u117b.ᆬ(appContext, "context");

        u120a.u1178.u113e.u1154 builder = new u120a.u1178.u113e.u1154(appContext);
        builder.ພ = pathString;

        ResourceUtils.enqueue(builder, imageView, options);
    }
}
