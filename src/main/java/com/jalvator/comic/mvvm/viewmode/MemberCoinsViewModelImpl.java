/*
 * Holds the member coin balance LiveData and, in observeData, attaches a MemberCoinsObserver bound
 * to this ViewModel when a lifecycle owner is set. It returns an ExchangeSubscription.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;

import app.comic.main.mvvm.model.ExchangeSubscription;
import app.comic.main.mvvm.observer.MemberCoinsObserver;
import app.tools.base.model.Subscription;

import com.jalvator.comic.mvvm.model.bean.MemberCoins;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModel;
import com.melvitix.tools.bean.Bean;

/**
 * 会员币
 */
public final class MemberCoinsViewModelImpl extends BaseViewModel {

    /**
     * 余额
     */
    public final BaseLiveData<Bean<MemberCoins>> memberCoinsLiveData = new BaseLiveData<>();

    @Override
    public Subscription observeData() {
        final Subscription subscription = new ExchangeSubscription();

        MemberCoinsObserver observer = new MemberCoinsObserver<>(this);
        LifecycleOwner owner = lifecycleOwner;
        // Without a lifecycle owner the observer is not registered, but the subscription is still
        // returned.
        if (owner != null) {
            memberCoinsLiveData.observe(owner, observer);
        }

        return subscription;
    }
}
