/*
 * A shared, stateless no-argument callback on the wallet screen that opens the service chat
 * activity through ActivityNavigator. It returns Unit, and its single INSTANCE is reused.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.core.ui.util.ActivityNavigator;

public final class WalletActivityOEMMCLEWFN20240403$9 extends Lambda implements Function0 {
    public static final WalletActivityOEMMCLEWFN20240403$9 INSTANCE =
            new WalletActivityOEMMCLEWFN20240403$9();

    @Override
    public Object invoke() {
        ActivityNavigator navigator = ActivityNavigator.INSTANCE;
        ActivityNavigator.startActivity(ServiceChatActivityOEMMCLEWFN20240403.class);
        return Unit.INSTANCE;
    }

    public WalletActivityOEMMCLEWFN20240403$9() {
        super(0);
    }
}
