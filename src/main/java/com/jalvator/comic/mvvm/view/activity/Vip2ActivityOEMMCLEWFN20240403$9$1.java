/*
 * A callback that plays the VIP item's tip entrance animation at most once per adapter. It reaches
 * the activity through the enclosing callback and keeps its once-only flag in the adapter's shared
 * animCount field, so every copy of this callback sees the same state.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.animation.AccelerateInterpolator;

import com.jalvator.comic.databinding.ItemVipBinding;
import com.jalvator.comic.mvvm.view.adapter.SVipAdapterBNELKNVKL20240403;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import common.app.core.module.feature.adapter.ItemAnimatorListener;

public final class Vip2ActivityOEMMCLEWFN20240403$9$1 extends Lambda implements Function0 {
    public final Vip2ActivityOEMMCLEWFN20240403$9 outer;

    @Override
    public Object invoke() {
        Vip2ActivityOEMMCLEWFN20240403 activity = outer.this$0;
        int index = Vip2ActivityOEMMCLEWFN20240403.INDEX;
        SVipAdapterBNELKNVKL20240403 adapter = activity.getSVipAdapter();
        int animated = adapter.animCount;
        // the item animation runs only once
        if (animated == 0) {
            animated++;
            adapter.animCount = animated;
            ItemVipBinding binding = adapter.itemBinding;
            if (binding != null) {
                // Over 500 ms the tip view fades to full opacity and slides back to its laid-out
                // position, speeding up as it goes. The listener receives the binding and adapter
                // for when the animation ends.
                binding.tipView.animate().alpha(1.0F).translationY(0.0F).setDuration(500L)
                        .setInterpolator(new AccelerateInterpolator()).setListener(new ItemAnimatorListener(binding, adapter))
                        .start();
            }
        }
        return Unit.INSTANCE;
    }

    public Vip2ActivityOEMMCLEWFN20240403$9$1(Vip2ActivityOEMMCLEWFN20240403$9 outer) {
        super(0);
        this.outer = outer;
    }
}
