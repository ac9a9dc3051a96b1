/*
 * Builds the customer service hub from two fixed entries and a question-type list loaded from the
 * server. initView fills the service list with the chat entry (type 0) and the feedback entry
 * (type 1). initData sets the item taps and calls loadQuestionTypes, whose answer comes back
 * through onTypesLoaded. The submit and page callbacks have empty bodies.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.comic.core.mvvm.contract.QuestionApi
import app.core.ui.util.ActivityNavigator
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityServiceBinding
import com.jalvator.comic.mvvm.model.bean.QuestionType
import com.jalvator.comic.mvvm.model.bean.ServiceBean
import com.jalvator.comic.mvvm.view.adapter.QuestionAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.adapter.ServiceAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils
import lib.mvvm.core.app.question.QuestionView
import java.lang.ref.WeakReference

/**
 * Customer service: the chat with the service team (type 0) and feedback, then the FAQ by
 * category; a category opens to its questions, a question opens its answer page.
 */
class ServiceActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityServiceBinding>(), QuestionView {
    /**
     * Public, unlike the view model, and created on first access in initView.
     */
    val serviceAdapter by lazy { ServiceAdapterBNELKNVKL20240403(this) }
    val questionAdapter by lazy { QuestionAdapterBNELKNVKL20240403(this) }
    /**
     * The view, owner and repository are set before it is returned, so onTypesLoaded and onError
     * reach this screen.
     */
    private val viewModel by lazy {
        val vm = ViewModelProvider(this).get(QuestionViewModelImpl::class.java)
        vm.contextRef = WeakReference(baseContext)
        vm.view = this
        vm.lifecycleOwner = this
        vm.model = vm.createRepository() as QuestionApi
        vm
    }

    override fun inflateBinding() = ActivityServiceBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setImmersive(true)
        // The question list does not scroll by itself, because nested scrolling is off and the
        // parent scrolls it.
        binding.rvService.layoutManager = LinearLayoutManager(this)
        binding.rvService.adapter = serviceAdapter
        binding.rvQuestion.layoutManager = LinearLayoutManager(this)
        binding.rvQuestion.isNestedScrollingEnabled = false
        binding.rvQuestion.adapter = questionAdapter
        // Titles come from string resources, and type is the only field the tap handler checks.
        serviceAdapter.setItems(listOf(
            ServiceBean(getString(R.string.service_title), getString(R.string.service_chat_sub), 0),
            ServiceBean(getString(R.string.service_feedback), getString(R.string.service_feedback_sub), 1)
        ))
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        // Type 0 opens the chat; any other type opens feedback.
        serviceAdapter.onItemClickListener = BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ViewBinding, Any> { _, _, item, _ ->
            if ((item as ServiceBean).type == 0) {
                ActivityNavigator.startActivity(ServiceChatActivityOEMMCLEWFN20240403::class.java)
            } else {
                ActivityNavigator.startActivity(FeedbackActivityOEMMCLEWFN20240403::class.java)
            }
        }
        // Only the tapped position is used, and the adapter handles selection.
        questionAdapter.onItemClickListener = BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<ViewBinding, Any> { _, _, _, position ->
            questionAdapter.selectItem(position)
        }
        viewModel.loadQuestionTypes()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) finish()
    }

    override fun onTypesLoaded(bean: Bean<List<QuestionType>>) {
        // On failure or null data the message is shown and the list keeps its previous items.
        if (bean.code == 200 && bean.data != null) {
            questionAdapter.setItems(bean.data!!)
        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

    override fun onError(throwable: Throwable) {
        ToastUtil.show(this, throwable.message)
    }

    override fun onSubmitResult(bean: Bean<Any?>) {}

    override fun onPageSelected(i: Int) {}
}
