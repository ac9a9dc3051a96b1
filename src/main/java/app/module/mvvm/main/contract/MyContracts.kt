/*
 * Feedback and task finishing: each ViewModel starts one request, and its View receives the answer
 * or the error.
 */
package app.module.mvvm.main.contract

import com.jalvator.comic.mvvm.model.bean.FinishTaskBean
import com.melvitix.tools.bean.Bean

interface FeedbackView {
    fun onFeedbackResult(bean: Bean<Any>)
    fun onError(e: Throwable)
}

interface FeedbackViewModel {
    fun sendFeedback(content: String, email: String)
}

interface FinishTaskView {
    fun onFinishTask(bean: Bean<FinishTaskBean>)
    fun onError(e: Throwable)
}

interface FinishTaskViewModel {
    fun finishTask(taskId: String)
}
