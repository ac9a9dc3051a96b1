package b.a.a.a.a.f

import androidx.lifecycle.Observer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403

object LifecycleUtils {
    /** Observes while the view model's lifecycle owner is active. */
    @JvmStatic
    fun <T> observe(vm: BaseViewModelNBEYIUBKJJFD20240403<*, *>, data: BaseLiveData<T>, observer: Observer<T>) {
        vm.lifecycleOwner?.let { data.observe(it, observer) }
    }
}
