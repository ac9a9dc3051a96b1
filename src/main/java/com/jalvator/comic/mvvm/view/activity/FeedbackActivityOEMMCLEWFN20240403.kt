/*
 * Sends the typed feedback and e-mail through the feedback view model and reacts to its one
 * answer: a success closes the screen, and anything else leaves it open with the server message.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.module.mvvm.main.contract.FeedbackView
import app.module.mvvm.main.contract.FeedbackViewModel
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityFeedbackBinding
import com.jalvator.comic.mvvm.viewmode.MyFeedbackViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils

/** Feedback: a text and a contact e-mail sent to the server; the screen closes once it is taken. */
class FeedbackActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityFeedbackBinding>(), FeedbackView {
    private val viewModel: FeedbackViewModel by lazy {
        ViewModelCreator.create(this, MyFeedbackViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }

    override fun inflateBinding() = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // Both fields are trimmed and sent as they are; no emptiness or format check is made
            // here.
            R.id.tv_submit -> viewModel.sendFeedback(binding.etContent.text.toString().trim(), binding.etEmail.text.toString().trim())
        }
    }

    override fun onFeedbackResult(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastUtil.show(getString(R.string.feedback_succeed))
            finish()
        } else {
            // The screen stays open, so the same text can be sent again.
            ToastUtil.show(bean.msg)
        }
    }

    /**
     * Request errors only show their message.
     */
    override fun onError(e: Throwable) {
        ToastUtil.show(e.message)
    }
}
