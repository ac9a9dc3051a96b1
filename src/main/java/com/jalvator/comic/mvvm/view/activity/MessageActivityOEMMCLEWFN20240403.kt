/*
 * Loads the two message lists one after the other and swaps them on a single RecyclerView.
 * initData requests the first page of system messages, and their success requests the interaction
 * messages. Only that second success marks messages read, so a failure at either step stops the
 * chain with nothing marked. Tapping an interaction opens the comment it concerns.
 */
package com.jalvator.comic.mvvm.view.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ui.util.ActivityNavigator
import app.module.mvvm.main.contract.MessageModel
import app.module.mvvm.main.contract.MessageView
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityMessageBinding
import com.jalvator.comic.mvvm.model.bean.message.InteractMessage
import com.jalvator.comic.mvvm.model.bean.message.MessageList
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage
import com.jalvator.comic.mvvm.view.adapter.MessageInteractAdapter
import com.jalvator.comic.mvvm.view.adapter.MessageSystemAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.viewmode.MessageViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils
import java.lang.ref.WeakReference

/**
 * The message center: system messages and interactions (likes, comments, replies on the user's
 * comments) in two tabs. Once both lists are shown, all messages are marked read.
 */
class MessageActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityMessageBinding>(), MessageView {
    val systemAdapter by lazy { MessageSystemAdapterBNELKNVKL20240403(this) }
    val interactAdapter by lazy { MessageInteractAdapter(this) }
    /**
     * Wired by hand on first use in initData: the context is held weakly, and this screen is set
     * as view and lifecycle owner, with its repository as the model, all before any request is
     * made.
     */
    private val viewModel by lazy {
        val vm = ViewModelProvider(this).get(MessageViewModelNBEYIUBKJJFD20240403Impl::class.java)
        vm.contextRef = WeakReference(baseContext)
        vm.view = this
        vm.lifecycleOwner = this
        vm.model = vm.createRepository() as MessageModel
        vm
    }

    override fun inflateBinding() = ActivityMessageBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setImmersive(true)
        binding.rv.layoutManager = LinearLayoutManager(this)
        // The system tab shows first; its adapter stays empty until the answer comes.
        showTab(0)
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSystem.setOnClickListener(this)
        binding.tvInteract.setOnClickListener(this)
        // Each tap looks up the message by position and opens comment details with its commentId.
        interactAdapter.itemClickListener = MessageInteractAdapter.ItemClickListener { position ->
            val message = interactAdapter.items[position] as InteractMessage
            ActivityNavigator.startActivity(ComicCommentDetailsActivity::class.java, Bundle().apply {
                putString("commentId", message.commentId)
            })
        }
        viewModel.getSystemMessages(1, PAGE_SIZE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_system -> showTab(0)
            R.id.tv_interact -> showTab(1)
        }
    }

    private fun showTab(tab: Int) {
        // Both tabs share one RecyclerView; switching only swaps the adapter, and each adapter
        // keeps its items.
        binding.rv.adapter = if (tab == 0) systemAdapter else interactAdapter
        binding.tvSystem.setTypeface(null, if (tab == 0) Typeface.BOLD else Typeface.NORMAL)
        binding.tvInteract.setTypeface(null, if (tab == 1) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onSystemMessageList(bean: Bean<MessageList<SystemMessage>>) {
        if (bean.code == 200) {
            systemAdapter.setItems(bean.data?.list.orEmpty())
            viewModel.getInteractMessages(1, PAGE_SIZE)
        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

    override fun onInteractMessageList(bean: Bean<MessageList<InteractMessage>>) {
        if (bean.code == 200) {
            interactAdapter.setItems(bean.data?.list.orEmpty())
            viewModel.setRead(null)
        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

    override fun onReadResult(bean: Bean<Any?>) {}

    override fun onError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }

    companion object {
        /**
         * Only the first page of each list is requested, so at most 30 messages of each kind are
         * shown.
         */
        const val PAGE_SIZE = 30
    }
}
