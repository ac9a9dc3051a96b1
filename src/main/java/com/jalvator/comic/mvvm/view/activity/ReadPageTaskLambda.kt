/*
 * Runs a read-page task chosen by kind and returns Unit. Kind 0 applies the voucher, kind 1
 * reloads the current chapter at its current page, and other kinds throw.
 */
package com.jalvator.comic.mvvm.view.activity

class ReadPageTaskLambda(private val kind: Int, private val activity: Any) : () -> Any {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                (activity as ComicReadActivityOEMMCLEWFN20240403).useVoucher()
            }

            1 -> {
                (activity as ComicReadActivityOEMMCLEWFN20240403).loadChapter(
                    activity.chapterIndex,
                    activity.pageIndex
                )
            }

            else -> throw NullPointerException()
        }
        return Unit
    }

}
