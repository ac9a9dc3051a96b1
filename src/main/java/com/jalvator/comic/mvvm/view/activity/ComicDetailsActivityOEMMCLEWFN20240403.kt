/*
 * initView reads the comic id and sets up both lists. initData attaches the click handlers and
 * calls load(), which sends three requests: details, chapter list and comment preview. Their
 * answers return through showComicDetails, showChapterList and onCommentsLoaded. The comic and the
 * full chapter list are kept in fields that the click handler and the catalog's more callback read
 * later. EventBus events keep the follow state and the comment preview current, and a login event
 * reloads everything.
 */
package com.jalvator.comic.mvvm.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.common.session.UserSession
import app.comic.mvvm.module.contract.IActivityCallback
import app.comic.mvvm.ui.contract.ShelfFollowView
import app.core.ui.util.ActivityNavigator
import app.core.ui.util.GsonUtils
import app.tools.base.event.Event
import app.tools.core.viewmodel.ViewModelCreator
import coil.load
import com.google.gson.reflect.TypeToken
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityComicDetailsBinding
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCatalogAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCommentAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.viewmode.ComicDetailsViewModelImpl
import com.jalvator.comic.mvvm.viewmode.CommentListViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.ShelfFollowViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import core.tools.common.util.StatusBarUtils
import lib.app.comic.mvvm.contract.ComicDetailsView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A comic (extra "id"): its details, the first chapters (all after "more"), the hottest comments;
 * follow it, read it, download chapters, open all comments.
 */
class ComicDetailsActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityComicDetailsBinding>(),
    ComicDetailsView, ShelfFollowView, IActivityCallback {
    /**
     * Null until details arrive with code 200; while it is null, the follow, download and
     * comment-more taps do nothing.
     */
    var comic: Comic? = null
    /**
     * Empty when the "id" extra is missing, in which case load() sends no request.
     */
    private var comicId = ""
    /**
     * The whole chapter list; the catalog shows only its first CATALOG_PREVIEW entries until more
     * is tapped.
     */
    private var chapters: List<ChapterList> = emptyList()
    val detailsViewModel by lazy { ViewModelCreator.create(this, ComicDetailsViewModelImpl::class.java) }
    val followViewModel by lazy { ViewModelCreator.create(this, ShelfFollowViewModelImpl::class.java) }
    private val commentViewModel by lazy { ViewModelCreator.create(this, CommentListViewModelNBEYIUBKJJFD20240403Impl::class.java) }
    val catalogAdapter by lazy { ComicDetailsCatalogAdapterBNELKNVKL20240403(this) }
    val commentAdapter by lazy { ComicDetailsCommentAdapterBNELKNVKL20240403(this) }

    override fun inflateBinding() = ActivityComicDetailsBinding.inflate(layoutInflater)

    override fun initView() {
        StatusBarUtils.setupTopBar(this, binding.fl)
        comicId = intent.getStringExtra("id") ?: ""
        binding.rvCatalog.layoutManager = LinearLayoutManager(this)
        binding.rvCatalog.adapter = catalogAdapter
        binding.rvCatalog.isNestedScrollingEnabled = false
        binding.rvComment.layoutManager = LinearLayoutManager(this)
        binding.rvComment.adapter = commentAdapter
        binding.rvComment.isNestedScrollingEnabled = false
        // Tapping more replaces the preview with the full list kept in chapters; both callback
        // arguments are ignored.
        catalogAdapter.moreClickListener = ComicDetailsCatalogAdapterBNELKNVKL20240403.OnMoreClickListener { _, _ ->
            catalogAdapter.setItems(chapters)
        }
    }

    override fun initData() {
        // The activity is the listener for all five controls, and onClick tells them apart by view
        // id.
        listOf(binding.ivBack, binding.tvFollow, binding.tvDownload, binding.tvRead, binding.tvCommentMore).forEach {
            it.setOnClickListener(this)
        }
        load()
    }

    private fun load() {
        if (comicId.isEmpty()) return
        detailsViewModel.getComicDetails(comicId)
        detailsViewModel.getChapterList(comicId)
        // The same request is sent again on events 126 and 127, with the same arguments.
        commentViewModel.getCommentList(comicId, 1, COMMENT_PREVIEW, 2)
    }

    override fun showComicDetails(bean: Bean<Comic>) {
        val data = bean.data
        // A failed code or missing data shows the server message and keeps any comic loaded
        // earlier.
        if (bean.code != 200 || data == null) {
            ToastUtil.show(this, bean.msg)
            return
        }
        comic = data
        binding.ivCover.load(data.vThumb) { placeholder(R.mipmap.placeholder_cover) }
        binding.tvTitle.text = data.title
        binding.tvAuthor.text = data.author
        // Heat is capped for display: 1234567 shows as 999999, while 4200 stays 4200.
        binding.tvHeat.text = "热度：" + minOf(data.heat, 999999)
        binding.tvDesc.text = data.describe
        updateFollow()
    }

    override fun showChapterList(bean: Bean<String>) {
        // Any code other than 200 keeps the previous chapter list.
        if (bean.code != 200) return
        // If the JSON string parses to null, the list becomes empty, and tapping read then does
        // nothing.
        chapters = GsonUtils.fromJson(bean.data, object : TypeToken<List<ChapterList>>() {}) ?: emptyList()
        // take returns fewer entries when the list is shorter; for example, 4 chapters show all 4.
        catalogAdapter.setItems(chapters.take(CATALOG_PREVIEW))
    }

    private fun updateFollow() {
        // Only an isLike of 1 shows the followed label; any other value, or a null comic, shows
        // the follow label.
        binding.tvFollow.setText(if (comic?.isLike == 1) R.string.details_followed else R.string.details_follow)
    }

    override fun onClick(v: View) {
        // The local copy lets the smart cast hold in every branch, because the property is
        // mutable.
        val comic = comic
        when (v.id) {
            R.id.iv_back -> finish()
            // Without a token, tapping follow opens login instead; a later event 103 reloads the
            // screen.
            R.id.tv_follow -> if (UserSession.token == null) {
                ShanYanUtils.openLogin(this)
            } else if (comic != null) {
                // The tap only sends the request; the label changes when event 108 or 109 arrives
                // for this comic's id.
                if (comic.isLike == 1) followViewModel.unfollow(comic.id) else followViewModel.follow(comic.id)
            }
            // Reading always starts at the first chapter in the list; with no chapters loaded, the
            // tap does nothing.
            R.id.tv_read -> chapters.firstOrNull()?.let {
                ActivityNavigator.startActivity(ComicReadActivityOEMMCLEWFN20240403::class.java,
                    Bundle().apply { putString("comicId", comicId); putString("chapterId", it.chapter_id) })
            }
            // The comic is passed as JSON under "comic"; the comment screen receives it in the
            // same form.
            R.id.tv_download -> if (comic != null) ActivityNavigator.startActivity(DownloadComicListActivityOEMMCLEWFN20240403::class.java,
                Bundle().apply { putString("comic", GsonUtils.toJson(comic)) })
            R.id.tv_comment_more -> if (comic != null) ActivityNavigator.startActivity(ComicCommentListActivityOEMMCLEWFN20240403::class.java,
                Bundle().apply { putString("comic", GsonUtils.toJson(comic)) })
        }
    }

    /** 108 / 109: a comic was followed / unfollowed; 103: a user logged in; 126 / 127: a comment was liked / unliked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any?>) {
        when (event.code) {
            // An event is applied only when its data equals this comic's id, so an event for
            // another comic is ignored.
            108, 109 -> if (event.data == comicId) {
                // The follow state changes locally, without fetching the details again.
                comic?.isLike = if (event.code == 108) 1 else 0
                updateFollow()
                ToastUtil.show(this, getString(if (event.code == 108) R.string.read_collect_tips else R.string.book_like_cancel))
            }
            103 -> load()
            // A like change refetches the comment preview with the same arguments that load()
            // uses.
            126, 127 -> commentViewModel.getCommentList(comicId, 1, COMMENT_PREVIEW, 2)
        }
    }

    override fun onCommentsLoaded(bean: Bean<List<CommentList>>) {
        if (bean.code != 200) return
        // Null data clears the list, and the empty hint shows whenever no rows remain.
        commentAdapter.setItems(bean.data ?: emptyList<CommentList>())
        binding.tvCommentNull.visibility = if (commentAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Posting and liking results are ignored here; comment changes reach this screen only through
     * events 126 and 127.
     */
    override fun onCommentPosted(bean: Bean<Any>) {}

    override fun onLikeResult(bean: Bean<Any>) {}

    /**
     * Load failures show nothing, and the content already on screen stays.
     */
    override fun onLoadError(throwable: Throwable) {}

    override fun showError(e: Throwable) {}

    companion object {
        /**
         * Number of chapters the catalog shows before more is tapped.
         */
        const val CATALOG_PREVIEW = 6
        /**
         * Passed with every comment preview request, both from load() and from the like events.
         */
        const val COMMENT_PREVIEW = 3
    }
}
