/*
 * A no-argument callback that either refreshes the Vip2 activity's view model or closes that
 * activity. The choice depends on the type fixed at construction.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class Vip2ActivityOEMMCLEWFN20240403$8 extends Lambda implements Function0 {
    public final int type;
    public final Object activity;

    // type 0 refreshes with the current time, type 1 closes the page
    @Override
    public final Object invoke() {
        if (type != 0) {
            if (type != 1) {
                // Any type other than 0 or 1 ends here with a NullPointerException, so only those
                // two values are usable.
                throw null;
            }
            ((Vip2ActivityOEMMCLEWFN20240403) activity).finish();
            return Unit.INSTANCE;
        }
        // The refresh argument is the millisecond clock read at call time and turned into a
        // decimal string, so each call passes a fresh value.
        Vip2ActivityOEMMCLEWFN20240403.getViewModel((Vip2ActivityOEMMCLEWFN20240403) activity)
                .refresh(String.valueOf(System.currentTimeMillis()));
        return Unit.INSTANCE;
    }

    /**
     * The activity is stored as Object but cast to the Vip2 activity in invoke, so it must be that
     * class or invoke throws ClassCastException.
     */
    public Vip2ActivityOEMMCLEWFN20240403$8(int type, Object activity) {
        super(0);
        this.type = type;
        this.activity = activity;
    }
}
