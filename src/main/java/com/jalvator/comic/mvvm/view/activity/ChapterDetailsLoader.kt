package com.jalvator.comic.mvvm.view.activity

import com.melvitix.tools.bean.Bean
import kotlinx.coroutines.joinAll

// Waits for the pending page jobs, then reloads the current chapter from its first page.
suspend fun ComicReadActivityOEMMCLEWFN20240403.loadChapterDetails(bean: Bean<*>, pending: List<*>) {
    // This waits for every pending job; an empty list returns at once.
    jobs.joinAll()
    loadChapter(chapterIndex, 0)
}
