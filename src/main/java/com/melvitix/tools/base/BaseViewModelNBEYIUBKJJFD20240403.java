/*
 * Base view model holding a weak context reference plus view, model and lifecycle owner fields set
 * from outside; subclasses supply a Repository.
 */
package com.melvitix.tools.base;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

import app.core.mvvm.model.Repository;

public abstract class BaseViewModelNBEYIUBKJJFD20240403<V, M> extends ViewModel {

    /**
     * 上下文的弱引用
     */
    public WeakReference<Context> contextRef;
    public V view;
    public M model;
    public LifecycleOwner lifecycleOwner;

    public final Context getContext() {
        // Null when no reference is set or the context has been collected.
        return contextRef != null ? contextRef.get() : null;
    }

    public abstract Repository createRepository();
}
