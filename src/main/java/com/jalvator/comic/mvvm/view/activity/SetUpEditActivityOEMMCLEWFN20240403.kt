/*
 * An Android screen for editing the signed-in user's nickname and signature, choosing sex from a
 * bottom dialog, and copying the user id to the clipboard. initView fills the fields from the
 * first user info the session emits, and initData wires the click handlers and text watchers. The
 * first edit that differs from the stored values reveals the top-right button. Tapping that button
 * sends the update through the lazily built view model. Its replies return through
 * onUserInfoResult and onEditUserInfoResult, which post an event with code 111 on success.
 * userInfo and rightShown are the state these paths share.
 */
package com.jalvator.comic.mvvm.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivitySetUpEditBinding
import com.jalvator.comic.databinding.DialogEditSexBinding
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.viewmode.UserEditViewModelNBEYIUBKJJFD20240403Impl as UserEditViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403 as BaseActivity
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403 as BaseViewModel
import com.melvitix.tools.bean.Bean

import app.comic.core.mvvm.common.widget.listener.DialogCancelListener as DialogDismissListener
import app.comic.base.mvvm.common.util.StringUtils as StringUtil
import com.reader.comic.ui.view.utils.ToastUtil
import app.comic.mvvm.user.contract.UserEditView
import app.comic.mvvm.user.contract.UserEditViewModelApi
import app.base.common.session.UserSession
import app.tools.core.dialog.SexDialog
import app.tools.base.event.Event
import app.core.ui.util.GsonUtils

import java.lang.ref.WeakReference

import listener.DialogClickListener

import org.greenrobot.eventbus.EventBus

// 编辑资料
class SetUpEditActivityOEMMCLEWFN20240403 : BaseActivity<ActivitySetUpEditBinding>(), UserEditView {

    /**
     * Built on first access. It is cast to BaseViewModel so that the context, lifecycle owner,
     * view and repository can be set before it is handed out. The context goes in a WeakReference,
     * so the view model holds it only weakly.
     */
    private val viewModel: UserEditViewModelApi by lazy {
        val model = ViewModelProvider(this).get(UserEditViewModelImpl::class.java) as BaseViewModel<Any?, Any?>
        model.contextRef = WeakReference(baseContext)
        model.lifecycleOwner = this
        model.view = this
        model.model = model.createRepository()
        model as UserEditViewModelImpl
    }

    /**
     * Casts the base class's binding, so it is usable only after the base has inflated it through
     * inflateBinding.
     */
    private val viewBinding: ActivitySetUpEditBinding
        get() = binding as ActivitySetUpEditBinding

    /**
     * Stays null until the first session emission and then acts as a guard, so later emissions do
     * not overwrite what the user has typed.
     */
    var userInfo: UserInfo? = null

    /**
     * Only ever set to true and never reset, so once the button is visible, saves stay enabled
     * even if the text is reverted.
     */
    private var rightShown = false  // 右上角按钮是否被显示

    override fun initView() {
        // 防止状态栏和布局重叠
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Top padding equals the status bar height when the system dimen resource is found,
        // keeping the content below the status bar.
        viewBinding.fl.setPadding(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1, 0, 0)
        setImmersive(true)
        viewBinding.include.tvTitle.setText("编辑资料")

        // The observer may fire many times, but only the first emission is parsed and shown.
        // userInfo is assigned before setText, so the watchers see the same text as the stored
        // value and do not reveal the button.
        UserSession.userInfoLiveData.observe(this, Observer { baseInfo ->
            if (userInfo == null) {
                userInfo = GsonUtils.fromJson(baseInfo.data, UserInfo::class.java)
                viewBinding.etNickName.setText(userInfo!!.username)
                viewBinding.etSign.setText(userInfo!!.sign)
                viewBinding.tvSex.setText(getSexText(userInfo!!.sex))
                viewBinding.tvId.setText(userInfo!!.idnumber)
            }
        })
    }

    override fun initData() {
        viewBinding.include.ivBack.setOnClickListener(this)
        viewBinding.include.tvRight.setOnClickListener(this)
        viewBinding.tvSex.setOnClickListener(this)
        viewBinding.tvCopyId.setOnClickListener(this)

        // The button appears only when the field is non-empty and differs from the stored
        // username. For example, stored "Ann" and typed "Anna" reveals it, while clearing the
        // field does not. Before userInfo is set, the let block skips the check.
        viewBinding.etNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") {
                    userInfo?.let {
                        if (it.username != s.toString()) {
                            showRightButton()
                        }
                    }
                }
            }
        })

        viewBinding.etSign.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") {
                    userInfo?.let {
                        if (it.sign != s.toString()) {
                            showRightButton()
                        }
                    }
                }
            }
        })
    }

    fun showRightButton() {
        if (!rightShown) {
            viewBinding.include.tvRight.visibility = View.VISIBLE
            rightShown = true
        }
    }

    override fun inflateBinding(): ActivitySetUpEditBinding {
        return ActivitySetUpEditBinding.inflate(layoutInflater)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_right -> {
                userInfo?.let {
                    // All spaces are removed from the nickname, so " A b " is sent as "Ab". The
                    // signature is sent as typed, and sex is taken from userInfo as stored.
                    val newName = viewBinding.etNickName.text.toString().replace(" ", "")
                    if (rightShown) {
                        viewModel.updateUserInfo(newName, userInfo!!.sex, viewBinding.etSign.text.toString())
                    }
                }
            }
            // A new dialog is built on each tap. The female option passes 0 to DialogClickListener
            // and the male option passes 1, while cancel only dismisses.
            R.id.tv_sex ->  {
                val bind = DialogEditSexBinding.inflate(LayoutInflater.from(this))
                val dialog = SexDialog(this, bind.root, Gravity.BOTTOM)
                dialog.setCancelable(true, false)
                dialog.setupWindow()
                bind.tvFemale.setOnClickListener(DialogClickListener(0, this, dialog))
                bind.tvMale.setOnClickListener(DialogClickListener(1, this, dialog))
                bind.tvCancel.setOnClickListener(DialogDismissListener(dialog))
                dialog.showDialog()
            }
            // Copies whatever text the id view currently shows.
            R.id.tv_copy_id -> {
                val id = viewBinding.tvId.text.toString()
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", id))
                ToastUtil.show(this, StringUtil.convert(resources.getString(R.string.copy_finished), "lf"))
            }
        }
    }

    override fun onError(e: Throwable) {

    }

    /**
     * On code 200 it posts event 111 and closes the screen. Any other code shows the server
     * message and keeps the screen open.
     */
    override fun onUserInfoResult(t: Bean<Any>) {
        if (t.code == 200) {
            val event = Event<Any?>(111, null)
            EventBus.getDefault().post(event)
            finish()
        } else {
            ToastUtil.show(t.msg)
        }
    }

    /**
     * On success it shows a toast and posts event 111 but leaves the screen open, unlike
     * onUserInfoResult.
     */
    override fun onEditUserInfoResult(t: Bean<Any>) {
        if (t.code == 200) {
            ToastUtil.show(this, StringUtil.convert(getString(R.string.update_succeed), "lf"))
            val event = Event<Any?>(111, null)
            EventBus.getDefault().post(event)
        } else {
            ToastUtil.show(t.msg)
        }
    }

    /**
     * Maps 1 to male, 2 to female, and any other value, such as 0, to the secret text. Each string
     * is passed through StringUtil.convert with "lf".
     */
    private fun getSexText(sex: Int): String {
        return when (sex) {
            1 -> StringUtil.convert(getString(R.string.male), "lf")
            2 -> StringUtil.convert(getString(R.string.female), "lf")
            else -> StringUtil.convert(getString(R.string.secret), "lf")
        }
    }
}
