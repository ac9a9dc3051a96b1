/*
 * When the screen opens, initData asks the view model for the binding info, and the answer arrives
 * in onBindInfoChanged, which fills in the text. Tapping change asks the view model to free the
 * number. onBindResultChanged then either shows a success toast and closes the screen (code 200)
 * or shows the server's message. The view model reports back through the view and lifecycle owner
 * that are set on it when it is built.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.main.user.mvvm.contract.UserRepository
import app.mvvm.module.account.contract.OnClickHandler
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityChangeMobileHintBinding
import com.jalvator.comic.mvvm.model.bean.BindingInfo
import com.jalvator.comic.mvvm.viewmode.ChangeMobileInfoViewModelImplNBEYIUBKJJFD20240403
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import java.lang.ref.WeakReference

/**
 * Opened when a login is refused with -2099: the number belongs to a cancelled account. Shows
 * that account and frees the number, so the user can log in with it again.
 */
class ChangeMobileHintActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityChangeMobileHintBinding>(),
    OnClickHandler {
    /**
     * Built lazily on first use, which is normally initData. The context, lifecycle owner, view
     * and repository are all set before it is returned, so every request it makes already has a
     * target for its reply.
     */
    private val viewModel by lazy {
        val viewModel = ViewModelProvider(this).get(ChangeMobileInfoViewModelImplNBEYIUBKJJFD20240403::class.java)
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createRepository() as UserRepository
        viewModel
    }

    override fun inflateBinding() = ActivityChangeMobileHintBinding.inflate(layoutInflater)

    override fun initView() {
        // Looks up the system status bar height by name. getIdentifier returns 0 when the resource
        // is not found, and the top padding is then 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0, 0, 0)
        setImmersive(true)
        binding.ivBack.setOnClickListener(this)
        binding.tvChange.setOnClickListener(this)
    }

    override fun initData() {
        viewModel.requestBindInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_change -> viewModel.requestMobileChange()
        }
    }

    override fun onBindInfoChanged(bean: Bean<BindingInfo>) {
        // Null data leaves the text unchanged; the format string receives the mobile number first
        // and then the username.
        bean.data?.let { binding.tvInfo.text = getString(R.string.change_mobile_info, it.mobile, it.username) }
    }

    override fun onBindResultChanged(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastUtil.show(this, getString(R.string.change_mobile_done))
            finish()
        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

    override fun onError(e: Throwable) {
        // A thrown error shows only its message, and the screen stays open.
        ToastUtil.show(this, e.message)
    }
}
