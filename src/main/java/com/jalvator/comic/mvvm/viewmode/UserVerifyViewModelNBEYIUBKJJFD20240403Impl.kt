/*
 * Requests a verification code for a mobile number and signs the request with a lowercase hex MD5
 * of the number joined to a fixed suffix. createRepository builds the verify LiveData and, when
 * lifecycleOwner is set, forwards each value to the view's onSendCodeResult. It must therefore run
 * before requestVerifyCode, whose success path writes verify.value. Network errors, or having no
 * network, go to view.onError instead.
 */
package com.jalvator.comic.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.main.user.mvvm.contract.UserRepository
import app.comic.data.mvvm.contract.UserVerifyView
import app.comic.data.mvvm.contract.UserVerifyViewModel
import app.main.user.mvvm.model.DefaultCommentSortType as UserRepositoryImpl
import app.core.mvvm.model.Repository as BaseRepository
import app.tools.base.core.JsonUtils as BeanCallback
import app.tools.net.callback.CallbackObserver
import app.tools.base.event.Event
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.greenrobot.eventbus.EventBus

class UserVerifyViewModelNBEYIUBKJJFD20240403Impl : BaseViewModelNBEYIUBKJJFD20240403<UserVerifyView, UserRepository>(),
    UserVerifyViewModel {
    /**
     * This is lateinit, so reading it before createRepository has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var verify: BaseLiveData<Bean<Any>>
    override fun createRepository(): BaseRepository {
        verify = BaseLiveData()
        lifecycleOwner?.let { verify.observe(it, Observer{ i ->
            view?.onSendCodeResult(i)
        }) }
        return UserRepositoryImpl()
    }

    override fun requestVerifyCode(mobile: String, type: Int) {
        // The value stays as initialised if MD5 is unavailable, and the request is still sent with
        // it.
        var secret = ""
        val source = "${mobile}VeERTbXBpTWpWdFNXcHdkV1JYZUhObVUzZzNTVzVTTldOSFZXbFBha2x6U1cxc2FtS"
        try {
            val md5 = MessageDigest.getInstance("MD5") // 创建一个提供信息摘要算法的对象，初始化为md5算法对象

            md5.update(source.toByteArray())
            val bytes = md5.digest()

            // 把数组每一字节(一个字节占八位)换成16进制连成md5字符串
            val builder = StringBuilder()
            // Each of the 16 digest bytes becomes two hex characters, giving 32 in total. For
            // example, byte -1 masks to 255 and gives "ff", and byte 10 gives "a", which is padded
            // to "0a".
            for (b in bytes) {
                val i: Int =
                    b.toInt() and 0xff // 与运算 取int类型的 最后8位，其实是int类型的后8位成为byte后再转换回int，前24位舍去（与运算使byte（前8位）转为int类型（共32位)）
                if (i < 16) { // 小于0F的数需要在前面补0
                    builder.append("0")
                }
                builder.append(Integer.toHexString(i)) // 将整数转化为16进制
            }
            secret = builder.toString()
        } catch (err: NoSuchAlgorithmException) {
            err.printStackTrace()
        }

        val ctx = context!!
        val observable = model!!.requestVerifyCode(mobile, type, secret)
        val callback = object : BeanCallback<Bean<Any>>() {
            // The callback does not check bean.code. Any parsed response, including a server-side
            // failure, goes to onSendCodeResult through verify.
            override fun onSuccess(bean: Bean<Any>) { verify.value = bean }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        ((ctx.getSystemService(Context.CONNECTIVITY_SERVICE))).let {
            it as ConnectivityManager
            if (it.activeNetworkInfo?.isAvailable == true){
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // 网络不可用
                callback.onError(Throwable())
                EventBus.getDefault().post(Event(99, null))
            }
        }

    }

}
