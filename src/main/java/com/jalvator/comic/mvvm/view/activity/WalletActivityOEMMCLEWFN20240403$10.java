/*
 * Handles banner taps on the wallet screen. It passes the ad at the tapped position to
 * AdClickHandler.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.View;

import com.jalvator.comic.mvvm.model.bean.AD;
import com.melvitix.tools.widget.banner.Banner;

import java.util.List;

import app.comic.core.ui.view.util.AdClickHandler;

public final class WalletActivityOEMMCLEWFN20240403$10 implements Banner.OnItemClickListener {
    public final List items;

    public WalletActivityOEMMCLEWFN20240403$10(List items) {
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must be a valid index into items and each element must be an AD, or this
        // throws.
        AdClickHandler.INSTANCE.onClick((AD) items.get(position));
    }
}
