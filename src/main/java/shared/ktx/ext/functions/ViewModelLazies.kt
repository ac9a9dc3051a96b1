package shared.ktx.ext.functions

import com.melvitix.tools.base.FastDialogFragment

object ViewModelLazies {
    @JvmStatic
    fun <T> lazyViewModel(initializer: () -> T): Lazy<T> = lazy(initializer)

    /** A dialog that the style sets up (its layout). */
    @JvmStatic
    fun createFastDialog(style: (FastDialogFragment) -> Unit) = FastDialogFragment().also(style)

    @JvmStatic
    fun createDialog(style: (FastDialogFragment) -> Unit) = createFastDialog(style)
}
