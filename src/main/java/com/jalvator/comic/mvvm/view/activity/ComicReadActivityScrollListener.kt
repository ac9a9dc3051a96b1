/*
 * Scroll listener for the reader's RecyclerView. It hides dragView while a scroll is settling and
 * shows it again once scrolling goes idle, and other states such as dragging leave it as it is. On
 * every scroll it reports the first visible item position to the activity as the current page.
 */
package com.jalvator.comic.mvvm.view.activity

import androidx.recyclerview.widget.RecyclerView

class ComicReadActivityScrollListener(
    private val outerActivity: ComicReadActivity20240330
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_SETTLING -> {
                outerActivity.binding.dragView.hide()
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                outerActivity.binding.dragView.show()
            }

            else -> {

            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any Exception from reading the layout manager or updating the page is caught and
        // dropped, so the scroll callback does not propagate it.
        try {
            super.onScrolled(recyclerView, dx, dy)

            val manager = outerActivity.linearLayoutManager
            // With no layout manager on the activity, scrolling updates no page.
            if (manager != null) {
                val position = manager.findFirstVisibleItemPosition()
                outerActivity.updateCurrentPage(position, true)
            }
        } catch (e: Exception) {
            e.message
        }
    }

}
