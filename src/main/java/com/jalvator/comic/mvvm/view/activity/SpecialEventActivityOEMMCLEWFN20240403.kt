/*
 * Loads the pay plans, shows the first one and pays for it. initView creates the pay view model,
 * and initData requests the items. onPayItems keeps the first plan in item, the pay tap creates an
 * order for that plan's id, and showCreateOrder passes the order data to PayUtils.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.main.module.mvvm.contract.PayCallback
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.databinding.ActivitySpecialEventBinding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.view.utils.PayUtils
import com.jalvator.comic.mvvm.viewmode.PayViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil

/**
 * The special offer (extras from / form, comicId, shortcut): the super VIP month, and paying for it.
 */
class SpecialEventActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivitySpecialEventBinding>(), PayCallback {
    /**
     * lateinit: it is set in initView, which must run before initData, because initData uses it.
     */
    private lateinit var viewModel: PayViewModelImpl
    /**
     * Null until onPayItems receives a plan.
     */
    private var item: PayItem? = null

    override fun inflateBinding() = ActivitySpecialEventBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel = ViewModelCreator.create(this, PayViewModelImpl::class.java)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvPay.setOnClickListener(this)
        // Items are requested with the argument 1, and the answer comes back through onPayItems.
        viewModel.getPayItems(1)
    }

    override fun onClick(v: View) {
        // Before a plan has loaded, item is null and the tap does nothing.
        item?.let { viewModel.createOrder(it.id) }
    }

    override fun onPayItems(bean: Bean<List<PayItem>>) {
        // Only the first plan is used, whatever the code is; null or empty data shows the message
        // and keeps the old plan.
        val plan = bean.data?.firstOrNull() ?: return ToastUtil.show(this, bean.msg)
        item = plan
        binding.tvTitle.text = plan.title
        binding.tvPrice.text = "￥${plan.price}"
    }

    override fun showCreateOrder(bean: Bean<String>) {
        // On code 200 the order data goes to payDefault; otherwise the message is shown.
        if (bean.code == 200) PayUtils(this).payDefault(bean.data!!) else ToastUtil.show(this, bean.msg)
    }

    override fun onError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }
}
