/*
 * A ViewPager2 page-change callback that overrides only onPageScrolled. The first branch covers a
 * fully settled page, which ViewPager2 reports with both offsets at zero.
 */
package com.jalvator.comic.mvvm.view.widget.dialog;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

public final class BuyChapterDialog$initVipPrivilege$1 extends ViewPager2.OnPageChangeCallback {
    public BuyChapterDialog$initVipPrivilege$1() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0.0f && positionOffsetPixels == 0) {
            throw null;
        }
        Objects.requireNonNull(null);
        throw null;
    }
}
