/*
 * Passes two coupon results to the view. createRepository creates couponListLiveData and
 * couponDetailLiveData and registers observers that forward each Bean to CouponView.onCouponList
 * or onCouponDetail. It returns an ICommentListViewModel as the repository. Both fields stay null
 * until createRepository runs.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalvator.comic.mvvm.model.bean.CouponInfo;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import app.comic.mvvm.feature.contract.CouponView;
import app.comic.mvvm.feature.repository.ICommentListViewModel;
import app.core.mvvm.model.Repository;

public final class CouponViewModelNBEYIUBKJJFD20240403Impl extends BaseViewModelNBEYIUBKJJFD20240403 {
    public BaseLiveData<Bean<CouponInfo>> couponListLiveData;
    public BaseLiveData<Bean<CouponInfo>> couponDetailLiveData;

    @Override
    public Repository createRepository() {
        //兑换券列表
        couponListLiveData = new BaseLiveData<>();
        Observer<Bean<CouponInfo>> couponListObserver = it -> {
            //兑换券列表
            CouponView couponView = (CouponView) view;
            if(couponView != null){
                couponView.onCouponList(it);
            }
        };
        LifecycleOwner owner = lifecycleOwner;
        // Observing needs a lifecycle owner that is already present; without one this LiveData is
        // created but never observed here.
        if (owner != null) {
            couponListLiveData.observe(owner, couponListObserver);
        }

        //兑换券信息
        couponDetailLiveData = new BaseLiveData<>();
        Observer<Bean<CouponInfo>> couponDetailObserver = it -> {
            CouponView couponView = (CouponView) view;
            if(couponView != null){
                couponView.onCouponDetail(it);
            }
        };
        LifecycleOwner detailOwner = lifecycleOwner;
        if (detailOwner != null) {
            couponDetailLiveData.observe(detailOwner, couponDetailObserver);
        }
        return new ICommentListViewModel();
    }
}
