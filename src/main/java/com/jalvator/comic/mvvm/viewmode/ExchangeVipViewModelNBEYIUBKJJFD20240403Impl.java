/*
 * Feeds the exchange-VIP screen. createRepository creates four LiveData fields: member coins, the
 * VIP exchange price list, the exchange request result and currency details. For each it registers
 * an observer that passes the Bean to the matching ExchangeVipView callback. It returns a new
 * VipRepository. The fields are null until createRepository runs, so code that posts to them must
 * run after it.
 */
package com.jalvator.comic.mvvm.viewmode;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalvator.comic.mvvm.model.bean.MemberCoins;
import com.jalvator.comic.mvvm.model.bean.VipCurrencyDetails;
import com.jalvator.comic.mvvm.model.bean.VipExchange;
import com.melvitix.tools.base.BaseLiveData;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import java.util.List;

import app.comic.mvvm.feature.contract.ExchangeVipView;
import app.comic.mvvm.feature.repository.VipRepository;
import app.core.mvvm.model.Repository;

public final class ExchangeVipViewModelNBEYIUBKJJFD20240403Impl extends BaseViewModelNBEYIUBKJJFD20240403 {
    /**
     * Not final; null until createRepository assigns a new BaseLiveData.
     */
    public BaseLiveData<Bean<MemberCoins>> memberCoinsLiveData;
    public BaseLiveData<Bean<List<VipExchange>>> vipExchangeListLiveData;
    public BaseLiveData<Bean<Object>> exchangeResultLiveData;
    public BaseLiveData<Bean<List<VipCurrencyDetails>>> vipCurrencyDetailsLiveData;

    @Override
    public Repository createRepository() {
        //会员币信息
        memberCoinsLiveData = new BaseLiveData<>();
        Observer<Bean<MemberCoins>> memberCoinsObserver = it -> {
            //会员币信息
            ExchangeVipView exchangeVipView = (ExchangeVipView) view;
            if(exchangeVipView != null){
                exchangeVipView.onMemberCoins(it);
            }
        };
        LifecycleOwner owner = lifecycleOwner;
        // Each of the four registrations checks lifecycleOwner separately; all read the same
        // field, so unless it changes during this call they all observe or none do.
        if (owner != null) {
            memberCoinsLiveData.observe(owner, memberCoinsObserver);
        }

        //兑换vip价格列表
        vipExchangeListLiveData = new BaseLiveData<>();
        Observer<Bean<List<VipExchange>>> vipExchangeListObserver = it -> {
            //兑换vip价格列表
            ExchangeVipView exchangeVipView = (ExchangeVipView) view;
            if(exchangeVipView != null){
                exchangeVipView.onVipExchangeList(it);
            }
        };
        LifecycleOwner listOwner = lifecycleOwner;
        if (listOwner != null) {
            vipExchangeListLiveData.observe(listOwner, vipExchangeListObserver);
        }

        //请求兑换vip
        exchangeResultLiveData = new BaseLiveData<>();
        // The result is typed as Bean<Object>, so this observer passes on the outcome without
        // reading a typed payload.
        Observer<Bean<Object>> exchangeResultObserver = it -> {
            //请求兑换vip
            ExchangeVipView exchangeVipView = (ExchangeVipView) view;
            if(exchangeVipView != null){
                exchangeVipView.onExchangeResult(it);
            }
        };
        LifecycleOwner resultOwner = lifecycleOwner;
        if (resultOwner != null) {
            exchangeResultLiveData.observe(resultOwner, exchangeResultObserver);
        }

        //兑换vip币详情
        vipCurrencyDetailsLiveData = new BaseLiveData<>();
        Observer<Bean<List<VipCurrencyDetails>>> vipCurrencyDetailsObserver = it -> {
            //兑换vip币详情
            ExchangeVipView exchangeVipView = (ExchangeVipView) view;
            if(exchangeVipView != null){
                exchangeVipView.onVipCurrencyDetails(it);
            }
        };
        LifecycleOwner detailsOwner = lifecycleOwner;
        if (detailsOwner != null) {
            // Every observer is registered before the repository is created, so none of them
            // depends on it.
            vipCurrencyDetailsLiveData.observe(detailsOwner, vipCurrencyDetailsObserver);
        }
        return new VipRepository();
    }
}
