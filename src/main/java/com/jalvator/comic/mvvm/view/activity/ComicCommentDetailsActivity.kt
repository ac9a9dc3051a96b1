/*
 * Shows one comment with its paged replies, lets a signed-in user like it or reply to it or to one
 * of its replies, and keeps the like count and icon in sync through bus events. The flow starts in
 * initView, which wires the view model and asks for the comment details. onCommentDetailsLoaded
 * stores the details, adds the header item and calls loadComments. That request comes back in
 * onReplyListLoaded, which rebuilds or extends the list. The refresh, load-more and send paths
 * share the page, replyId, replyTo and commentDetails fields, and the view model must be wired
 * before any request is made.
 */
package com.jalvator.comic.mvvm.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityComicCommentDetailsBinding
import com.jalvator.comic.databinding.ItemComicCommentDetailsReplyBinding
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.comment.CommentDetails
import com.jalvator.comic.mvvm.model.bean.comment.Reply
import com.jalvator.comic.mvvm.model.bean.comment.ReplyList
import com.jalvator.comic.mvvm.view.adapter.ComicCommentDetailsAdapter
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.viewmode.CommentDetailsViewModelImpl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403 as BaseActivity
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import core.CategoryTagsRunnable.base.device.VibratorHolder
import app.tools.base.event.Event
import app.comic.mvvm.comment.contract.CommentDetailsView
import app.comic.mvvm.comment.contract.CommentDetailsModel
import app.comic.mvvm.comment.contract.CommentDetailsContract as CommentDetailsViewModel
import core.app.main.mvvm.view.widget.KeyboardHeightObserver
import core.comic.common.mvvm.ui.list.item.CommentHeaderItem
import core.comic.common.mvvm.ui.list.item.EmptyItem
import core.comic.common.mvvm.ui.list.item.ReplyItem
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.ToastUtil
import app.base.common.session.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.ArrayList

class ComicCommentDetailsActivity : BaseActivity<ActivityComicCommentDetailsBinding>(), CommentDetailsView {
    /**
     * Id of the comment this screen shows, read from the intent extras; the like, send and reload
     * requests use it.
     */
    private var commentId: String? = null
    private var adapter: ComicCommentDetailsAdapter? = null
    private lateinit var viewModel: CommentDetailsViewModel
    private var commentDetails: CommentDetails? = null
    private var emptyItem: EmptyItem? = null
    private var commentHeader: CommentHeaderItem? = null
    /**
     * Current 1-based reply page; initView sets it to 1, a refresh resets it to 1 and each
     * load-more increments it before the request.
     */
    private var page: Int = 0
    /**
     * Reply to scroll to, read from the intent; it is also passed with the first reply request and
     * cleared after the one jump.
     */
    private var replyId: String? = null
    /**
     * Adapter position of the replyId reply, which is its index in the loaded batch plus one for
     * the header item in front.
     */
    private var replyPosition: Int = 0
    /**
     * Last sent text, kept so a failed post can put it back into the input field.
     */
    private var replyContent: String? = null
    private var userInfo: UserInfo? = null
    /**
     * Set by the keyboard height listener; the touch handler reads it to decide whether a tap only
     * closes the keyboard.
     */
    private var keyboardShown = false
    /**
     * Reply the next send answers; null means the send replies to the comment itself.
     */
    private var replyTo: Reply? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        // The back button, like, comment and send controls all use this activity as their listener
        // and are routed through onClick by view id.
        binding.ivBack.setOnClickListener(this)

        binding.springLayout.setRefreshEnabled(true)
        binding.springLayout.setLoadMoreEnabled(true)
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadComments()
            }

            // Paging only starts once details have loaded, because the request needs the comment
            // id from commentDetails; replyId is not sent here, so extra pages are plain pages.
            override fun onLoadMore() {
                commentDetails?.let {
                    page ++
                    viewModel.getReplyList(it.comment?.id, null, page, 30)
                }
            }
        })

        binding.llLike.setOnClickListener(this)
        binding.llComment.setOnClickListener(this)

        // A touch on the content while the keyboard is up only closes the keyboard
        binding.rl.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (keyboardShown) {
                        binding.etComment?.let {
                            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            if (imm.isActive) {
                                imm.hideSoftInputFromWindow(it.windowToken, 0)
                            }
                            // Returning true consumes the down event, so the tap that closes the
                            // keyboard does not also reach the list below.
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            // Without a keyboard, touches pass through unhandled.
            false
        }
        KeyboardHeightObserver(this, binding.rl).setOnKeyboardHeightChangeListener(object : KeyboardHeightObserver.Listener {
            override fun onKeyboardShown(height: Int) {
                binding.inputBar.animate().translationY(0f).setDuration(300).start()
                keyboardShown = true
            }

            override fun onKeyboardHidden() {
                // Slides the input bar down by its own height so it sits below the bottom edge
                // while no keyboard is shown.
                binding.inputBar.animate().translationY(binding.inputBar.getHeight().toFloat()).setDuration(300).start()
                keyboardShown = false
            }
        })
        binding.tvSend.setOnClickListener(this)
    }

    override fun initView() {
        // userInfo is non-null only while a user is signed in; every like, comment and reply
        // action checks it before acting.
        UserSession.userInfoLiveData.observe(this, Observer { bean ->
            userInfo = bean.data
        })

        setImmersive(true)
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Top padding equals the system status bar height, so content clears the bar in immersive
        // mode.
        binding.fl.setPadding(0, if(statusBarHeight > 0) resources.getDimensionPixelSize(statusBarHeight) else -1, 0, 0)

        page = 1
        adapter = ComicCommentDetailsAdapter(this)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // The view model is set up by hand: context, lifecycle owner, view callback and repository
        // are all set before viewModel is assigned and used below.
        val baseViewModel = ViewModelProvider(this)[CommentDetailsViewModelImpl::class.java]
        baseViewModel.contextRef = WeakReference(baseContext)
        baseViewModel.lifecycleOwner = this
        baseViewModel.view = this
        baseViewModel.model = baseViewModel.createRepository() as CommentDetailsModel
        viewModel = baseViewModel
        val bundle = intent.extras
        if (null != bundle){
            commentId = bundle.getString("commentId")
            replyId = bundle.getString("replyId")
            // Without a commentId no details are requested, so the list stays empty and no replies
            // are ever paged.
            commentId?.let { viewModel.getCommentDetails(it) }
        }

    }

    override fun onError(e: Throwable) {
    }

    override fun onResult(result: Bean<Any>) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.ll_like -> {
                // A signed-out user is sent to ShanYanUtils.login instead of liking.
                if(userInfo != null) {
                    val v: Vibrator = VibratorHolder.vibrator
                    if (v.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            v.vibrate(20)
                        }
                    }
                    if (commentDetails?.comment != null) {
                        // The request is the opposite of the current state: isLike 1 asks to
                        // unlike, and any other value, null included, asks to like.
                        val like = commentDetails?.comment?.isLike != 1
                        commentId?.let { viewModel.likeComment(it, like) }
                    }
                } else {
                    ShanYanUtils.login(this)
                }
            }
            R.id.ll_comment -> {
                if(userInfo != null) {
                    // Clearing replyTo makes the next send a direct reply to the comment, not to
                    // an earlier tapped reply.
                    replyTo = null
                    binding.etComment.hint = StringUtils.format(getString(R.string.comment_hint), "lf")
                    binding.etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
                        val tmpIMM = it as InputMethodManager
                        binding.etComment.requestFocus()
                        tmpIMM.showSoftInput(binding.etComment, 0)
                    }
                } else {
                    ShanYanUtils.login(this)
                }
            }
            R.id.tv_send -> {
                val tmpContent = binding.etComment.getText().toString().trim()
                replyContent = tmpContent
                // Trimmed text is checked, so input made only of spaces shows the empty-comment
                // toast.
                if (tmpContent.isNotEmpty()) {
                    if(replyTo != null) {
                        // When a reply was tapped, its id and fromId go with the text so the reply
                        // targets that entry.
                        viewModel.sendReply(commentId!!, replyTo?.id, replyTo?.fromId, replyContent!!)
                    }else{
                        viewModel.sendReply(commentId!!, null, null, replyContent!!)
                    }
                    // The field is cleared right away; onCommentPosted puts the text back from
                    // replyContent if the post fails.
                    binding.etComment.setText("")
                    binding.etComment.let {
                        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (imm.isActive) {
                            imm.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                }else{
                    ToastUtil.showToast(StringUtils.format(resources.getString(R.string.comment_null), "lf"))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Restarts paging at page 1 and passes replyId, so the first load after opening can target the
     * page holding that reply.
     */
    fun loadComments() {
        commentDetails?.let {
            page = 1
            viewModel.getReplyList(it.comment?.id, replyId, page, 30)
        }
    }
    /**
     * Only code 200 counts; the Boolean data tells whether the comment is now liked (event 126) or
     * not (event 127), and onEvent turns those codes into the count and icon change.
     */
    override fun onLikeResult(result: Bean<Any>) {
        if (result.code === 200) {
            if (result.getData() as Boolean) {
                EventBus.getDefault().post(Event(126, commentId))
            } else {
                EventBus.getDefault().post(Event(127, commentId))
            }
        }
    }
    override fun onCommentPosted(result: Bean<Any>) {
        if (result.code === 200) {
            ToastUtil.showToast(this, StringUtils.format(getString(R.string.reply_succeed), "lf"))
            // The local count is bumped instead of refetched: a count of 9998 becomes 9999 and the
            // label shows 9999.
            commentDetails?.comment?.count = commentDetails?.comment?.count!! + 1
            // The label caps at 9999, so a count of 12000 displays as 9999.
            binding.tvReplyCount.text = Math.min(commentDetails?.comment?.count!!, 9999).toString()
            // Reloads from page 1 so the new reply shows up in the list.
            loadComments()
        } else {
            binding.etComment.setText(replyContent)
            // The cursor is placed after the restored text so typing continues at its end.
            binding.etComment.setSelection(replyContent!!.length)
            ToastUtil.showToast(result.msg)
        }
    }

    override fun onCommentDetailsLoaded(result: Bean<CommentDetails>) {
        // A non-200 code or missing data shows the empty-comment layout instead of the list.
        if (result.code === 200 && result.data != null) {
            commentDetails = result.data
            if(commentDetails?.comment != null) {
                binding.tvReplyCount.text = Math.min(commentDetails?.comment?.count!!, 9999).toString()

                if(commentDetails?.comment?.isLike == 1){
                    binding.ivLike.setImageResource(R.mipmap.ic_comment_like_on)
                }else{
                    binding.ivLike.setImageResource(R.mipmap.ic_comment_like_off)
                }
                binding.tvLikeCount.text = commentDetails?.comment?.likeCount.toString()
            }
            // The header is rebuilt on every details load, including the reload triggered by event
            // 103.
            commentHeader = CommentHeaderItem(commentDetails)
            commentHeader?.callback = object : CommentHeaderItem.Callback {
                override fun checkLogin(): Boolean {
                    return if(userInfo == null){
                        ShanYanUtils.login(this@ComicCommentDetailsActivity)
                        false
                    }else{
                        true
                    }
                }
            }
            emptyItem = EmptyItem(null)
            // The header is added at once so it shows before replies arrive; a page-1 reply load
            // later clears the list and adds it again.
            commentHeader?.let { adapter?.addItem(it) }
            loadComments()
            binding.llCommentNull.visibility = View.GONE
            binding.ll.visibility = View.VISIBLE
        } else {
            binding.llCommentNull.visibility = View.VISIBLE
            binding.ll.visibility = View.GONE
        }
    }

    /**
     * Page 1 replaces the whole list with header plus replies; any other page appends its replies
     * after the existing items.
     */
    override fun onReplyListLoaded(result: Bean<ReplyList>) {
        if (result.code === 200) {
            val replyList = result.data
            if (replyList != null) {
                val list = replyList.list
                if (list != null) {
                    // While a target reply is pending, the page number comes from the response, so
                    // later load-more requests continue after the page that held it.
                    if (replyId != null) page = replyList.page
                    if(1 == page) {
                        adapter?.let {
                            it.dataList.clear()
                            it.notifyDataSetChanged()
                        }
                        commentHeader?.let { adapter?.addItem(it) }
                        val items: MutableList<Any> = ArrayList()
                        for (i in 0 until result.data?.list?.size!!) {
                            val reply = list[i]
                            // Records where the target reply sits in this batch, offset by one for
                            // the header.
                            if (null != replyId && replyId == reply.id) {
                                replyPosition = i + 1
                            }
                            val replyItem = ReplyItem(reply)
                            // Each reply item gets its own login check, so liking a reply while
                            // signed out goes to the login screen.
                            replyItem.loginCheck = object : CommentHeaderItem.Callback {
                                override fun checkLogin(): Boolean {
                                    return if(userInfo == null){
                                        ShanYanUtils.login(this@ComicCommentDetailsActivity)
                                        false
                                    }else{
                                        true
                                    }
                                }
                            }
                            // Tapping a reply makes it the send target, sets the hint to "@" plus
                            // its author name and opens the keyboard on the input field.
                            replyItem.clickListener = object : ReplyItem.ClickListener {
                                override fun onClick(v: View?, binding: ItemComicCommentDetailsReplyBinding?, reply: Reply?, position: Int) {
                                    Log.d("replyHolder", position.toString() + "")
                                    replyTo = reply
                                    val replyToName = "@${replyTo?.fromName}"
                                    this@ComicCommentDetailsActivity.binding.etComment.hint = replyToName
                                    this@ComicCommentDetailsActivity.binding.etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
                                        val tmpIMM = it as InputMethodManager
                                        this@ComicCommentDetailsActivity.binding.etComment.requestFocus()
                                        tmpIMM.showSoftInput(this@ComicCommentDetailsActivity.binding.etComment, 0)
                                    }
                                }
                            }
                            items.add(replyItem)
                        }
                        // Header plus replies form page 1; for example, 30 replies give 31 items.
                        adapter?.setItems(items)
                    } else {
                        val items: MutableList<Any> = ArrayList()
                        // Same per-item wiring as page 1, but the header is not re-added and the
                        // existing items are kept.
                        for (i in 0 until list.size) {
                            val reply = list[i]
                            if (null != replyId && replyId == reply.id) {
                                replyPosition = i + 1
                            }
                            val replyItem = ReplyItem(reply)
                            replyItem.loginCheck = object : CommentHeaderItem.Callback {
                                override fun checkLogin(): Boolean {
                                    return if(userInfo == null){
                                        ShanYanUtils.login(this@ComicCommentDetailsActivity)
                                        false
                                    }else{
                                        true
                                    }
                                }
                            }
                            replyItem.clickListener = object : ReplyItem.ClickListener {
                                override fun onClick(v: View?, binding: ItemComicCommentDetailsReplyBinding?, reply: Reply?, position: Int) {
                                    Log.d("replyHolder", position.toString() + "")
                                    replyTo = reply
                                    val replyToName = "@${replyTo?.fromName}"
                                    this@ComicCommentDetailsActivity.binding.etComment.hint = replyToName
                                    this@ComicCommentDetailsActivity.binding.etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
                                        val tmpIMM = it as InputMethodManager
                                        this@ComicCommentDetailsActivity.binding.etComment.requestFocus()
                                        tmpIMM.showSoftInput(this@ComicCommentDetailsActivity.binding.etComment, 0)
                                    }
                                }
                            }
                            items.add(replyItem)
                        }
                        adapter?.setItems(items)
                    }

                    // Jump once to the reply passed in with the intent
                    if(replyId != null){
                        // Cleared before the scroll so later refreshes no longer send replyId or
                        // adopt the server page, and do not jump again.
                        replyId = null
                        binding.rv.scrollToPosition(replyPosition)
                    }
                }
            }

            // Only missing data on page 1 shows the empty item under the header; a later page with
            // no data leaves the list as it is.
            if (result.getData() == null && 1 == page) {
                adapter?.let {
                    it.dataList.clear()
                    it.notifyDataSetChanged()
                }
                commentHeader?.let { adapter?.addItem(it) }
                emptyItem?.let { adapter?.addItem(it) }
            }
        }
    }

    override fun inflateBinding(): ActivityComicCommentDetailsBinding {
        return ActivityComicCommentDetailsBinding.inflate(layoutInflater)
    }

    /**
     * Runs on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any?>) {
        when (event.code) {
            // comment liked
            126 -> {
                commentDetails?.comment?.let {
                    it.isLike = 1
                    // Adjusts the local count instead of refetching, and the label is capped at
                    // 9999 like the reply count.
                    it.likeCount = it.likeCount + 1
                    binding.tvLikeCount.text = Math.min(it.likeCount, 9999).toString()
                }
                binding.ivLike.setImageResource(R.mipmap.ic_comment_like_on)
            }
            // comment like withdrawn
            127 -> {
                commentDetails?.comment?.let {
                    it.isLike = 0
                    // Floors the count at zero, so an unlike on a count of 0 still shows 0.
                    it.likeCount = Math.max(it.likeCount - 1, 0)
                    binding.tvLikeCount.text = Math.min(it.likeCount, 9999).toString()
                }
                binding.ivLike.setImageResource(R.mipmap.ic_comment_like_off)
            }
            // book liked
            108 -> {
                // The book like state lives on the header item's data, and its icon is changed
                // through the header's own binding.
                commentHeader?.data?.let {
                    it.book?.isLike = 1
                    commentHeader?.binding()?.ivLike?.setImageResource(R.mipmap.ic_book_like_on)
                }
                ToastUtil.showToast(this, StringUtils.format(getString(R.string.book_like_succeed), "lf"))
            }
            // book like withdrawn
            109 -> {
                commentHeader?.data?.let {
                    it.book?.isLike = 0
                    commentHeader?.binding()?.ivLike?.setImageResource(R.mipmap.ic_book_like_off)
                }
                ToastUtil.showToast(StringUtils.format(getString(R.string.book_like_cancel), "lf"))
            }
            // reload the comment
            103 -> {
                // Reloads the details, which rebuilds the header and restarts the replies from
                // page 1.
                commentId?.let { viewModel.getCommentDetails(it) }
            }
            else -> {}
        }
    }

}
