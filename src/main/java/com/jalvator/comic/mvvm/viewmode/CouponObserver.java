/*
 * Forwards a coupon LiveData value to the CouponViewModelImpl's listener. type picks the target: 0
 * calls b and 1 calls a on the CouponCallback.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.Observer;

import app.comic.main.mvvm.contract.CouponCallback;

import com.melvitix.tools.bean.Bean;

/**
 * 优惠券监听器
 */
public final class CouponObserver<T> implements Observer {
    /**
     * 0 - 查询会员优惠券
     * 1 - 查询当前的优惠券使用状态
     */
    public final int type;
    /**
     * ViewModel
     */
    public final Object viewModel;

    /**
     * viewModel must be a CouponViewModelImpl, because onChanged casts it to one to read its
     * listener.
     */
    public CouponObserver(int type, Object viewModel) {
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type){
            case 0:
                Bean couponBean = (Bean) o;
                // The listener is read when each value arrives, not when the observer is made, so
                // a listener set later still gets values; while it is null, values are dropped.
                CouponCallback couponCallback = (CouponCallback) ((CouponViewModelImpl) viewModel).listener;
                if(couponCallback != null){
                    couponCallback.b(couponBean);
                }
                break;
            case 1:
                Bean stateBean = (Bean) o;
                CouponCallback stateCallback = (CouponCallback) ((CouponViewModelImpl) viewModel).listener;
                if(stateCallback != null){
                    stateCallback.a(stateBean);
                }
                break;
            default:
                throw null;
        }
    }
}
