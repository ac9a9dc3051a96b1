/*
 * Waits for every job in activity.jobs to finish, then loads the activity's current chapter at
 * page 0.
 */
package com.jalvator.comic.mvvm.view.activity

import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.melvitix.tools.bean.Bean
import kotlinx.coroutines.joinAll

class ComicReadActivityLoadChaptersCoroutine(
    private val activity: ComicReadActivity20240330,
    private val bean: Bean<*>,
    private val list: List<ChapterList?>?,
) {
    suspend fun run() {
        // joinAll suspends until every job already added has completed, so loadChapter runs after
        // them.
        activity.jobs.joinAll()
        activity.loadChapter(activity.chapterIndex, 0)
    }

}
