/*
 * Stateless callback kept in INSTANCE: each invoke opens ServiceChatActivityJNBNBUVJHSK20240330
 * through Navigator.startActivity and returns u1387.ᅔ, the same action as the matching Vip2 and
 * VipUpdate callbacks.
 */
package com.jalvator.comic.mvvm.view.activity;

import common.tools.core.navigation.Navigator;
import uc13.u12e0.ue13.u1154;
import uc13.u12e0.ue9e.uc07;
import uc13.u1387;

public final class WalletActivityJNBNBUVJHSK20240330$5 extends uc07 implements u1154 {
    public static final WalletActivityJNBNBUVJHSK20240330$5 INSTANCE = new WalletActivityJNBNBUVJHSK20240330$5();

    @Override
    public Object invoke() {
        Navigator navigator = Navigator.INSTANCE;
        Navigator.startActivity(ServiceChatActivityJNBNBUVJHSK20240330.class);
        return u1387.ᅔ;
    }

    public WalletActivityJNBNBUVJHSK20240330$5() {
        super(0);
    }
}
