/*
 * Sets up member-coin data. createRepository builds a VipRepository and, if a lifecycle owner
 * exists, observes memberCoinsLiveData with a JsonUtils built around this view model, then returns
 * the repository.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.jalvator.comic.mvvm.model.bean.MemberCoins;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import app.comic.mvvm.feature.observer.JsonUtils;
import app.comic.mvvm.feature.repository.VipRepository;
import app.core.mvvm.model.Repository;

public final class MemberCoinsViewModelNBEYIUBKJJFD20240403Impl extends BaseViewModelNBEYIUBKJJFD20240403 {
    public final BaseLiveData<Bean<MemberCoins>> memberCoinsLiveData = new BaseLiveData<>();

    @Override
    public Repository createRepository() {
        VipRepository repository = new VipRepository();
        LiveData liveData = memberCoinsLiveData;
        // liveData and observer are raw types, so the compiler does not check the observer's value
        // type against Bean<MemberCoins>.
        JsonUtils observer = new JsonUtils<>(this);
        LifecycleOwner owner = lifecycleOwner;
        // If no lifecycle owner is set yet, the observer is never registered.
        if (owner != null) {
            liveData.observe(owner, observer);
        }
        return repository;
    }
}
