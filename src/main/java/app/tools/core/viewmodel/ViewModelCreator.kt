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
    /** The owner's view model; a base view model is bound to the owner as its view (context, lifecycle, repository). */
    @JvmStatic
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, cls: Class<T>): T {
        val viewModel = ViewModelProvider(owner).get(cls)
        @Suppress("UNCHECKED_CAST")
        (viewModel as? BaseViewModelNBEYIUBKJJFD20240403<Any?, Any?>)?.let {
            it.contextRef = WeakReference((owner as? Fragment)?.context ?: owner as? Context)
            it.lifecycleOwner = owner as? LifecycleOwner
            it.view = owner
            it.model = it.createRepository()
        }
        return viewModel
    }
}
