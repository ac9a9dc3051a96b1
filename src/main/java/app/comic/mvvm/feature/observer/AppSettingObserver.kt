/*
 * Hands each emitted value to the view model's view as app settings.
 */
package app.comic.mvvm.feature.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.AppSetting
import com.jalvator.comic.mvvm.viewmode.AppSettingViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.bean.Bean

class AppSettingObserver<T>(private val viewModel: AppSettingViewModelNBEYIUBKJJFD20240403Impl) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        // The cast checks only that t is a Bean; the payload type goes unchecked.
        viewModel.view?.onAppSetting(t as Bean<AppSetting>)
    }
}
