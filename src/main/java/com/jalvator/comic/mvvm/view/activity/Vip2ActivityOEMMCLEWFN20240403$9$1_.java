/*
 * A coroutine body that tells the Vip2 activity's view model to load its data. It is bound to the
 * enclosing callback, which gives it the activity.
 */
package com.jalvator.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

@DebugMetadata(c = "com.jalvator.comic.mvvm.view.activity.Vip2ActivityOEMMCLEWFN20240403$init$2$async$1", f = "Vip2ActivityOEMMCLEWFN20240403.kt", l = {}, m = "invokeSuspend")
public final class Vip2ActivityOEMMCLEWFN20240403$9$1_ extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Vip2ActivityOEMMCLEWFN20240403$9 outer;

    // Checks that the continuation is non-null and builds a fresh instance bound to the same outer
    // callback. It then calls loadData on the outer activity's view model directly and returns
    // Unit.
    @Override
    public final Object invoke(Object value, Object arg) {
        Continuation completion = (Continuation) arg;
        Intrinsics.checkNotNullParameter(completion, "completion");
        Vip2ActivityOEMMCLEWFN20240403$9 target;
        new Vip2ActivityOEMMCLEWFN20240403$9$1_(target = outer, completion);
        Unit result = Unit.INSTANCE;
        ResultKt.throwOnFailure(result);
        Vip2ActivityOEMMCLEWFN20240403.getViewModel(target.this$0).loadData();
        return result;
    }

    // throwOnFailure rethrows if the value passed on resume carries a failure, so loadData runs
    // only on a normal start.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Vip2ActivityOEMMCLEWFN20240403.getViewModel(outer.this$0).loadData();
        return Unit.INSTANCE;
    }

    // Arity 2 matches the Function2 signature of a receiver plus a continuation.
    public Vip2ActivityOEMMCLEWFN20240403$9$1_(Vip2ActivityOEMMCLEWFN20240403$9 outer, Continuation completion) {
        super(2, completion);
        this.outer = outer;
    }

    // Each coroutine start gets its own instance sharing the same outer callback, so no per-run
    // state leaks between runs.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new Vip2ActivityOEMMCLEWFN20240403$9$1_(outer, completion);
    }
}
