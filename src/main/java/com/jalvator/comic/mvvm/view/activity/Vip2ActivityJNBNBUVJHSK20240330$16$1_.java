/*
 * Fades in the tip view of the VIP adapter's item binding, at most once per adapter, gated by the
 * adapter's animCount counter. On each invoke it reaches the adapter through the activity behind
 * outer. The FadeInListener receives both the binding and the adapter for when the animation ends.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.animation.AccelerateInterpolator;

import com.jalvator.comic.databinding.ItemVipBinding;
import com.jalvator.comic.mvvm.view.adapter.SVipAdapterDSVDFGGS20240330;

import uc13.u12e0.ue13.u1154;
import uc13.u12e0.ue9e.uc07;
import uc13.u1387;

import common.app.main.module.feature.adapter.FadeInListener;

public final class Vip2ActivityJNBNBUVJHSK20240330$16$1_ extends uc07 implements u1154 {
    public final Vip2ActivityJNBNBUVJHSK20240330$16 outer;

    @Override
    public Object invoke() {
        Vip2ActivityJNBNBUVJHSK20240330 activity = outer.this$0;
        int defaultIndex = Vip2ActivityJNBNBUVJHSK20240330.DEFAULT_INDEX;

        SVipAdapterDSVDFGGS20240330 adapter = activity.getSVipAdapter();
        int state = adapter.animCount;

        // Fade the tip in only the first time
        if (state == 0) {
            // The counter moves from 0 to 1 before the binding is checked, so even if itemBinding
            // is null the fade never runs later. The first call goes from 0 to 1 and every later
            // call sees 1 and skips.
            state++;
            adapter.animCount = state;

            ItemVipBinding binding = adapter.itemBinding;
            if (binding != null) {
                // Animates alpha to 1 and translationY to 0 over 500 ms with an accelerating
                // curve.
                binding.tipView.animate().alpha(1.0F).translationY(0.0F)
                        .setDuration(500L)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new FadeInListener(binding, adapter)).start();
            }
        }

        return u1387.ᅔ;
    }

    public Vip2ActivityJNBNBUVJHSK20240330$16$1_(Vip2ActivityJNBNBUVJHSK20240330$16 scope) {
        super(0);
        outer = scope;
    }
}
