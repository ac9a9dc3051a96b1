/*
 * Exposes two coupon LiveData streams, the member coupon query and the current usage state.
 * observeData wires each stream to a CouponObserver of type 0 or 1 that passes values on to this
 * ViewModel's listener.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;

import app.comic.main.mvvm.model.CouponSubscription;
import app.tools.base.model.Subscription;

import com.jalvator.comic.mvvm.model.bean.CouponInfo;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModel;
import com.melvitix.tools.bean.Bean;

/**
 * 优惠券
 */
public final class CouponViewModelImpl extends BaseViewModel {

    /**
     * 查询会员优惠券
     */
    public BaseLiveData<Bean<CouponInfo>> couponLiveData;

    /**
     * 查询当前的优惠券使用状态
     */
    public BaseLiveData<Bean<CouponInfo>> couponStateLiveData;

    /**
     * Both fields are null until this runs, and each call replaces them with new instances. Code
     * that posts values must therefore read the fields after observeData, or it holds stale
     * objects.
     */
    @Override
    public Subscription observeData() {
        couponLiveData = new BaseLiveData<>();
        CouponObserver couponObserver = new CouponObserver<>(0,this);
        LifecycleOwner owner = lifecycleOwner;
        // Registration is skipped while lifecycleOwner is null, and the LiveData is still created.
        if (owner != null) {
            couponLiveData.observe(owner, couponObserver);
        }

        couponStateLiveData = new BaseLiveData<>();
        CouponObserver stateObserver = new CouponObserver<>(1,this);
        LifecycleOwner stateOwner = lifecycleOwner;
        if (stateOwner != null) {
            couponStateLiveData.observe(stateOwner, stateObserver);
        }

        return new CouponSubscription();
    }
}
