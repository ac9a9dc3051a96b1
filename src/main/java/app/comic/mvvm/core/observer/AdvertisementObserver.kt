/*
 * Passes each ad list that the view model's live data emits on to its view.
 */
package app.comic.mvvm.core.observer

import androidx.lifecycle.Observer
import com.jalvator.comic.mvvm.model.bean.AD
import com.jalvator.comic.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.bean.Bean

class AdvertisementObserver(private val viewModel: AdvertisementContractImpl) : Observer<Bean<List<AD>>> {
    override fun onChanged(t: Bean<List<AD>>) {
        // When no view is attached, the answer is dropped.
        viewModel.view?.onAdsLoaded(t)
    }
}
