/*
 * Coroutine body that makes the activity's model load. invokeSuspend passes its input to
 * LazyUtils.checkResult, then calls load on the model of outer.this$0. invoke does the same,
 * checking u1387.ᅔ instead of an input. create copies outer into a fresh instance bound to a new
 * completion, so every copy reaches the same activity.
 */
package com.jalvator.comic.mvvm.view.activity;

import uc13.u12e0.ue13.u12e0;
import uc13.u12e0.ue9e.u117b;
import uc13.u1387;
import uc13.uc88.u117b.u1154.u10c0;
import uc13.uc88.u117b.u1154.u126c;
import uc13.uc88.u11ac;

import common.async.core.result.LazyUtils;

@u126c(c = "com.jalvator.comic.mvvm.view.activity.Vip2ActivityJNBNBUVJHSK20240330$init$2$async$1", f = "Vip2ActivityJNBNBUVJHSK20240330.kt", l = {}, m = "invokeSuspend")
public final class Vip2ActivityJNBNBUVJHSK20240330$16$1 extends u10c0 implements u12e0 {
    // The enclosing callback; its this$0 is the activity whose model gets loaded.
    public final Vip2ActivityJNBNBUVJHSK20240330$16 outer;

    @Override
    public final Object invoke(Object value, Object completionArg) {
        u11ac completion = (u11ac) completionArg;
        u117b.ቬ(completion, "completion");

        Vip2ActivityJNBNBUVJHSK20240330$16 scope;
        new Vip2ActivityJNBNBUVJHSK20240330$16$1(scope = outer, completion);

        u1387 u = u1387.ᅔ;
        LazyUtils.checkResult(u);

        Vip2ActivityJNBNBUVJHSK20240330.getModel(scope.this$0).load();
        return u;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        LazyUtils.checkResult(value);

        Vip2ActivityJNBNBUVJHSK20240330.getModel(outer.this$0).load();
        return u1387.ᅔ;
    }

    public Vip2ActivityJNBNBUVJHSK20240330$16$1(Vip2ActivityJNBNBUVJHSK20240330$16 scope, u11ac completion) {
        super(2, completion);
        outer = scope;
    }

    @Override
    public final u11ac<u1387> create(Object value, u11ac<?> completion) {
        // Checks completion before building the copy; the value argument is not used.
        u117b.ቬ(completion, "completion");

        return (u11ac<u1387>) (u11ac) new Vip2ActivityJNBNBUVJHSK20240330$16$1(outer, completion);
    }
}
