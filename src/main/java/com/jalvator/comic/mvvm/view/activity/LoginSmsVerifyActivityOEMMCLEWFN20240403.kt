/*
 * Shows the phone number passed in the launch extras, sends or resumes an SMS code countdown, and
 * submits the typed code to log in. The verify view model requests codes and reports back through
 * onSendCodeResult. The login view model submits the code and reports through onLoginResult, and
 * either one may call onError. UserSession keeps the last number and send time across screen
 * instances, so reopening within the cooldown resumes the timer instead of sending again. An
 * EventBus event with code 103 closes the screen.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.main.user.mvvm.contract.UserRepository
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityLoginSmsVerifyBinding
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.viewmode.UserLoginViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.UserVerifyViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.tools.base.event.Event
import lib.mvvm.core.app.base.context.AppContextHolder
import app.comic.base.mvvm.common.util.StringUtils as StringUtil
import com.reader.comic.ui.view.utils.ToastUtil
import app.comic.mvvm.user.contract.UserLoginView
import app.comic.data.mvvm.contract.UserVerifyView
import app.base.common.session.UserSession

class LoginSmsVerifyActivityOEMMCLEWFN20240403:BaseActivityOEMMCLEWFN20240403<ActivityLoginSmsVerifyBinding>(),
    UserVerifyView, UserLoginView {

    /**
     * Built on first access, which is the initView call below: it gets the view model, wires a
     * weak context, this activity as lifecycle owner and view callback, and its repository.
     * loginViewModel follows the same pattern.
     */
    val verifyViewModel by lazy {
        val viewModel = ViewModelProvider(this).get(UserVerifyViewModelNBEYIUBKJJFD20240403Impl::class.java)
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createRepository() as UserRepository
        viewModel
    }
    val loginViewModel by lazy {
        val viewModel = ViewModelProvider(this).get(UserLoginViewModelNBEYIUBKJJFD20240403Impl::class.java)
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createRepository() as UserRepository
        viewModel
    }

    /**
     * 60,000 ms resend cooldown; startCountdown also compares against this exact value to decide
     * whether a fresh send should be recorded.
     */
    private val resendIntervalMillis = 60 * 1000L
    private var mobile = ""

    private var resendTimer: CountDownTimer? = null
    /**
     * Blocks duplicate login requests; set right after dispatching and cleared in onLoginResult
     * and onError.
     */
    private var submitting = false

    companion object{
        const val ZERO = 0
    }

    override fun initView() {
        setImmersive(true)
        // Push the content below the status bar
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(
            0,
            if (statusBarId > ZERO) resources.getDimensionPixelSize(statusBarId) else -1,
            0,
            0
        )
        // With no extras, mobile keeps its default and the number label is left unchanged.
        intent.extras?.let {
            mobile = it.getString("mobile") ?: ""
            binding.tvMobile.text = mobile
        }
        binding.et.apply {
            isFocusable = true
            isFocusableInTouchMode = true

            (context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .apply {
                    requestFocus()
                    showSoftInput(binding.et, ZERO)
                }

        }

        // Resume the running countdown if a code was already sent to this number
        val now = System.currentTimeMillis()
        val elapsed = now - UserSession.lastSendTime
        // Example: a code sent 20,000 ms ago to the same number gives elapsed 20,000 ≤ 60,000, so
        // the countdown resumes at 40,000 ms with no new request; otherwise a code is requested
        // and the full countdown starts.
        if (mobile == UserSession.savedMobile && elapsed <= resendIntervalMillis) {
            startCountdown(resendIntervalMillis - elapsed)
        } else {
            verifyViewModel.requestVerifyCode(mobile, 4)
            startCountdown(resendIntervalMillis)
        }

    }

    override fun inflateBinding(): ActivityLoginSmsVerifyBinding {
        return ActivityLoginSmsVerifyBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.et.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Four or more characters enable the login button with the active style; fewer
                // disable it. If the AppContextHolder context is gone, the text color falls back
                // to 0.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().length >= 4) {
                        binding.tvLogin.setBackgroundResource(
                            R.drawable.bg_login_selector_fc26bb
                        )
                        binding.tvLogin.setTextColor(
                            AppContextHolder.context.get()
                                ?.let { ContextCompat.getColor(it, com.bytedance.sdk.openadsdk.R.color.white) }
                                ?: 0
                        )
                        binding.tvLogin.isEnabled = true
                    } else {
                        binding.tvLogin.setBackgroundResource(
                            R.drawable.bg_login_selector_afafaf
                        )
                        binding.tvLogin.setTextColor(
                            AppContextHolder.context.get()
                                ?.let { ContextCompat.getColor(it, R.color.color_666666) }
                                ?: 0
                        )
                        binding.tvLogin.isEnabled = false
                    }
                }
            }
        )
        binding.tvResend.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
    }

    fun startCountdown(startMillis: Long) {
        // Only a full-length start counts as a new send, so resumed countdowns, which pass less,
        // leave the saved number and timestamp untouched.
        if (startMillis == resendIntervalMillis) {
            UserSession.saveMobile(mobile)
            UserSession.lastSendTime = System.currentTimeMillis()
        }
        // Ticks once per second until startMillis has elapsed.
        resendTimer = object : CountDownTimer(startMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining seconds up, e.g. 59,400 ms → 59 + 1 = "60s".
                binding.tvResend.text = (((millisUntilFinished / 1000) + 1).toString()
                        + "s")
            }

            override fun onFinish() {
                binding.tvResend.isEnabled = true
                binding.tvResend.text =
                    getString(R.string.login_send_again)?.let { StringUtil.transform(it, "lf") } ?: ""
                binding.tvResend.setTextColor(
                    ContextCompat.getColor(this@LoginSmsVerifyActivityOEMMCLEWFN20240403, R.color.black)
                )
            }
        }
        // Resend stays disabled and greyed until onFinish re-enables it.
        binding.tvResend.isEnabled = false
        binding.tvResend.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
        resendTimer?.start()
    }

    override fun onDestroy() {
        // Stops pending ticks from touching the binding after the activity is gone.
        resendTimer?.cancel()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_resend -> {
                // Requests a new code and restarts the full countdown, which also records the new
                // send time in UserSession.
                verifyViewModel.requestVerifyCode(mobile, 4)
                startCountdown(resendIntervalMillis)
            }

            R.id.tv_login -> {
                // Taps are ignored while a login request is still outstanding.
                if (!submitting) {
                    loginViewModel.loginWithVerifyCode(mobile, binding.et.text.toString())
                    submitting = true
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so finish() can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any>) {
        when (event.code) {
            103 -> {
                finish()
            }
        }
    }

    override fun onSendCodeResult(bean: Bean<Any>) {
        // Only a 200 code shows the success toast; other codes are silent here.
        if (bean.code == 200) {
            ToastUtil.show(
                this,
                getString(R.string.login_send_success)?.let { StringUtil.transform(it, "lf") } ?: ""
            )
        }
    }

    override fun onError(e: Throwable) {
        // Clears the flag so the user can tap login again after a failure.
        submitting = false
        ToastUtil.show(this, e.message)
    }

    override fun onLoginResult(bean: Bean<UserInfo>) {
        // Clears the flag; when the code is not 200 or the data is null, the server message is
        // shown.
        submitting = false
        if (bean.code == 200 && bean.data != null) {

        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

}
