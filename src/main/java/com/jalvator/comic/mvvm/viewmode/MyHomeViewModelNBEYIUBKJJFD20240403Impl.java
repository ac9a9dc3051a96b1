/*
 * Delivers the user info result to MyHomeView. createRepository creates myInfoLiveData and
 * observes it so that each Bean<MyInfo> goes to view.onMyInfoResult when a view is set. It then
 * returns a MyHomeRepository.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalvator.comic.mvvm.model.bean.message.MyInfo;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import app.comic.mvvm.feature.contract.MyHomeModel;
import app.comic.mvvm.feature.contract.MyHomeView;
import app.comic.mvvm.feature.repository.MyHomeRepository;
import app.core.mvvm.model.Repository;

public final class MyHomeViewModelNBEYIUBKJJFD20240403Impl extends BaseViewModelNBEYIUBKJJFD20240403<MyHomeView,MyHomeModel> {
    //用户信息结果
    public BaseLiveData<Bean<MyInfo>> myInfoLiveData;

    @Override
    public Repository createRepository() {
        //用户信息
        myInfoLiveData = new BaseLiveData<>();
        Observer<Bean<MyInfo>> myInfoObserver = it -> {
            // The typed base lets view be used without a cast; view is read on each emission, and
            // a null view drops the value.
            if(view!= null){
                view.onMyInfoResult(it);
            }
        };
        LifecycleOwner owner = lifecycleOwner;
        // Registration needs a lifecycle owner during createRepository; an owner set later does
        // not attach this observer.
        if (owner != null) {
            myInfoLiveData.observe(owner, myInfoObserver);
        }
        return new MyHomeRepository();
    }
}
