/*
 * Shows the user's sent messages and sends new ones through ServiceChatViewModelImpl. initData
 * loads the list, the send tap passes the trimmed text to send, and onMessages redraws the whole
 * list as one text.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.comic.core.mvvm.contract.ServiceChatView
import app.tools.core.viewmodel.ViewModelCreator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityServiceChatBinding
import com.jalvator.comic.mvvm.viewmode.ServiceChatViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils

/** Online customer service: the user's messages, kept by the server; the service team answers outside the app. */
class ServiceChatActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityServiceChatBinding>(), ServiceChatView {
    /**
     * Created on first use in initData, with this screen as its callback receiver.
     */
    private val viewModel by lazy { ViewModelCreator.create(this, ServiceChatViewModelImpl::class.java) }

    override fun inflateBinding() = ActivityServiceChatBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSend.setOnClickListener(this)
        viewModel.loadMessages()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_send -> {
                val content = binding.et.text.toString().trim()
                // Blank or all-space input sends nothing and leaves the box as it is.
                if (content.isEmpty()) return
                // Cleared before sending, so the typed text is gone even if the send fails.
                binding.et.setText("")
                viewModel.send(content)
            }
        }
    }

    override fun onMessages(bean: Bean<List<String>>) {
        // A code other than 200 shows the message and keeps the old text.
        if (bean.code != 200) return ToastUtil.show(this, bean.msg)
        // Each message is wrapped by the service_chat_mine format and put on its own line; null
        // data clears the text.
        binding.tvMessages.text = bean.data.orEmpty().joinToString("\n") { getString(R.string.service_chat_mine, it) }
    }

    override fun onError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }
}
