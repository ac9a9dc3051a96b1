package com.jalvator.comic.mvvm.view.activity

import android.view.View
import app.comic.core.mvvm.contract.ServiceChatApi
import app.core.mvvm.model.Api
import app.tools.net.callback.CallbackObserver
import app.tools.net.callback.JsonUtils
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityServiceChatBinding
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The chat with customer service: the user's messages, kept by the server. The service team
 * answers outside the app (this stand-in has no agents).
 */
class ServiceChatActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityServiceChatBinding>() {
    private val api by lazy { Api.create(ServiceChatApi::class.java) }

    override fun inflateBinding() = ActivityServiceChatBinding.inflate(layoutInflater)

    override fun initView() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (id > 0) resources.getDimensionPixelSize(id) else 0, 0, 0)
        setImmersive(true)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSend.setOnClickListener(this)
        request(api.messages())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_send -> {
                val content = binding.et.text.toString().trim()
                if (content.isEmpty()) return
                binding.et.setText("")
                request(api.send(content))
            }
        }
    }

    private fun request(observable: Observable<Bean<List<String>>>) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackObserver(object : JsonUtils<Bean<List<String>>> {
                override fun onSuccess(t: Bean<List<String>>) {
                    if (t.code == 200) {
                        binding.tvMessages.text = t.data.orEmpty().joinToString("\n") { getString(R.string.service_chat_mine, it) }
                    } else {
                        ToastUtil.show(this@ServiceChatActivityOEMMCLEWFN20240403, t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.show(this@ServiceChatActivityOEMMCLEWFN20240403, e.message)
                }
            }))
    }
}
