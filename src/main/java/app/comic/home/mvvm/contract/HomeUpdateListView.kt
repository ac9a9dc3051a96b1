package app.comic.home.mvvm.contract

import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean
import com.melvitix.tools.bean.Bean

/**
 * The view of the newest-chapters list (新作).
 */
interface HomeUpdateListView {
    fun onDataLoaded(bean: Bean<List<HomeUpdateBean>>)
    fun onError(e: Throwable)
}
