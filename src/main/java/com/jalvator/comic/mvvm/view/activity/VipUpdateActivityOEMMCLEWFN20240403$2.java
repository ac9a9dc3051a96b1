/*
 * A shared, stateless no-argument callback for the VIP upgrade screen that opens the service chat
 * activity through ActivityNavigator. It returns Unit, and the single INSTANCE is reused by
 * callers.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.core.ui.util.ActivityNavigator;

public final class VipUpdateActivityOEMMCLEWFN20240403$2 extends Lambda implements Function0 {
    public static final VipUpdateActivityOEMMCLEWFN20240403$2 INSTANCE =
            new VipUpdateActivityOEMMCLEWFN20240403$2();

    @Override
    public Object invoke() {
        ActivityNavigator navigator = ActivityNavigator.INSTANCE;
        ActivityNavigator.startActivity(ServiceChatActivityOEMMCLEWFN20240403.class);
        return Unit.INSTANCE;
    }

    public VipUpdateActivityOEMMCLEWFN20240403$2() {
        super(0);
    }
}
