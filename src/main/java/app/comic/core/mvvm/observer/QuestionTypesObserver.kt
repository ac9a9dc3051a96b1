package app.comic.core.mvvm.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.QuestionType
import com.jalvator.comic.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.bean.Bean

/** Hands the FAQ categories to the view model's view. */
class QuestionTypesObserver(private val vm: QuestionViewModelImpl) : Observer<Bean<List<QuestionType>>> {
    override fun onChanged(t: Bean<List<QuestionType>>) {
        vm.view?.onTypesLoaded(t)
    }
}
