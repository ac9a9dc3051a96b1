package app.comic.home.mvvm.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.jalvator.comic.mvvm.viewmode.HomeUpdateListViewModelImplNBEYIUBKJJFD20240403
import com.melvitix.tools.bean.Bean

/**
 * Hands each loaded page of newest chapters to the view model's view.
 */
class KeyboardHeightObserver(private val vm: HomeUpdateListViewModelImplNBEYIUBKJJFD20240403) :
    Observer<Bean<List<HomeUpdateBean>>> {
    override fun onChanged(t: Bean<List<HomeUpdateBean>>) {
        vm.view?.onDataLoaded(t)
    }
}
