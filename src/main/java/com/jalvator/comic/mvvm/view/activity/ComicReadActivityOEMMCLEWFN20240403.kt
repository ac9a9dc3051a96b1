/*
 * Shows one chapter's pages at a time, driven by answers from the reading view model that come
 * back through the view callbacks. initData asks for the comic details and the chapter list. The
 * list fixes chapterIndex from the intent's chapterId. Every later chapter request first sets
 * loadingIndex, so showChapterDetails knows which entry of chapters an answer belongs to. A
 * success commits that index, fills the page adapter, scrolls to pageIndex and writes the reading
 * history. A LOCKED answer records lockedIndex and opens the paywall, whose unlock paths all read
 * lockedIndex, so chapters must be loaded before any index means anything.
 */
package com.jalvator.comic.mvvm.view.activity

import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.common.session.UserSession
import app.comic.mvvm.module.contract.ICommentView
import app.core.ui.util.GsonUtils
import app.main.module.mvvm.contract.PayCallback
import app.module.voucher.mvvm.contract.ReceiveView
import app.tools.core.dialog.SexDialog
import app.tools.core.viewmodel.ViewModelCreator
import com.app.comic.read.contract.ComicReadView
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityComicReadBinding
import com.jalvator.comic.databinding.DialogReadCollectBinding
import com.jalvator.comic.databinding.DialogReadPayBinding
import com.jalvator.comic.mvvm.model.bean.ChapterDetails
import com.jalvator.comic.mvvm.model.bean.ChapterList
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.InquireVoucher
import com.jalvator.comic.mvvm.model.bean.PayItem
import com.jalvator.comic.mvvm.model.bean.VoucherDetail
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistory
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistoryDao
import com.jalvator.comic.mvvm.view.adapter.CatalogViewAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.adapter.ComicImageAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.PayUtils
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.jalvator.comic.mvvm.viewmode.ComicDetailsViewModelImpl
import com.jalvator.comic.mvvm.viewmode.ComicReadViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.CommentViewModelNBEYIUBKJJFD20240403Impl
import com.jalvator.comic.mvvm.viewmode.PayViewModelImpl
import com.jalvator.comic.mvvm.viewmode.ShelfFollowViewModelImpl
import com.jalvator.comic.mvvm.viewmode.VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.reader.comic.ui.view.utils.ToastUtil
import com.reader.comic.ui.view.utils.UserUtils
import com.reader.comic.ui.view.widget.dialog.VoucherDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.app.comic.mvvm.contract.ComicDetailsView
import shared.comic.module.data.db.DatabaseHolder

/**
 * The online reader: the pages of a comic's chapter (extras comicId, chapterId), the catalog, the
 * chapter's comment box, and for a locked chapter the paywall prompt with its ways in (VIP, an ad,
 * a voucher, buying VIP in the buy dialog).
 */
class ComicReadActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityComicReadBinding>(),
    ComicReadView, ComicDetailsView, ICommentView, ReceiveView, PayCallback {
    /**
     * Both ids come from the intent extras; comicId is needed by every request below, which
     * dereference it with !!.
     */
    var comicId: String? = null
    /**
     * Filled by showComicDetails; it may still be null when the history is saved, leaving the
     * title and cover empty in that row.
     */
    private var comic: Comic? = null
    /**
     * Set from the intent, then replaced by the id of each chapter shown successfully.
     */
    private var chapterId: String? = null
    /**
     * Parsed from the chapter-list answer; every index in this class points into this list, which
     * stays empty until that answer arrives.
     */
    var chapters: List<ChapterList> = emptyList()
    /**
     * Index of the chapter on screen; it only moves when a chapter answer or an unlock succeeds.
     */
    var chapterIndex = 0
    /**
     * Page position inside the shown chapter, also used as the scroll target when the next chapter
     * answer arrives.
     */
    var pageIndex = 0

    /** The chapter the next answer is for, and the chapter the paywall stands before. */
    private var loadingIndex = 0
    private var lockedIndex = 0

    @Suppress("UNCHECKED_CAST")
    val jobs = ReadPageArrayFactory() as MutableList<Job>
    /**
     * Kept so a loaded chapter can be scrolled straight to pageIndex.
     */
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * The paywall prompt, built on first use and reused for later locked chapters.
     */
    var sexDialog: SexDialog? = null
    /**
     * Non-null once the leave prompt has been shown, so a second back press leaves directly.
     */
    private var collectDialog: SexDialog? = null
    private var buyDialog: BuyChapterV4Dialog? = null
    /**
     * Read from the session on each access, so a login made while reading counts at once.
     */
    val userInfo get() = UserSession.userInfo
    private lateinit var viewModel: ComicReadViewModelNBEYIUBKJJFD20240403Impl
    private lateinit var detailsViewModel: ComicDetailsViewModelImpl
    private lateinit var commentViewModel: CommentViewModelNBEYIUBKJJFD20240403Impl
    lateinit var followViewModel: ShelfFollowViewModelImpl
    lateinit var voucherReceiverViewMode: VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl
    lateinit var payViewModel: PayViewModelImpl
    private val adapter by lazy { ComicImageAdapterBNELKNVKL20240403(this) }
    private val catalogAdapter by lazy { CatalogViewAdapterBNELKNVKL20240403(this) }

    override fun inflateBinding() = ActivityComicReadBinding.inflate(layoutInflater)

    override fun initView() {
        comicId = intent.getStringExtra("comicId")
        chapterId = intent.getStringExtra("chapterId")
        viewModel = ViewModelCreator.create(this, ComicReadViewModelNBEYIUBKJJFD20240403Impl::class.java)
        detailsViewModel = ViewModelCreator.create(this, ComicDetailsViewModelImpl::class.java)
        commentViewModel = ViewModelCreator.create(this, CommentViewModelNBEYIUBKJJFD20240403Impl::class.java)
        voucherReceiverViewMode = ViewModelCreator.create(this, VoucherReceiveViewModelNBEYIUBKJJFD20240403Impl::class.java)
        payViewModel = ViewModelCreator.create(this, PayViewModelImpl::class.java)
        followViewModel = ViewModelCreator.create(this, ShelfFollowViewModelImpl::class.java)
        followViewModel.view = null
        linearLayoutManager = LinearLayoutManager(this)
        binding.rv.layoutManager = linearLayoutManager
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(ReadPageScrollListener(this))
        binding.rvCatalog.layoutManager = LinearLayoutManager(this)
        binding.rvCatalog.adapter = catalogAdapter
        // The floating coupon shows only for a non-VIP user whose session holds a voucher.
        val voucher = UserSession.voucherDetail
        if (voucher != null && !UserUtils.isVip()) {
            binding.floatCoupon.show(this, voucher)
        } else {
            binding.floatCoupon.visibility = View.GONE
        }
        binding.floatCoupon.clickClose = ReadPageCouponAction(0, this)
        binding.floatCoupon.clickIcon = ReadPageCouponAction(1, this)
        val ad = UserSession.ad
        if (ad != null && UserUtils.isAdEnabled()) {
            binding.dragView.setImageResource(ad.icon)
            binding.dragView.setClickIcon(FloatClickAction(ad, this))
            // When both floats could show, the ad icon hides while the coupon is visible, so only
            // one of them is on screen.
            if (binding.floatCoupon.visibility == View.VISIBLE) binding.dragView.visibility = View.GONE
        } else {
            binding.dragView.visibility = View.GONE
        }
    }

    override fun initData() {
        binding.ivBack.setOnClickListener(this)
        binding.tvCatalog.setOnClickListener(this)
        binding.llCatalog.setOnClickListener(this)
        binding.tvPrev.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        binding.tvSend.setOnClickListener(this)
        startJobs(lifecycleScope)
        // Details and chapter list are requested together and may answer in either order, which
        // showComicDetails allows for.
        comicId?.let {
            detailsViewModel.getComicDetails(it)
            detailsViewModel.getChapterList(it)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.ivBack -> onBackPressed()
            binding.tvCatalog -> binding.llCatalog.visibility = View.VISIBLE
            binding.llCatalog -> binding.llCatalog.visibility = View.GONE
            // getOrNull yields null past either end, e.g. at chapterIndex 0 it looks at -1, so the
            // toast shows instead of a request; loadingIndex is set first so the answer is applied
            // to the neighbouring chapter.
            binding.tvPrev -> chapters.getOrNull(chapterIndex - 1)?.let {
                loadingIndex = chapterIndex - 1
                viewModel.getPrev(comicId!!, it.chapter_id!!)
            } ?: ToastUtil.show(this, "已经是第一话")
            binding.tvNext -> chapters.getOrNull(chapterIndex + 1)?.let {
                loadingIndex = chapterIndex + 1
                viewModel.getNext(comicId!!, it.chapter_id!!)
            } ?: ToastUtil.show(this, "已经是最新一话")
            binding.tvSend -> {
                val text = binding.etComment.text.toString().trim()
                val chapter = chapters.getOrNull(chapterIndex)
                // A missing user is sent to login before the text is checked; the text is trimmed,
                // so a comment of only spaces counts as empty.
                if (userInfo == null) {
                    ShanYanUtils.login(this)
                } else if (text.isEmpty() || chapter == null) {
                    ToastUtil.show(this, getString(R.string.comment_null))
                } else {
                    commentViewModel.sendComment(comicId!!, chapter.chapter_id!!, text)
                }
            }
        }
    }

    /** Leaving asks once whether to collect the comic first. */
    override fun onBackPressed() {
        // Without a comicId there is nothing to collect, so back leaves at once.
        if (collectDialog != null || comicId == null) {
            super.onBackPressed()
            return
        }
        val prompt = DialogReadCollectBinding.inflate(layoutInflater)
        collectDialog = SexDialog(this, prompt.root, Gravity.CENTER).apply { build() }
        prompt.tvCollect.setOnClickListener { ReadPageActionLambda(0, this).invoke() }
        prompt.tvOpenVip.setOnClickListener { ReadPageActionLambda(1, this).invoke() }
        prompt.tvLeave.setOnClickListener { ReadPageActionLambda(2, this).invoke() }
        collectDialog?.show()
    }

    fun pageHelper() = this

    /** How many page views to keep ready beside the shown ones. */
    fun setPageMode(mode: Int) {
        // Passed straight to the RecyclerView's item view cache size; a larger value keeps more
        // scrolled-off pages without rebinding them.
        binding.rv.setItemViewCacheSize(mode)
    }

    /**
     * An index outside chapters does nothing; page becomes the scroll target once the chapter's
     * answer reaches showChapterDetails.
     */
    fun loadChapter(index: Int, page: Int) {
        val chapter = chapters.getOrNull(index) ?: return
        loadingIndex = index
        pageIndex = page
        viewModel.getChapterDetails(comicId!!, chapter.chapter_id!!)
    }

    fun updateCurrentPage(position: Int, scrolled: Boolean) {
        // Negative positions, such as RecyclerView's -1 for no position, leave the counter
        // unchanged. Example: position 2 with 20 pages shows 3/20.
        if (position < 0) return
        pageIndex = position
        binding.tvPage.text = "${position + 1}/${adapter.itemCount}"
    }

    /**
     * The listener remembers whether the reward was verified, and only when an ad closes after a
     * verified reward does it ask to unlock the chapter at lockedIndex, passing type through;
     * closing early sends nothing.
     */
    fun watchAdToUnlock(type: Int) {
        val chapter = chapters.getOrNull(lockedIndex) ?: return
        val ad = TTRewardVideoAd()
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            private var rewarded = false
            override fun onAdShow() {}
            override fun onRewardVerify(rewardVerify: Boolean) {
                rewarded = rewardVerify
            }

            override fun onAdClose() {
                if (rewarded) viewModel.watchAdUnlockChapter(chapter.chapter_id!!, type)
            }
        })
        ad.showRewardVideoAd(this)
    }

    fun useVoucher() {
        // Nothing happens when the session holds no voucher detail.
        UserSession.voucherDetail?.let { VoucherDialog(this, it) }
    }

    /** The comic's title and cover go into the reading history. */
    override fun showComicDetails(bean: Bean<Comic>) {
        comic = bean.data
        // If no pages are shown yet, the history is written later by the chapter answer, so either
        // arrival order ends with the comic's title in the row.
        if (adapter.itemCount > 0) saveHistory()
    }

    override fun showChapterList(bean: Bean<String>) {
        // A non-200 list is reported as an error carrying the server message, and chapters stays
        // empty.
        if (bean.code != 200) return showError(Throwable(bean.msg))
        chapters = GsonUtils.fromJson<List<ChapterList>>(bean.data, ChapterListTypeToken()) ?: emptyList()
        catalogAdapter.setItems(chapters)
        // A null parse becomes an empty list. The intent's chapter is found by id; when it is
        // absent, indexOfFirst gives -1, which becomes 0, so reading starts at the first chapter.
        chapterIndex = chapters.indexOfFirst { it.chapter_id == chapterId }.coerceAtLeast(0)
        lifecycleScope.launch { loadChapterDetails(bean, chapters) }
    }

    override fun showChapterDetails(bean: Bean<ChapterDetails>) {
        // The answer is matched to loadingIndex, not chapterIndex, because chapterIndex still
        // names the chapter on screen until this answer succeeds.
        val chapter = chapters.getOrNull(loadingIndex) ?: return
        when (bean.code) {
            200 -> {
                chapterIndex = loadingIndex
                chapterId = chapter.chapter_id
                binding.tvTitle.text = chapter.title
                // A missing body clears the pages instead of keeping the previous chapter's.
                adapter.setItems(bean.data?.content ?: emptyList<ChapterDetails.Content>())
                linearLayoutManager?.scrollToPositionWithOffset(pageIndex, 0)
                updateCurrentPage(pageIndex, false)
                catalogAdapter.selectItem(chapterIndex)
                // Any open paywall or buy dialog closes, since the chapter is now readable.
                sexDialog?.dismiss()
                buyDialog?.dismiss()
                saveHistory()
            }
            // On LOCKED, chapterIndex is left as it was, so the pages already shown stay on screen
            // behind the prompt.
            LOCKED -> showPaywall(loadingIndex)
            else -> ToastUtil.show(this, bean.msg)
        }
    }

    override fun showPrevChapter(bean: Bean<ChapterDetails>) {
        // A neighbouring chapter always opens at its first page, then goes through the same
        // handling as any chapter answer.
        pageIndex = 0
        showChapterDetails(bean)
    }

    override fun showNextChapter(bean: Bean<ChapterDetails>) = showPrevChapter(bean)

    /** Puts the chapter shown first in the reading history: one row per user and comic. */
    private fun saveHistory() {
        // Without a database session or a current chapter, no row is written.
        val dao = DatabaseHolder.daoSession?.dtoComicHistoryDao ?: return
        val chapter = chapters.getOrNull(chapterIndex) ?: return
        // Reusing the id of the row found for this user and comic makes insertOrReplace overwrite
        // it instead of adding a second row.
        val row = dao.queryBuilder().where(DtoComicHistoryDao.Properties.Uid.eq(UserSession.uid),
            DtoComicHistoryDao.Properties.ComicId.eq(comicId)).unique()
        dao.insertOrReplace(DtoComicHistory(row?.id, UserSession.uid, comicId, comic?.title, comic?.vThumb,
            chapter.chapter_id, chapter.title, System.currentTimeMillis()))
    }

    /** The prompt of a locked chapter: VIP (0, 4), close (1, 3), watch an ad (2), or the buy dialog. */
    private fun showPaywall(index: Int) {
        lockedIndex = index
        // The title stays on the chapter still shown, not the locked one.
        binding.tvTitle.text = chapters[chapterIndex].title
        // The prompt and its listeners are built once; later locked chapters only change
        // lockedIndex, which the buy button reads at click time.
        if (sexDialog == null) {
            val prompt = DialogReadPayBinding.inflate(layoutInflater)
            sexDialog = SexDialog(this, prompt.root, Gravity.BOTTOM).apply { build() }
            prompt.tvOpenVip.setOnClickListener(ReadPageClickListener(0, this))
            prompt.ivClose.setOnClickListener(ReadPageClickListener(1, this))
            prompt.tvWatchAd.setOnClickListener(ReadPageClickListener(2, this))
            prompt.vMask.setOnClickListener(ReadPageClickListener(3, this))
            prompt.tvCannotWait.setOnClickListener(ReadPageClickListener(4, this))
            prompt.tvBuy.setOnClickListener {
                sexDialog?.dismiss()
                buyDialog = BuyChapterV4Dialog(this, lockedIndex, chapters.getOrNull(lockedIndex)).apply { show() }
            }
        }
        sexDialog?.show()
    }

    override fun showUnlockResult(bean: Bean<Int>) {
        if (bean.code == 200) {
            ToastUtil.show(this, "解锁成功")
            // The unlocked chapter becomes current and opens at its first page.
            chapterIndex = lockedIndex
            pageIndex = 0
            ReadPageTaskLambda(1, this).invoke()
        } else {
            ToastUtil.show(this, bean.msg)
        }
    }

    override fun showResult(bean: Bean<Any>) {}

    override fun showError(e: Throwable) {
        ToastUtil.show(this, e.message)
    }

    override fun onError(e: Throwable) = showError(e)

    override fun onCommentResult(bean: Bean<Any>) {
        ToastUtil.show(this, if (bean.code == 200) "评论成功" else bean.msg)
        if (bean.code == 200) binding.etComment.setText("")
    }

    /** A received voucher: its detail is fetched, then offered. */
    override fun onVoucherInquire(bean: Bean<InquireVoucher>) {
        // Only a successful answer that carries an id goes on; the id is converted with toInt for
        // the detail request.
        if (bean.code != 200) return ToastUtil.show(this, bean.msg)
        bean.data?.id?.let { voucherReceiverViewMode.fetchVoucherDetail(it.toInt()) }
    }

    override fun onVoucherDetail(bean: Bean<VoucherDetail>) {
        val voucher = bean.data ?: return
        // Stored in the session, so useVoucher and later screens see the new voucher.
        UserSession.voucherDetail = voucher
        binding.floatCoupon.show(this, voucher)
        // post runs the task after the current main-thread work, once the coupon has been shown.
        binding.root.post { ReadPageTaskLambda(0, this).invoke() }
    }

    override fun onPayItems(bean: Bean<List<PayItem>>) {
        // Plans only reach a buy dialog that has been created; before that they are dropped.
        bean.data?.let { buyDialog?.setPlans(it) }
    }

    override fun showCreateOrder(bean: Bean<String>) {
        // On success the order data is handed to the payment helper; data is taken to be present.
        if (bean.code == 200) PayUtils(this).payDefault(bean.data!!) else ToastUtil.show(this, bean.msg)
    }

    companion object {
        /** The server's answer for a locked chapter the user may not read yet. */
        const val LOCKED = 1001
    }
}
