/*
 * Holds the VIP activity in this$0, so the activity's startup steps can run outside it. The
 * activity calls start from initData with its lifecycleScope, and calls showTip once its plans are
 * in the list.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** The VIP page's start: loads the plans ($9$1_); once they show, their tip fades in ($9$1). */
public final class Vip2ActivityOEMMCLEWFN20240403$9 {
    public final Vip2ActivityOEMMCLEWFN20240403 this$0;

    public Vip2ActivityOEMMCLEWFN20240403$9(Vip2ActivityOEMMCLEWFN20240403 activity) {
        this$0 = activity;
    }

    /**
     * Launches at once with the default start and no extra context, so the work ends when the
     * given scope is cancelled.
     */
    public void start(CoroutineScope scope) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new Vip2ActivityOEMMCLEWFN20240403$9$1_(this, null));
    }

    /**
     * Runs synchronously on the calling thread; the activity posts it to the list.
     */
    public void showTip() {
        new Vip2ActivityOEMMCLEWFN20240403$9$1(this).invoke();
    }
}
