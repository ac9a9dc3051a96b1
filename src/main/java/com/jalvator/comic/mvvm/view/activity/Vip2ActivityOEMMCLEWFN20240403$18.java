/*
 * A shared, stateless no-argument callback that opens the service chat screen through
 * ActivityNavigator and returns Unit. The single INSTANCE is reused, so callers never need to
 * build a new one.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import app.core.ui.util.ActivityNavigator;

public final class Vip2ActivityOEMMCLEWFN20240403$18 extends Lambda implements Function0 {
    public static final Vip2ActivityOEMMCLEWFN20240403$18 INSTANCE = new Vip2ActivityOEMMCLEWFN20240403$18();

    @Override
    public Object invoke() {
        ActivityNavigator navigator = ActivityNavigator.INSTANCE;
        ActivityNavigator.startActivity(ServiceChatActivityOEMMCLEWFN20240403.class);
        return Unit.INSTANCE;
    }

    public Vip2ActivityOEMMCLEWFN20240403$18() {
        super(0);
    }
}
