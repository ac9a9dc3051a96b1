/*
 * A stateless callback shared through INSTANCE: each invoke opens
 * ServiceChatActivityJNBNBUVJHSK20240330 through the static Navigator.startActivity and returns
 * u1387.ᅔ, so it needs no reference to the calling activity.
 */
package com.jalvator.comic.mvvm.view.activity;

import common.tools.core.navigation.Navigator;
import uc13.u12e0.ue13.u1154;
import uc13.u12e0.ue9e.uc07;
import uc13.u1387;

public final class Vip2ActivityJNBNBUVJHSK20240330$15 extends uc07 implements u1154 {
    public static final Vip2ActivityJNBNBUVJHSK20240330$15 INSTANCE = new Vip2ActivityJNBNBUVJHSK20240330$15();

    @Override
    public Object invoke() {
        Navigator navigator = Navigator.INSTANCE;
        Navigator.startActivity(ServiceChatActivityJNBNBUVJHSK20240330.class);
        return u1387.ᅔ;
    }

    public Vip2ActivityJNBNBUVJHSK20240330$15() {
        super(0);
    }
}
