package app.comic.core.mvvm.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.bean.Bean

/** Hands the result of a vote to the view model's view. */
class SubmitResultObserver(private val vm: QuestionViewModelImpl) : Observer<Bean<Any?>> {
    override fun onChanged(t: Bean<Any?>) {
        vm.view?.onSubmitResult(t)
    }
}
