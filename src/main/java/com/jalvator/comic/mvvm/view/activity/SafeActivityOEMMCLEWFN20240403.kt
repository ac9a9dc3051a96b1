/*
 * Shows the account's safety state and runs one form at a time to change it. initData wires the
 * taps and asks safeViewModel for the info. onGetSafeInfo stores that info in safeInfo and fills
 * the labels, and its flags then decide later taps: change or set the password, bind or unbind QQ
 * and WeChat, and which number gets the SMS code. showStep records step and opens the form, and
 * the submit tap sends the two fields to the view model for that step. Most answers return through
 * onStepResult, which closes the form and reloads the info on code 200.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.comic.data.mvvm.contract.UserVerifyViewModel
import app.main.user.mvvm.contract.UserRepository
import app.main.user.mvvm.contract.UserSafeCancelCallback
import app.main.user.mvvm.contract.UserSafeCancelContract
import app.main.user.mvvm.contract.UserSafeChangeBindMobileCallback
import app.main.user.mvvm.contract.UserSafeChangeBindMobileContract
import app.main.user.mvvm.contract.UserSafeChangePasswordCallback
import app.main.user.mvvm.contract.UserSafeChangePasswordContract
import app.tools.base.event.Event
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivitySafeBinding
import com.jalvator.comic.mvvm.model.bean.SafeInfo
import com.jalvator.comic.mvvm.viewmode.UserSafeCancelViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.UserSafeChangeBindMobileViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.UserSafeChangePasswordViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.UserSafeSetPasswordViewModelImplNBEYIUBKJJFD20240403
import com.jalvator.comic.mvvm.viewmode.UserSafeViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserVerifyViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import com.tencent.mm.opensdk.WeChatAuth
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import core.app.user.safe.contract.UserSafeSetPasswordView
import core.app.user.safe.contract.UserSafeSetPasswordViewModel
import core.app.user.safe.contract.UserSafeView
import core.app.user.safe.contract.UserSafeViewModel
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Account safety: the bound mobile, the password, the bound QQ / WeChat, and the steps that change
 * them (bind a mobile, set or change the password, unbind, cancel the account) in the form below.
 */
class SafeActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivitySafeBinding>(), UserSafeView,
    UserSafeSetPasswordView, UserSafeChangePasswordCallback, UserSafeChangeBindMobileCallback, UserSafeCancelCallback {

    /**
     * Each view model is built on first use, so one that is never tapped is never created; this
     * view is passed as the receiver of its callbacks.
     */
    private val safeViewModel: UserSafeViewModel by lazy {
        ViewModelCreator.create(this, UserSafeViewModelNBEYIUBKJJFD20240403Impl::class.java)
    }
    private val setPasswordViewModel: UserSafeSetPasswordViewModel by lazy {
        ViewModelCreator.create(this, UserSafeSetPasswordViewModelImplNBEYIUBKJJFD20240403::class.java)
    }
    private val changePasswordViewModel: UserSafeChangePasswordContract by lazy {
        ViewModelCreator.create(this, UserSafeChangePasswordViewModelImplNBEYIUBKJJFD20240403::class.java)
    }
    private val bindMobileViewModel: UserSafeChangeBindMobileContract by lazy {
        ViewModelCreator.create(this, UserSafeChangeBindMobileViewModelImplNBEYIUBKJJFD20240403::class.java)
    }
    private val cancelViewModel: UserSafeCancelContract by lazy {
        ViewModelCreator.create(this, UserSafeCancelViewModelImplNBEYIUBKJJFD20240403::class.java)
    }

    /** Sends SMS codes; its answer is not shown (the code arrives by SMS). */
    private val verifyViewModel: UserVerifyViewModel by lazy {
        // Its fields are set before it is returned, so its context, owner and repository exist
        // before the first code request.
        val vm = ViewModelProvider(this).get(UserVerifyViewModelNBEYIUBKJJFD20240403Impl::class.java)
        vm.contextRef = WeakReference(baseContext)
        vm.lifecycleOwner = this
        vm.model = vm.createRepository() as UserRepository
        vm
    }

    /**
     * Null until the first successful load, so early taps read every flag as unset: the password
     * tap opens the set step and the QQ and WeChat taps start binding.
     */
    private var safeInfo: SafeInfo? = null
    /**
     * Index into TITLES and HINTS, or STEP_NONE while no form is open.
     */
    private var step = STEP_NONE

    override fun inflateBinding() = ActivitySafeBinding.inflate(layoutInflater)

    override fun initView() {
        // getIdentifier returns 0 when the dimen is missing, and the top padding then falls back
        // to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0, 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        listOf(binding.ivBack, binding.tvMobile, binding.tvPassword, binding.tvQq, binding.tvWeixin, binding.tvCancel,
            binding.tvCode, binding.tvSubmit).forEach { it.setOnClickListener(this) }
        safeViewModel.getSafeInfo()
    }

    override fun onClick(v: View) {
        // Both fields are read on every tap, though only the code and submit branches use them.
        val first = binding.etFirst.text.toString().trim()
        val second = binding.etSecond.text.toString().trim()
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_mobile -> showStep(STEP_MOBILE)
            // A password flag of 1 means one exists, so the old one must be changed; any other
            // value, or no info yet, opens the set step.
            R.id.tv_password -> showStep(if (safeInfo?.password == 1) STEP_CHANGE_PASSWORD else STEP_SET_PASSWORD)
            R.id.tv_cancel -> showStep(STEP_CANCEL)
            // QQ: unbind when bound; otherwise log in through the Tencent SDK and hand its
            // response to bindThird. Errors and cancels are ignored.
            R.id.tv_qq -> if (safeInfo?.qq == 1) safeViewModel.unbindThird("qq")
            else Tencent.login(this, getString(R.string.server_url), object : IUiListener {
                override fun onComplete(response: Any?) = safeViewModel.bindThird("qq", response as String?)
                override fun onError(error: Any?) {}
                override fun onCancel() {}
            })
            // WeChat follows the QQ rule, with the authorize callback's value passed straight to
            // bindThird.
            R.id.tv_weixin -> if (safeInfo?.weixin == 1) safeViewModel.unbindThird("weixin")
            else WeChatAuth.authorize(this, getString(R.string.server_url)) { safeViewModel.bindThird("weixin", it) }
            // In the mobile step the code goes to the number typed in the first field with type 2;
            // otherwise it goes to the bound mobile with type 3, or to an empty string if no info
            // has loaded.
            R.id.tv_code -> if (step == STEP_MOBILE) verifyViewModel.requestVerifyCode(first, 2)
            else verifyViewModel.requestVerifyCode(safeInfo?.mobile.orEmpty(), 3)
            // With STEP_NONE no branch matches, so a submit with no open form sends nothing. The
            // second field is the SMS code in the mobile and change-password steps.
            R.id.tv_submit -> when (step) {
                STEP_MOBILE -> bindMobileViewModel.bindMobile(first, second)
                STEP_SET_PASSWORD -> setPasswordViewModel.setPassword(first)
                STEP_CHANGE_PASSWORD -> changePasswordViewModel.changePassword(first, second)
                STEP_CANCEL -> cancelViewModel.cancel(first)
            }
        }
    }

    /** Opens the form of a step: its title, its fields, and the code button when it needs an SMS code. */
    private fun showStep(step: Int) {
        // Stored before the views change, so the code and submit taps route by this step.
        this.step = step
        // Only these two steps need an SMS code, so only they show the second field and the code
        // button.
        val coded = step == STEP_MOBILE || step == STEP_CHANGE_PASSWORD
        binding.llStep.visibility = View.VISIBLE
        // TITLES and HINTS are indexed by step, so it must be 0 to 3; STEP_NONE (-1) here would be
        // out of bounds.
        binding.tvStep.text = TITLES[step]
        binding.etFirst.setText("")
        binding.etFirst.hint = HINTS[step]
        binding.etSecond.setText("")
        binding.etSecond.visibility = if (coded) View.VISIBLE else View.GONE
        binding.tvCode.visibility = if (coded) View.VISIBLE else View.GONE
    }

    /** A step's answer: its message; on success the form closes and the info is loaded again. */
    private fun onStepResult(bean: Bean<Any>) {
        ToastUtil.show(bean.msg)
        if (bean.code == 200) {
            step = STEP_NONE
            binding.llStep.visibility = View.GONE
            safeViewModel.getSafeInfo()
        }
    }

    override fun onGetSafeInfo(bean: Bean<SafeInfo>) {
        // Null data keeps both the previous safeInfo and the labels unchanged.
        val info = bean.data ?: return
        safeInfo = info
        // A null mobile shows the unbound text in the mobile label.
        binding.tvMobile.text = getString(R.string.safe_mobile, info.mobile ?: getString(R.string.safe_unbound))
        binding.tvPassword.text = getString(R.string.safe_password, getString(if (info.password == 1) R.string.safe_set else R.string.safe_unset))
        binding.tvQq.text = getString(R.string.safe_qq, getString(if (info.qq == 1) R.string.safe_bound else R.string.safe_unbound))
        binding.tvWeixin.text = getString(R.string.safe_weixin, getString(if (info.weixin == 1) R.string.safe_bound else R.string.safe_unbound))
    }

    /**
     * Bind and unbind share the step rule, so a successful QQ or WeChat change also reloads the
     * flags used by the next tap.
     */
    override fun onBindThird(bean: Bean<Any>) = onStepResult(bean)

    override fun onUnbindThird(bean: Bean<Any>) = onStepResult(bean)

    override fun onSetPassword(bean: Bean<Any>) = onStepResult(bean)

    override fun onChangePasswordResult(bean: Bean<Any>) = onStepResult(bean)

    /** The bound mobile is part of the user's info, which is loaded again (event 111). */
    override fun onBindMobileResult(bean: Bean<Any>) {
        onStepResult(bean)
        if (bean.code == 200) EventBus.getDefault().post(Event<Any?>(111, null))
    }

    /** A cancelled account is logged out (event 402). */
    override fun onCancelResult(bean: Bean<Any>) {
        // Unlike the other steps, the form is not closed and the info is not reloaded, because the
        // screen finishes on success.
        ToastUtil.show(bean.msg)
        if (bean.code == 200) {
            EventBus.getDefault().post(Event<Any?>(402, null))
            finish()
        }
    }

    override fun onError(e: Throwable) {
        ToastUtil.show(e.message)
    }

    companion object {
        /**
         * Equal to no array index, so it can mark that no form is open.
         */
        const val STEP_NONE = -1
        const val STEP_MOBILE = 0
        const val STEP_SET_PASSWORD = 1
        const val STEP_CHANGE_PASSWORD = 2
        const val STEP_CANCEL = 3
        /**
         * Kept in the same order as the step constants 0 to 3, like HINTS below.
         */
        private val TITLES = arrayOf("绑定手机", "设置密码", "修改密码", "注销账号")
        private val HINTS = arrayOf("请输入手机号", "请输入密码", "请输入新密码", "请输入注销原因")
    }
}
