/*
 * Launches two coroutines in scope and adds both jobs to activity.jobs, so later work can wait on
 * them. One job passes 2 to viewModel.state and the other passes 5.
 */
package com.jalvator.comic.mvvm.view.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ComicReadActivityInitCoroutine(
    private val activity: ComicReadActivity20240330
) {
    /**
     * Must be assigned before run is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    fun run() {
        activity.jobs.add(
            scope.launch {
                initScrollCoroutineAlt()
            }
        )
        activity.jobs.add(
            scope.launch {
                ComicReadActivityInitScrollCoroutine(activity).run()
            }
        )
    }
    private suspend fun initScrollCoroutineAlt() = ComicReadActivityInitScrollCoroutineAlt(activity).run()
}
