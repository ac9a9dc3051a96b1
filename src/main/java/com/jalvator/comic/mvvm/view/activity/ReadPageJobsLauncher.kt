/*
 * Starts two coroutines that set page modes 2 and 5, keeping both in jobs for later joining.
 */
package com.jalvator.comic.mvvm.view.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun ComicReadActivityOEMMCLEWFN20240403.startJobs(scope: CoroutineScope) {
    jobs.add(scope.launch { pageHelper().setPageMode(2) })
    jobs.add(scope.launch { pageHelper().setPageMode(5) })
}
