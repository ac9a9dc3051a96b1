/*
 * Base fragment whose view binding is created lazily on the first getBinding call, through the
 * inflater function a subclass supplies; onCreateView returns that binding's root. Once the view
 * exists it registers with EventBus and calls initView then initData, and it unregisters in
 * onDestroy.
 */
package com.melvitix.tools.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.tools.base.event.Event;

import kotlin.LazyKt;

public abstract class BaseFragmentBDEEVSDF20240403<B extends ViewBinding> extends Fragment implements View.OnClickListener {
    public final Lazy<B> bindingLazy;

    public BaseFragmentBDEEVSDF20240403() {
        super();
        // The lazy belongs to the fragment instance, so every later onCreateView returns the root
        // of the same binding.
        bindingLazy = LazyKt.lazy(new BindingFactory());
    }

    private class BindingFactory extends Lambda<B> implements Function0<B> {

        BindingFactory() {
            super(0);
        }

        @Override
        public B invoke() {
            // Uses the fragment's own layout inflater, not the one passed to onCreateView, and no
            // parent container.
            return getBindingInflater().invoke(getLayoutInflater());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getBinding().getRoot();
    }

    public final B getBinding() {
        return bindingLazy.getValue();
    }


    /**
     * 作为ViewBinding的创建器
     */
    public abstract Function1<LayoutInflater, B> getBindingInflater();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration runs on each view creation but unregistering only in onDestroy, so the
        // check stops a second registration when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached;
     * requireContext below does the same.
     */
    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    public final Context getHostContext() {
        return requireContext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event<Object> event) {
    }
}
