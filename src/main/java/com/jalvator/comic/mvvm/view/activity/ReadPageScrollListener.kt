/*
 * Ties the reader's list scrolling to the activity. The drag view hides while a fling settles and
 * shows again once the list stops, and each scroll step reports the first visible item as the
 * current page.
 */
package com.jalvator.comic.mvvm.view.activity

import androidx.recyclerview.widget.RecyclerView

class ReadPageScrollListener(private val activity: ComicReadActivityOEMMCLEWFN20240403) : RecyclerView.OnScrollListener() {
	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		when (newState) {
			RecyclerView.SCROLL_STATE_IDLE -> {
				activity.binding.dragView.show()
			}

			RecyclerView.SCROLL_STATE_SETTLING -> {
				activity.binding.dragView.hide()
			}
		}
		super.onScrollStateChanged(recyclerView, newState);
	}

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		try {
			super.onScrolled(recyclerView, dx, dy)
			// With no layout manager, the page update is skipped.
			val linearLayoutManager = activity.linearLayoutManager ?: return
			val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
			activity.updateCurrentPage(firstVisiblePosition, true)
		} catch (e: Exception) {
			// Any exception from the page update is caught and dropped.
			e.message
		}
	}
}
