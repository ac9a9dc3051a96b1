/*
 * Deferred activity action picked by index: 0 shows the voucher dialog, and 1 reloads a chapter.
 */
package com.jalvator.comic.mvvm.view.activity

class ComicReadActivityDelayedAction(
    private val index: Int,
    private val activity: ComicReadActivity20240330
) : (() -> Unit) {
    override fun invoke() {
        when (index) {
            0 -> {
                activity.showVoucherDialog()
            }

            1 -> {
                // Both indexes are read when the action runs, not when it is created.
                activity.loadChapter(activity.chapterIndex, activity.pageIndex)
            }

        }
    }

}
