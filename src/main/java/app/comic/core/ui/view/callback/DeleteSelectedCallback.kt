package app.comic.core.ui.view.callback

import com.jalvator.comic.mvvm.view.fragment.ShelfCollectionFragmentBDEEVSDF20240403

/** Removes the checked comics of the bookshelf from the user's follows. */
class DeleteSelectedCallback(private val fragment: ShelfCollectionFragmentBDEEVSDF20240403) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.adapter
        val ids = adapter.items.filterIndexed { i, _ -> adapter.checkedStates[i] }.joinToString(",") { it.id }
        if (ids.isNotEmpty()) fragment.viewModel.removeFromShelf(ids)
    }
}
