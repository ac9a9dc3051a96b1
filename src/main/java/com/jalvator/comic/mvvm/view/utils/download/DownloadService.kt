package com.jalvator.comic.mvvm.view.utils.download

import android.app.Service
import android.content.Intent
import app.base.common.session.UserSession
import app.comic.base.mvvm.common.util.StringUtils
import app.comic.ui.mvvm.model.CommentSortTypeImpl
import app.core.ui.util.GsonUtils
import app.tools.base.event.Event
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import shared.comic.module.data.db.DatabaseHolder

/**
 * Downloads one queued chapter (extras WORK_ID, CHAPTER_ID): fetches its pages from the server,
 * keeps them in the download table (status 2 while fetching, 4 on failure) and posts 666 with the
 * chapter, so the main screen loads the page images and then marks it done (667, status 5).
 */
class DownloadService : Service() {
    private val repository by lazy { CommentSortTypeImpl() }

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val workId = intent?.getStringExtra("WORK_ID")
        val chapterId = intent?.getStringExtra("CHAPTER_ID")
        if (workId != null && chapterId != null) download(workId, chapterId)
        return START_NOT_STICKY
    }

    private fun download(workId: String, chapterId: String) {
        update(workId, chapterId) { it.status = 2 }
        repository.fetchChapterDetails(workId, chapterId, UserSession.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                val content = if (bean.code != 200) null
                else bean.data?.let { GsonUtils.fromJson(StringUtils.decode(it), ChapterDetails::class.java)?.content }
                val chapter = update(workId, chapterId) { if (content.isNullOrEmpty()) it.status = 4 else it.content = content }
                EventBus.getDefault().post(Event(if (content.isNullOrEmpty()) 102 else 666, chapter))
            }, {
                EventBus.getDefault().post(Event(102, update(workId, chapterId) { chapter -> chapter.status = 4 }))
            })
    }

    /** Changes one chapter of a comic's queue in the table and returns it (null when not queued). */
    private fun update(workId: String, chapterId: String, change: (DownloadComicBean) -> Unit): DownloadComicBean? {
        val dao = DatabaseHolder.daoSession?.comicDownloadQueueBeanDao ?: return null
        val queue = dao.load(workId) ?: return null
        val chapter = queue.downloadComics?.firstOrNull { it.chapter_id == chapterId } ?: return null
        change(chapter)
        dao.update(queue)
        return chapter
    }
}
