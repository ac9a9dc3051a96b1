/*
 * Handles VIP usage-time exchange. createRepository creates vipUseLiveData for the exchange-count
 * info and vipUseResultLiveData for the exchange result, and forwards each through an observer to
 * VipUserTimeView.onVipUse or onVipUseResult. It returns a VipUserTimeRepository. Both fields are
 * null before that call.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalvator.comic.mvvm.model.bean.VipUseBean;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import app.comic.mvvm.feature.contract.UserRepository;
import app.comic.mvvm.feature.contract.VipUserTimeView;
import app.comic.mvvm.feature.repository.VipUserTimeRepository;
import app.core.mvvm.model.Repository;

public final class VipUserTimeViewModelImplNBEYIUBKJJFD20240403 extends BaseViewModelNBEYIUBKJJFD20240403<VipUserTimeView,UserRepository> {
    public BaseLiveData<Bean<VipUseBean>> vipUseLiveData;
    public BaseLiveData<Bean<Object>> vipUseResultLiveData;

    @Override
    public Repository createRepository() {
        //vip兑换数量信息
        vipUseLiveData = new BaseLiveData<>();
        Observer<Bean<VipUseBean>> vipUseObserver = it -> {
            //vip兑换信息
            if(view != null){
                view.onVipUse(it);
            }
        };
        LifecycleOwner owner = lifecycleOwner;
        // Both registrations need a lifecycle owner present while createRepository runs; an owner
        // set afterwards does not attach these observers.
        if (owner != null) {
            vipUseLiveData.observe(owner, vipUseObserver);
        }
        //兑换vip使用时长
        vipUseResultLiveData = new BaseLiveData<>();
        Observer<Bean<Object>> vipUseResultObserver = it -> {
            //兑换vip结果
            if(view != null){
                view.onVipUseResult(it);
            }
        };
        LifecycleOwner resultOwner = lifecycleOwner;
        if (resultOwner != null) {
            vipUseResultLiveData.observe(resultOwner, vipUseResultObserver);
        }
        return new VipUserTimeRepository();
    }
}
