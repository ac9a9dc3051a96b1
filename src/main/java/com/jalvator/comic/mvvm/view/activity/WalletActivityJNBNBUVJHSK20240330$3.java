/*
 * Banner click listener that looks up the clicked position in the ad list it was built with, casts
 * the entry to AD and passes it to AdClickHandler.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.View;

import com.jalvator.comic.mvvm.model.bean.AD;
import com.melvitix.tools.widget.banner.Banner;

import java.util.List;

import app.comic.core.ui.view.util.AdClickHandler;

public final class WalletActivityJNBNBUVJHSK20240330$3 implements Banner.OnItemClickListener {
    public final List ads;

    @Override
    public void onItemClick(View view, int i) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        AdClickHandler.INSTANCE.handle((AD) ads.get(i));
    }

    public WalletActivityJNBNBUVJHSK20240330$3(List ads) {
        this.ads = ads;
    }
}
