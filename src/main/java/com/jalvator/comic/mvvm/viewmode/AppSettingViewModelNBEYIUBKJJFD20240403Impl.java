/*
 * Sets up the app-setting view model. createRepository builds an AppSettingRepository and, if a
 * lifecycle owner is already set, subscribes an AppSettingObserver built with this view model to
 * appSettingLiveData before returning the repository.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.jalvator.comic.mvvm.model.bean.AppSetting;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import app.comic.mvvm.feature.contract.AppSettingModel;
import app.comic.mvvm.feature.contract.AppSettingView;
import app.comic.mvvm.feature.observer.AppSettingObserver;
import app.comic.mvvm.feature.repository.AppSettingRepository;
import app.core.mvvm.model.Repository;

public final class AppSettingViewModelNBEYIUBKJJFD20240403Impl extends BaseViewModelNBEYIUBKJJFD20240403<AppSettingView,AppSettingModel> {
    /**
     * Created with the instance, so it is non-null even before createRepository runs.
     */
    public final BaseLiveData<Bean<AppSetting>> appSettingLiveData = new BaseLiveData<>();

    @Override
    public Repository createRepository() {
        AppSettingRepository repository = new AppSettingRepository();
        LiveData liveData = appSettingLiveData;
        AppSettingObserver observer = new AppSettingObserver<>(this);
        LifecycleOwner owner = lifecycleOwner;
        // With no lifecycle owner at this point, the observer is never registered, and values
        // posted here reach no observer from this class.
        if (owner != null) {
            liveData.observe(owner, observer);
        }
        return repository;
    }
}
