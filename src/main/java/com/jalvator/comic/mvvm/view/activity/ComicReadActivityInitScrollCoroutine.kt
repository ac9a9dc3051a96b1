/*
 * Calls the activity's viewModel.state with 5.
 */
package com.jalvator.comic.mvvm.view.activity

class ComicReadActivityInitScrollCoroutine(
    private val activity: ComicReadActivity20240330
) {
    fun run() {
        activity.viewModel.state(5)
    }
}
