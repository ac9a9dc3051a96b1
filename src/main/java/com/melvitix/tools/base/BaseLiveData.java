/*
 * Adds nothing to MutableLiveData: values are set and observed exactly as there.
 */
package com.melvitix.tools.base;

import androidx.lifecycle.MutableLiveData;

public class BaseLiveData<T> extends MutableLiveData<T> {
}
