/*
 * Lets the user tick chapters of one comic and queue them for download. The comic arrives as JSON
 * in the intent, and its chapter list fills the adapter. Each item click recounts the picked
 * chapters for the button label. The download button asks the server how many may be downloaded.
 * showComicDownload then writes that many picked chapters into the comic's queue row and starts
 * DownloadService once per chapter. Progress events only redraw the list.
 */
package com.jalvator.comic.mvvm.view.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ui.util.GsonUtils
import app.tools.base.event.Event
import app.tools.core.viewmodel.ViewModelCreator
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityDownloadComicListBinding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.download.ComicDownloadBean
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean
import com.jalvator.comic.mvvm.view.adapter.download.DownloadComicListAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.download.DownloadService
import com.jalvator.comic.mvvm.viewmode.ComicDetailsViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils
import lib.app.comic.mvvm.contract.ComicDetailsView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shared.comic.module.data.db.DatabaseHolder

/**
 * The chapter picker of a comic (extra "comic", its JSON): pick chapters by their download icons,
 * then "download" asks the server and queues them in the download table for DownloadService.
 */
class DownloadComicListActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityDownloadComicListBinding>(), ComicDetailsView {
    /**
     * Parsed from the intent JSON; when it is null, no chapter list is requested and every
     * download answer only shows its message.
     */
    private var comic: Comic? = null
    val viewModel by lazy { ViewModelCreator.create(this, ComicDetailsViewModelImpl::class.java) }
    val adapter by lazy { DownloadComicListAdapterBNELKNVKL20240403(this) }

    override fun inflateBinding() = ActivityDownloadComicListBinding.inflate(layoutInflater)

    override fun initView() {
        StatusBarUtils.setupTopBar(this, binding.fl)
        comic = GsonUtils.fromJson(intent.getStringExtra("comic"), Comic::class.java)
        binding.tvTitle.text = comic?.title
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvDownload.setOnClickListener(this)
        adapter.onItemClickListener = BaseRecyclerViewAdapterBNELKNVKL20240403.OnItemClickListener<Any, Any> { _, _, _, _ -> updateButton() }
        comic?.let { viewModel.getChapterList(it.id) }
        updateButton()
    }

    /**
     * Keeps the items whose selectedStates entry at the same index is true, e.g. items A, B, C
     * with states true, false, true give A and C.
     */
    private fun picked() = (adapter.items as List<*>).filterIndexed { i, _ -> adapter.selectedStates[i] }.map { it as ChapterList }

    private fun updateButton() {
        binding.tvDownload.text = getString(R.string.download_picked, picked().size)
    }

    override fun showChapterList(bean: Bean<String>) {
        // A failed list answer is ignored without a message, leaving the list empty.
        if (bean.code != 200) return
        adapter.setItems(GsonUtils.fromJson(bean.data, object : TypeToken<List<ChapterList>>() {}) ?: emptyList<ChapterList>())
        updateButton()
    }

    override fun showComicDownload(bean: Bean<ComicDownloadBean>) {
        val comic = comic
        if (bean.code != 200 || comic == null) {
            ToastUtil.show(this, bean.msg)
            return
        }
        // The server's count caps what is queued: with 5 picked and a count of 3, only the first 3
        // are taken; a missing count queues nothing.
        val chapters = picked().take(bean.data?.count ?: 0)
        val dao = DatabaseHolder.daoSession?.comicDownloadQueueBeanDao ?: return
        // The queue row is keyed by comic id; a comic without one gets a new row with an empty
        // list.
        val queue = dao.load(comic.id) ?: ComicDownloadQueueBean(comic.id, comic.title, comic.vThumb, ArrayList())
        val list = ArrayList(queue.downloadComics ?: emptyList())
        for (chapter in chapters) {
            // An entry for the same chapter is removed first, so picking a chapter again replaces
            // it instead of adding a duplicate.
            list.removeAll { it.chapter_id == chapter.chapter_id }
            list.add(DownloadComicBean().apply {
                workId = comic.id
                chapter_id = chapter.chapter_id
                title = chapter.title
                status = 1
            })
        }
        queue.downloadComics = list
        dao.insertOrReplace(queue)
        // The row is saved before the services start, one start per chapter, each given the comic
        // and chapter ids.
        for (chapter in chapters) {
            startService(Intent(this, DownloadService::class.java).putExtra("WORK_ID", comic.id).putExtra("CHAPTER_ID", chapter.chapter_id))
        }
        // All ticks are cleared after queuing, and the button count drops back to zero.
        adapter.selectedStates.replaceAll { false }
        adapter.notifyDataSetChanged()
        updateButton()
        ToastUtil.show(this, getString(R.string.download_queued))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // With nothing picked, no request is sent.
            R.id.tv_download -> picked().size.takeIf { it > 0 }?.let { viewModel.getComicDownload(it) }
        }
    }

    /** Download progress (102 failed, 666 fetched, 667 done) changes the icons. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any?>) {
        if (event.code == 102 || event.code == 666 || event.code == 667) adapter.notifyDataSetChanged()
    }

    override fun showError(e: Throwable) {}
}
