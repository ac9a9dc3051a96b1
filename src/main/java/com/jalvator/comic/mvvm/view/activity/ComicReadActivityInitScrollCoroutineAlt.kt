/*
 * Calls the activity's viewModel.state with 2.
 */
package com.jalvator.comic.mvvm.view.activity

class ComicReadActivityInitScrollCoroutineAlt(
    private val activity: ComicReadActivity20240330
) {
    fun run() {
        activity.viewModel.state(2)
    }
}
