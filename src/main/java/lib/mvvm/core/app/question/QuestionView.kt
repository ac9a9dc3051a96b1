package lib.mvvm.core.app.question

import com.jalvator.comic.mvvm.model.bean.QuestionType
import com.melvitix.tools.bean.Bean

/** The view of the FAQ: its categories, and the result of a vote on an answer. */
interface QuestionView {
    fun onError(throwable: Throwable)
    fun onSubmitResult(bean: Bean<Any?>)
    fun onTypesLoaded(bean: Bean<List<QuestionType>>)
    fun onPageSelected(i: Int)

    fun showError(e: Throwable) = onError(e)

    fun setErrorCode(code: Int) {}
}
