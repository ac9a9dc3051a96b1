/*
 * Runs one of two actions on the activity it holds, chosen by index. Index 0 asks the activity's
 * model to refresh, passing the current time in milliseconds as a string. Index 1 finishes the
 * activity. Both return u1387.ᅔ.
 */
package com.jalvator.comic.mvvm.view.activity;

import uc13.u12e0.ue13.u1154;
import uc13.u12e0.ue9e.uc07;
import uc13.u1387;

public final class Vip2ActivityJNBNBUVJHSK20240330$11 extends uc07 implements u1154 {
    public final int index;
    /**
     * Stored as Object and cast to Vip2ActivityJNBNBUVJHSK20240330 inside each branch.
     */
    public final Object activity;

    @Override
    public final Object invoke() {
        int step = index;
        if (step != 0) {
            if (step != 1) {
                throw null;
            }

            ((Vip2ActivityJNBNBUVJHSK20240330) activity).finish();
            return u1387.ᅔ;
        }

        Vip2ActivityJNBNBUVJHSK20240330.getModel((Vip2ActivityJNBNBUVJHSK20240330) activity)
                .refresh(String.valueOf(System.currentTimeMillis()));
        return u1387.ᅔ;
    }

    public Vip2ActivityJNBNBUVJHSK20240330$11(int index, Object activity) {
        super(0);
        this.index = index;
        this.activity = activity;
    }
}
