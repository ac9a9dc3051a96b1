/*
 * Wires four VIP-exchange LiveData streams to the ExchangeCallback held in this ViewModel's
 * listener. The streams are member coin balance, VIP exchange list, exchange result and currency
 * details. observeData builds all four streams, attaches one forwarding observer to each and
 * returns an ExchangeSubscription. Each observer calls its own callback method: balance goes to b,
 * the list to d, the result to c and the details to a.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.comic.main.mvvm.contract.ExchangeCallback;
import app.comic.main.mvvm.model.ExchangeSubscription;
import app.tools.base.model.Subscription;

import com.jalvator.comic.mvvm.model.bean.MemberCoins;
import com.jalvator.comic.mvvm.model.bean.VipCurrencyDetails;
import com.jalvator.comic.mvvm.model.bean.VipExchange;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModel;
import com.melvitix.tools.bean.Bean;

import java.util.List;

public final class ExchangeVipViewModelImpl extends BaseViewModel {
    /**
     * VIP信息列表
     */
    public BaseLiveData<Bean<List<VipExchange>>> exchangeLiveData;

    /**
     * 兑换结果
     */
    public BaseLiveData<Bean<Object>> exchangeResultLiveData;

    /**
     * 当前的币的详情
     */
    public BaseLiveData<Bean<List<VipCurrencyDetails>>> currencyDetailsLiveData;

    /**
     * 会员币余额
     */
    public BaseLiveData<Bean<MemberCoins>> memberCoinsLiveData;

    /**
     * All four fields stay null until this runs, and each call replaces them with new instances.
     * Values must be posted to the fields as they stand after the latest observeData call.
     */
    @Override
    public Subscription observeData() {
        memberCoinsLiveData = new BaseLiveData<>();
        Observer<Bean<MemberCoins>> memberCoinsObserver = new Observer<Bean<MemberCoins>>() {
            @Override
            public void onChanged(Bean<MemberCoins> memberCoinsBean) {
                // listener is read each time a value arrives, so a callback set after registration
                // still receives it, and values are dropped while it is null.
                ExchangeCallback callback = (ExchangeCallback) listener;

                if (callback != null){
                    callback.b(memberCoinsBean);
                }
            }
        };
        // Each stream rereads lifecycleOwner and registers only when it is non-null. Otherwise the
        // stream exists but has no observer.
        LifecycleOwner memberCoinsOwner = lifecycleOwner;
        if (memberCoinsOwner != null) {
            memberCoinsLiveData.observe(memberCoinsOwner, memberCoinsObserver);
        }

        exchangeLiveData = new BaseLiveData<>();
        Observer<Bean<List<VipExchange>>> exchangeObserver = new Observer<Bean<List<VipExchange>>>() {
            @Override
            public void onChanged(Bean<List<VipExchange>> listBean) {
                ExchangeCallback callback = (ExchangeCallback) listener;

                if (callback != null){
                    // The exchange list goes to d, not a; each stream's method letter has to match
                    // what ExchangeCallback expects.
                    callback.d(listBean);
                }
            }
        };
        LifecycleOwner exchangeOwner = lifecycleOwner;
        if (exchangeOwner != null) {
            exchangeLiveData.observe(exchangeOwner, exchangeObserver);
        }

        exchangeResultLiveData = new BaseLiveData<>();
        Observer<Bean<Object>> exchangeResultObserver = new Observer<Bean<Object>>() {
            @Override
            public void onChanged(Bean<Object> o) {
                ExchangeCallback callback = (ExchangeCallback) listener;

                if (callback != null){
                    // The exchange result is typed Bean<Object>, so c receives it with no narrower
                    // payload type.
                    callback.c(o);
                }
            }
        };
        LifecycleOwner exchangeResultOwner = lifecycleOwner;
        if (exchangeResultOwner != null) {
            exchangeResultLiveData.observe(exchangeResultOwner, exchangeResultObserver);
        }


        currencyDetailsLiveData = new BaseLiveData<>();
        Observer<Bean<List<VipCurrencyDetails>>> currencyDetailsObserver = new Observer<Bean<List<VipCurrencyDetails>>>() {
            @Override
            public void onChanged(Bean<List<VipCurrencyDetails>> listBean) {
                ExchangeCallback callback = (ExchangeCallback) listener;

                if (callback != null){
                    // Currency details go to a, completing the mapping b, d, c, a for balance,
                    // list, result and details.
                    callback.a(listBean);
                }
            }
        };
        LifecycleOwner currencyDetailsOwner = lifecycleOwner;
        if (currencyDetailsOwner != null) {
            currencyDetailsLiveData.observe(currencyDetailsOwner, currencyDetailsObserver);
        }

        return new ExchangeSubscription();
    }
}
