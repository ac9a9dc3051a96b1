package app.tools.core.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403
import java.lang.ref.WeakReference

object ViewModelCreator {
    /** The owner's view model; a base view model is wired to the owner (context, lifecycle, view, repository). */
    @JvmStatic
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, cls: Class<T>): T = ViewModelProvider(owner).get(cls).also {
        if (it is BaseViewModelNBEYIUBKJJFD20240403<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val vm = it as BaseViewModelNBEYIUBKJJFD20240403<Any, Any>
            vm.contextRef = WeakReference((owner as? Fragment)?.requireContext() ?: owner as Context)
            vm.lifecycleOwner = owner as LifecycleOwner
            vm.view = owner
            vm.model = vm.createRepository()
        }
    }

    /** create, called as a function (`ViewModelCreator(owner, cls)`). */
    operator fun <T : ViewModel> invoke(owner: ViewModelStoreOwner, cls: Class<T>): T = create(owner, cls)
}
