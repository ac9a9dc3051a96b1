/*
 * Supplies the four tag adapters that the category fragment builds lazily, one for each filter
 * row. The fragment passes itself as field and an index from 0 to 3, and invoke casts field back
 * to the fragment to reach its host context.
 */
package com.jalvator.comic.mvvm.view.fragment;

import com.jalvator.comic.mvvm.view.adapter.HomeCategoryTagAdapterBNELKNVKL20240403;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeCategoryFragmentBDEEVSDF20240403$5 extends Lambda implements Function0 {
    public final Object field;
    public final int index;

    public HomeCategoryFragmentBDEEVSDF20240403$5(int index, Object field) {
        super(0);
        this.index = index;
        this.field = field;
    }

    @Override
    public final Object invoke() {
        // Every index from 0 to 3 builds a new adapter in the same way, so the index only tells
        // the four lazy fields apart. Any other index throws a NullPointerException.
        switch (index) {
            case 0:
                return new HomeCategoryTagAdapterBNELKNVKL20240403(((HomeCategoryFragmentBDEEVSDF20240403) field).getHostContext());
            case 1:
                return new HomeCategoryTagAdapterBNELKNVKL20240403(((HomeCategoryFragmentBDEEVSDF20240403) field).getHostContext());
            case 2:
                return new HomeCategoryTagAdapterBNELKNVKL20240403(((HomeCategoryFragmentBDEEVSDF20240403) field).getHostContext());
            case 3:
                return new HomeCategoryTagAdapterBNELKNVKL20240403(((HomeCategoryFragmentBDEEVSDF20240403) field).getHostContext());
            default:
                throw null;
        }
    }
}
