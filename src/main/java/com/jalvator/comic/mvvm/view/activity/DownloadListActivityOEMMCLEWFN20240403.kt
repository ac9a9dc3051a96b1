/*
 * Reads the comic's download queue row from the local database once, when the screen starts, and
 * shows its chapters; the list is not refreshed afterwards.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityDownloadListBinding
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean
import com.jalvator.comic.mvvm.view.adapter.download.ActivityDownloadListAdapterBNELKNVKL20240403
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import core.tools.common.util.StatusBarUtils
import shared.comic.module.data.db.DatabaseHolder

/** The downloaded chapters of one comic (extra WORK_ID); a chapter opens in the offline reader. */
class DownloadListActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityDownloadListBinding>() {
    val adapter by lazy { ActivityDownloadListAdapterBNELKNVKL20240403(this) }

    override fun inflateBinding() = ActivityDownloadListBinding.inflate(layoutInflater)

    override fun initView() {
        binding.fl.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        // Without the WORK_ID extra or a stored row, the screen shows the default title and an
        // empty list.
        val queue = intent.getStringExtra("WORK_ID")?.let { DatabaseHolder.daoSession?.comicDownloadQueueBeanDao?.load(it) }
        binding.tvTitle.text = queue?.comicTitle ?: getString(R.string.download_list_title)
        // Only entries whose status is 5 are listed; the other entries of the queue stay hidden.
        adapter.setItems(queue?.downloadComics?.filter { it.status == 5 } ?: emptyList<DownloadComicBean>())
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) finish()
    }
}
