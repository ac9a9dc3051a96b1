package app.tools.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelCreator {
    @JvmStatic
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, cls: Class<T>): T = ViewModelProvider(owner).get(cls)
}
