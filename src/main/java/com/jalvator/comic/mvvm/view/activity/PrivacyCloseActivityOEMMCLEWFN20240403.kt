/*
 * Screen for turning privacy mode off by entering a four-character code. initView pads the layout
 * below the status bar and opens the soft keyboard on the code field. initData enables the next
 * button only while the entry is four characters long. Tapping next sends the code to the lazily
 * built view model through updatePrivacyMode, and the result comes back through
 * handleCodeResponse. A result of 1 posts events 132 and 135 on EventBus, and onEvent finishes the
 * activity when 135 arrives; a result of 2 shows a wrong-password toast. inflateBinding binds the
 * layout by hand.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityPrivacyCloseBinding
import com.jalvator.comic.mvvm.viewmode.PrivacyModeViewModelImpl as PrivacyModeViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.VerifyCodeView

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.lazy as createLazy
import app.main.user.mvvm.contract.UserRepository
import app.tools.base.event.Event
import app.comic.base.mvvm.common.util.StringUtils as TextFormatter
import com.reader.comic.ui.view.utils.ToastUtil
import app.comic.module.feature.contract.PrivacyModeViewModel
import app.comic.module.feature.contract.CodeCallback

class PrivacyCloseActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityPrivacyCloseBinding>(),CodeCallback{

/**
 * Built on first access to value. It makes this activity the view model's view and lifecycle owner
 * and keeps the base context only through a WeakReference. It also casts createRepository's result
 * to UserRepository, which throws if another type comes back.
 */
val viewModel : Lazy<PrivacyModeViewModel> = createLazy {
    val model = ViewModelProvider(this).get(PrivacyModeViewModelNBEYIUBKJJFD20240403Impl::class.java)
    model.contextRef = WeakReference(baseContext)
    model.lifecycleOwner = this
    model.view = this
    model.model = model.createRepository() as UserRepository
    model
}

/**
 * True while the entry has exactly four characters; set by the text-change listener in initData.
 */
var codeComplete = false

/**
 * Only a 200 response with non-null data has an effect; other codes, null data and results other
 * than 1 or 2 are ignored.
 */
override fun handleCodeResponse(bean : Bean<Int>){
                if (bean.code == 200) {
                    bean.data?.let {
                        when (it) {
                            1 -> {
                                // Event 132 carries true and event 135 carries 0; 135 is the code
                                // onEvent uses to finish this screen.
                                val kill = Event<Any>(132, true)
                                EventBus.getDefault().post(kill)
                                val scene = Event<Any>(135,0)
                                EventBus.getDefault().post(scene)
                            }
                            2 -> {
                                val text: String? = getString(R.string.privacy_password_wrong)
                                // The wrong-password string is formatted with "lf" before being
                                // shown.
                                ToastUtil.showToast(if (text != null) TextFormatter.format(text, "lf") else "")
                            }
                            else -> {

                            }
                        }
                    }
                }
            }

/**
 * Delivered on the main thread; every event code except 135 is ignored.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
fun onEvent(event: Event<Any>) {
    when (event.code) {
        135 -> {
            finish()
        }

        else -> {}
    }
}

/**
 * Errors from the view model are dropped, so a failed request leaves the screen unchanged with no
 * message.
 */
override fun handleError(e: Throwable){

}

override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                finish()
            }
            R.id.tv_next -> {
                // Sends mode 0 and the code view's current text; the button is only enabled once
                // four characters are entered.
                viewModel.value.updatePrivacyMode(0,binding.et.text)
            }
        }
    }

    override fun initData(){
        binding.ivClose.setOnClickListener(this)
        // Runs on each text change, so deleting a character disables the button again.
        binding.et.setOnTextChangeListener { text ->
            codeComplete = text.length == 4
            if (codeComplete) {
                binding.tvNext.setBackgroundResource(R.drawable.bg_next_enabled)
                binding.tvNext.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.tvNext.isEnabled = true
            } else {
                binding.tvNext.setBackgroundResource(R.drawable.bg_next_disabled)
                binding.tvNext.setTextColor(ContextCompat.getColor(this, R.color.text_gray_disabled))
                binding.tvNext.isEnabled = false
            }
        }
        binding.tvNext.setOnClickListener(this)
    }

    override fun initView() {
        // Looks up the platform's status bar height dimension by name; an id of 0 means the
        // resource was not found.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            -1// 默认值
        }
        // When the lookup fails the height is -1, and that value is passed as the top padding
        // unchanged.
        binding.fl.setPadding(0,height,0,0)
        setImmersive(true)
        binding.et.run {
            isFocusable = true
            isFocusableInTouchMode = true
            val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            //强制触发获取焦点，并开启
            requestFocus()
            imm.showSoftInput(this, 0)
        }
    }

    // Binds the layout's views by hand; fails on the first missing one
    override fun inflateBinding(): ActivityPrivacyCloseBinding {
        val root = layoutInflater.inflate(R.layout.activity_privacy_close, null, false)
        // missingId is moved to the next id before each lookup, so the exception names the first
        // view not found.
        var missingId = R.id.et
        val et = root.findViewById<VerifyCodeView>(R.id.et)
        if (et != null) {
            missingId = R.id.fl
            val fl = root.findViewById<FrameLayout>(R.id.fl)
            if (fl != null) {
                missingId = R.id.iv_close
                val ivClose = root.findViewById<ImageView>(R.id.iv_close)
                if (ivClose != null) {
                    missingId = R.id.tv_next
                    val tvNext = root.findViewById<TextView>(R.id.tv_next)
                    if (tvNext != null) {
                        // The root is cast to LinearLayout, so a layout with another root type
                        // throws ClassCastException here.
                        return ActivityPrivacyCloseBinding(root as LinearLayout, et, fl, ivClose, tvNext)
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
