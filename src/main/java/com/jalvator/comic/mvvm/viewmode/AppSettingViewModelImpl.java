/*
 * Holds the app-setting LiveData and, in observeData, connects it to a SettingObserver for this
 * ViewModel. That observer is registered against the current lifecycle owner when one is set. An
 * AppSettingSubscription is returned in either case.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;

import app.comic.main.mvvm.contract.AppSettingCallback;
import app.comic.main.mvvm.contract.AppSettingContract;
import app.comic.main.mvvm.model.AppSettingSubscription;
import app.comic.main.mvvm.observer.SettingObserver;
import app.tools.base.model.Subscription;

import com.jalvator.comic.mvvm.model.bean.AppSetting;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModel;
import com.melvitix.tools.bean.Bean;

/**
 * APP设置
 */
public final class AppSettingViewModelImpl extends BaseViewModel<AppSettingContract,AppSettingCallback> {

    /**
     * 存储设置
     */
    public final BaseLiveData<Bean<AppSetting>> settingLiveData = new BaseLiveData();

    @Override
    public Subscription observeData() {
        final Subscription subscription = new AppSettingSubscription();
        SettingObserver observer = new SettingObserver<>(this);
        LifecycleOwner owner = lifecycleOwner;
        // With no lifecycle owner, no observer is registered, so values set on settingLiveData
        // reach nobody, yet a subscription is still returned.
        if (owner != null) {
            settingLiveData.observe(owner, observer);
        }
        return subscription;
    }
}
