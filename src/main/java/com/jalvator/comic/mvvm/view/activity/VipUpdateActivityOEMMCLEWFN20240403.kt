/*
 * initView sets up the pay view model and the plan list. initData then wires the back, service and
 * pay taps and requests pay items with argument 3. The answer fills the list through onPayItems. A
 * pay tap creates an order for the selected plan, and a 200 answer hands its data to
 * PayUtils.payDefault. Other codes and errors only show a toast, and nothing here checks the order
 * afterwards.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.module.mvvm.contract.PayCallback
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.databinding.ActivityVipUpdateBinding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.view.adapter.VipAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.PayUtils
import com.jalvator.comic.mvvm.viewmode.PayViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil

/** Upgrading a VIP to the super VIP (extra form): the upgrade plans and paying the chosen one. */
class VipUpdateActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityVipUpdateBinding>(), PayCallback {
    private val adapter by lazy { VipAdapterBNELKNVKL20240403(this) }
    private lateinit var viewModel: PayViewModelImpl

    override fun inflateBinding() = ActivityVipUpdateBinding.inflate(layoutInflater)

    override fun initView() {
        viewModel = ViewModelCreator.create(this, PayViewModelImpl::class.java)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    override fun initData() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivServiceChat.setOnClickListener { `VipUpdateActivityOEMMCLEWFN20240403$2`.INSTANCE.invoke() }
        binding.tvPay.setOnClickListener(this)
        viewModel.getPayItems(3)
    }

    override fun onClick(v: View) {
        // With no list, or no valid selection, the user is asked to pick a plan and no order is
        // created.
        val item = adapter.itemList?.getOrNull(adapter.selectedPosition) ?: return ToastUtil.show(this, "请选择套餐")
        viewModel.createOrder(item.id)
    }

    override fun onPayItems(bean: Bean<List<PayItem>>) {
        // A null data list keeps the current items and shows the server message.
        bean.data?.let { adapter.setItems(it) } ?: ToastUtil.show(this, bean.msg)
    }

    override fun showCreateOrder(bean: Bean<String>) {
        if (bean.code == 200) PayUtils(this).payDefault(bean.data!!) else ToastUtil.show(this, bean.msg)
    }

    override fun onError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }
}
