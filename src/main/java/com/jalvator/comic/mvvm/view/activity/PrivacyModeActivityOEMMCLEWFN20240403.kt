/*
 * Shows one of two states taken from the session's privacyMode. When it is off, the screen shows
 * the code field and the next button; when it is on, it shows only the link to the closing screen.
 * Entering exactly four characters enables next, which asks the view model to turn the mode on
 * with that code. A success posts events 132 and 135 on EventBus, and this screen finishes when
 * 135 reaches it.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.base.common.session.UserSession
import app.comic.module.feature.contract.CodeCallback
import app.comic.module.feature.contract.PrivacyModeViewModel
import app.core.ui.util.ActivityNavigator
import app.tools.base.event.Event
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityPrivacyModeBinding
import com.jalvator.comic.mvvm.viewmode.PrivacyModeViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Privacy mode: turned on with a 4-digit code; when it is on, leads to the screen that turns it
 * off with that code. Both close when the mode changes (event 135).
 */
class PrivacyModeActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityPrivacyModeBinding>(), CodeCallback {
    private val viewModel: PrivacyModeViewModel by lazy {
        ViewModelCreator.create(this, PrivacyModeViewModelImpl::class.java)
    }

    override fun inflateBinding() = ActivityPrivacyModeBinding.inflate(layoutInflater)

    override fun initView() {
        // The status bar height is read from the system dimension; when that is missing, the
        // padding is 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0, 0, 0)
        setImmersive(true)
        // on is true only for privacyMode 1; a missing user counts as off.
        val on = UserSession.userInfo?.privacyMode == 1
        binding.tvTips.setText(if (on) R.string.privacy_on_tips else R.string.privacy_off_tips)
        binding.et.visibility = if (on) View.GONE else View.VISIBLE
        // Next follows the field, so both show or hide together.
        binding.tvNext.visibility = binding.et.visibility
        binding.tvClose.visibility = if (on) View.VISIBLE else View.GONE
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        binding.tvClose.setOnClickListener(this)
        binding.tvNext.isEnabled = false
        // Only exactly 4 characters enable next; 3 or 5 disable it again and swap the background.
        binding.et.setOnTextChangeListener { text ->
            binding.tvNext.isEnabled = text.length == 4
            binding.tvNext.setBackgroundResource(if (text.length == 4) R.drawable.bg_next_enabled else R.drawable.bg_next_disabled)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // 1 asks to turn the mode on, with the typed code.
            R.id.tv_next -> viewModel.updatePrivacyMode(1, binding.et.text)
            R.id.tv_close -> ActivityNavigator.start(PrivacyCloseActivityOEMMCLEWFN20240403::class.java)
        }
    }

    /** 1: the mode is on; the user is loaded again (132) and the pages learn of it (135). */
    override fun handleCodeResponse(bean: Bean<Int>) {
        if (bean.code == 200 && bean.data == 1) {
            EventBus.getDefault().post(Event<Any>(132, true))
            EventBus.getDefault().post(Event<Any>(135, 1))
        } else {
            // A 200 whose data is not 1 also lands here and shows the message.
            ToastUtil.show(bean.msg)
        }
    }

    /**
     * Errors are dropped without a message.
     */
    override fun handleError(e: Throwable) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any>) {
        if (event.code == 135) finish()
    }
}
