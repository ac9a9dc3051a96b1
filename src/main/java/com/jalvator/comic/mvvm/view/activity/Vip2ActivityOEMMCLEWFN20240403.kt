/*
 * initView creates the pay view model and attaches the plan list, and then initData wires the
 * buttons and launches the start step in the lifecycle scope. The view model answers through the
 * PayCallback methods. onPayItems fills the list and preselects a plan, and showCreateOrder hands
 * the order string to PayUtils and sets waitingPay. When the page resumes with that flag set, it
 * runs the $8 step with 0 a single time, and that answer arrives in onPayResult.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.module.mvvm.contract.PayCallback
import app.tools.base.event.Event
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.databinding.ActivityVip2Binding
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.PayResult
import com.jalvator.comic.mvvm.view.adapter.SVipAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.PayUtils
import com.jalvator.comic.mvvm.viewmode.PayViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * Buying VIP (extras form = where the user came from, comicId): the plans, and paying the chosen
 * one; back from paying, the page asks how the order stands.
 */
class Vip2ActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityVip2Binding>(), PayCallback {
    /**
     * Created on first use, when initView sets it as the list adapter.
     */
    val sVipAdapter by lazy { SVipAdapterBNELKNVKL20240403(this) }
    private lateinit var viewModel: PayViewModelImpl
    private val start = `Vip2ActivityOEMMCLEWFN20240403$9`(this)
    /**
     * Set only after an order was created; onResume clears it before acting, so a later resume
     * without a new order runs no second check.
     */
    private var waitingPay = false

    override fun inflateBinding() = ActivityVip2Binding.inflate(layoutInflater)

    override fun initView() {
        viewModel = ViewModelCreator.create(this, PayViewModelImpl::class.java)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = sVipAdapter
    }

    override fun initData() {
        binding.ivBack.setOnClickListener { `Vip2ActivityOEMMCLEWFN20240403$8`(1, this).invoke() }
        binding.ivServiceChat.setOnClickListener { `Vip2ActivityOEMMCLEWFN20240403$18`.INSTANCE.invoke() }
        binding.tvPay.setOnClickListener(this)
        start.start(lifecycleScope)
    }

    override fun onClick(v: View) {
        // A tap with no plans, or with a selection out of range, does nothing: with itemList null,
        // or with selectedPosition 3 and two plans, no order is made.
        val item = sVipAdapter.itemList?.getOrNull(sVipAdapter.selectedPosition) ?: return
        viewModel.createOrder(item.id)
    }

    override fun onResume() {
        super.onResume()
        if (waitingPay) {
            waitingPay = false
            `Vip2ActivityOEMMCLEWFN20240403$8`(0, this).invoke()
        }
    }

    override fun onPayItems(bean: Bean<List<PayItem>>) {
        // With no plan list, the server message is shown and the list stays as it was.
        val plans = bean.data ?: return ToastUtil.show(this, bean.msg)
        sVipAdapter.setItems(plans)
        sVipAdapter.select(INDEX)
        // Posted to the list so the tip step runs after the new rows are laid out.
        binding.rv.post { start.showTip() }
    }

    override fun showCreateOrder(bean: Bean<String>) {
        // Any code other than 200 shows the message and leaves waitingPay false, so no order check
        // follows.
        if (bean.code != 200) return ToastUtil.show(this, bean.msg)
        waitingPay = true
        // A 200 answer is expected to carry the order string in data.
        PayUtils(this).payDefault(bean.data!!)
    }

    override fun onPayResult(data: Bean<PayResult>) {
        // Only orderStatus 1 counts as paid. Any other status, or a missing result, reports the
        // order as unpaid and keeps the page open.
        if (data.data?.orderStatus == 1) {
            ToastUtil.show(this, "开通成功")
            // Posts event code 111 with no payload to EventBus subscribers before the page closes.
            EventBus.getDefault().post(Event<Any?>(111, null))
            finish()
        } else {
            ToastUtil.show(this, "订单未支付")
        }
    }

    override fun onError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }

    companion object {
        /** The plan chosen when the page opens. */
        const val INDEX = 0

        @JvmStatic
        fun getViewModel(activity: Vip2ActivityOEMMCLEWFN20240403) = activity.viewModel
    }
}
