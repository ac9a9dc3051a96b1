/*
 * Shows the comment list for one comic, which is passed as JSON in the intent extras and drawn
 * into a blurred, collapsing header. The activity is its own view model's callback: it asks for
 * data through getCommentList and sendComment, and the answers come back through onCommentsLoaded
 * and onCommentPosted. The page and tabType fields are shared by all of these. loadComments resets
 * page to 1, load-more increments it, and the callback replaces the list on page 1 and appends on
 * any later page. Bus events update the like state of single rows in place, and a keyboard
 * observer with a touch listener lets a tap dismiss the keyboard.
 */
package com.jalvator.comic.mvvm.view.activity

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import coil.transform.BlurTransformation
import com.google.android.material.appbar.AppBarLayout
import com.jalvator.comic.R
import com.jalvator.comic.databinding.ActivityComicCommentListBinding
import com.jalvator.comic.mvvm.model.bean.Comic
import com.jalvator.comic.mvvm.model.bean.UserInfo
import com.jalvator.comic.mvvm.model.bean.comment.Comment
import com.jalvator.comic.mvvm.model.bean.comment.CommentList
import com.jalvator.comic.mvvm.view.adapter.ComicDetailsCommentAdapterBNELKNVKL20240403
import com.jalvator.comic.mvvm.view.utils.ShanYanUtils
import com.jalvator.comic.mvvm.viewmode.CommentListViewModelNBEYIUBKJJFD20240403Impl
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.comic.base.mvvm.common.util.StringUtils
import com.reader.comic.ui.view.utils.ToastUtil
import core.app.main.mvvm.view.widget.KeyboardHeightObserver
import app.comic.mvvm.module.contract.IActivityCallback
import app.comic.mvvm.module.contract.ICommentListViewModel
import app.comic.mvvm.module.contract.CommentModel
import app.base.common.session.UserSession
import app.core.ui.util.GsonUtils
import core.tools.common.util.StatusBarUtils
import com.tags.library.widget.model.CategoryTag
import app.tools.base.event.Event

class ComicCommentListActivityOEMMCLEWFN20240403 : BaseActivityOEMMCLEWFN20240403<ActivityComicCommentListBinding>(), IActivityCallback {
    private var comic: Comic? = null
    /**
     * The tab in use: 1 is the "new" tab and 2 is the "hot" tab, as chosen by the layout_new and
     * layout_hot clicks; it is sent with every list request.
     */
    private var tabType = 0
    private lateinit var commentListViewModel: ICommentListViewModel
    private var isKeyboardVisible = false
    /**
     * Null means no logged-in user, and the send button then starts login instead of posting.
     */
    private var userInfo: UserInfo? = null
    /**
     * The last page requested. It is 1-based once loadComments runs, and onCommentsLoaded compares
     * it with 1 to choose between replacing and appending.
     */
    private var page = 0
    /**
     * Keeps the last text sent so that onCommentPosted can put it back in the input field if the
     * post fails.
     */
    private var commentText: String? = null

    private var commentAdapter: ComicDetailsCommentAdapterBNELKNVKL20240403? = null

    companion object {
        const val initialPage = 0
    }

    override fun initView() {
        // Observe changes to user information
        UserSession.userInfoData.observe(this, Observer { bean ->
            this@ComicCommentListActivityOEMMCLEWFN20240403.userInfo = bean.data as UserInfo?
            commentAdapter?.userInfo = this@ComicCommentListActivityOEMMCLEWFN20240403.userInfo
        })
        // Set the status bar
        StatusBarUtils.setupTopBar(this@ComicCommentListActivityOEMMCLEWFN20240403, binding.fl)
        // Leave room for the status bar above the header
        binding.cl.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57f, Resources.getSystem().displayMetrics).toInt() +
                StatusBarUtils.getStatusBarHeight(this@ComicCommentListActivityOEMMCLEWFN20240403)
        // The top padding is 70dp plus the status bar, while the minimum height above uses 57dp,
        // so the header keeps its content below the status bar when collapsed.
        binding.cl.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics).toInt() +
                StatusBarUtils.getStatusBarHeight(this@ComicCommentListActivityOEMMCLEWFN20240403), 0, 0)
        // Bind data
        val bundle = intent.extras
        if (bundle != null) {
            val comicJson = bundle.getString("comic")
            if (comicJson != null) {
                // Every header field below reads from comic, so the header stays unfilled when the
                // extra is missing.
                comic = GsonUtils.fromJson(comicJson, Comic::class.java)
                binding.ivCover.load(comic?.hThumb) {
                    transformations(
                        BlurTransformation(
                            this@ComicCommentListActivityOEMMCLEWFN20240403,
                            5f
                        )
                    )
                }
                binding.tvTitle.text = comic?.title
                binding.tvTopName.text = comic?.title
                // Each category string becomes a white tag with the same icon.
                comic?.categories?.let { tagList ->
                    val categories = ArrayList<CategoryTag>()
                    for (category in tagList) {
                        val tags = CategoryTag(category)
                        tags.iconRes = R.drawable.icon_tag
                        tags.color = ContextCompat.getColor(this, R.color.white)
                        categories.add(tags)
                    }
                    binding.tags.setTags(categories)
                }
                // Heat is capped for display: a heat of 1234567 is shown as 999999.
                binding.tvHeat.text = "热度：" + comic?.let { minOf(it.heat, 999999) }
                binding.tvDesc.text = comic?.describe
            }
        }
        commentAdapter = ComicDetailsCommentAdapterBNELKNVKL20240403(this@ComicCommentListActivityOEMMCLEWFN20240403)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = commentAdapter
        // With the item animator off, the notifyItemChanged calls for like changes redraw rows
        // without an animation.
        binding.rv.itemAnimator = null
        // Attach the view model to this screen
        val viewModel = ViewModelProvider(this).get(CommentListViewModelNBEYIUBKJJFD20240403Impl::class.java)
        // These fields must all be set before the first request, because loadComments right below
        // calls into the view model at once; view = this is what routes results back to the
        // callback methods.
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createRepository() as CommentModel
        commentListViewModel = viewModel
        // Start on the "hot" tab
        tabType = 2
        loadComments()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        binding.layoutBack.setOnClickListener(this)
        binding.abl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = verticalOffset.toFloat()
            val scrollFloat = offset * 1f
            val scroll = abs(scrollFloat)
            // The header fades out as the app bar collapses and the title bar name fades in. For
            // an app bar 600px tall scrolled by 100px, the header alpha is 1 - 100/200 = 0.5 and
            // the name alpha is 100/300, about 0.33.
            binding.cl.alpha = 1 - (scroll / (binding.abl.height / 3f))
            val scroll1 = abs(scrollFloat)
            binding.tvTopName.alpha = 1 - (1 - (scroll1 / (binding.abl.height / 2f)))
            // Moving the cover and top view by half the offset makes them scroll at half speed
            // behind the content.
            binding.ivCover.translationY = offset / 2
            binding.vTop.translationY = offset / 2
        })
        binding.layoutNew.setOnClickListener(this)
        binding.layoutHot.setOnClickListener(this)
        binding.refreshLayout.isRefreshEnabled = true
        binding.refreshLayout.isLoadMoreEnabled = true
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadComments()
            }

            override fun onLoadMore() {
                // The page is raised before the request, so onCommentsLoaded sees a page above 1
                // and appends.
                page++
                comic?.id?.let { id ->
                    commentListViewModel.getCommentList(id, page, 30, tabType)
                }
            }
        })
        // While the keyboard is up, the first touch only hides it and is consumed; when the
        // keyboard is down, returning false lets touches reach the views as usual.
        binding.rl.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isKeyboardVisible) {
                    binding.etComment.let {
                        val imm = it.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                    return@OnTouchListener true
                }
            }
            false
        })
        // This observer is the only place isKeyboardVisible is set, and the touch listener above
        // reads it.
        KeyboardHeightObserver(this, binding.rl).setOnKeyboardHeightListener(object : KeyboardHeightObserver.OnKeyboardHeightListener {
            override fun onKeyboardShown(height: Int) {
                binding.layoutMask.animate().alpha(1f).start()
                isKeyboardVisible = true
            }

            override fun onKeyboardHidden() {
                binding.layoutMask.animate().alpha(0f).start()
                isKeyboardVisible = false
            }
        })
        binding.tvSend.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_back -> finish()
            R.id.layout_new -> selectTab(1)
            R.id.layout_hot -> selectTab(2)
            R.id.tv_send -> {
                if (userInfo != null) {
                    // The text is trimmed, so input made only of spaces counts as empty and shows
                    // the toast.
                    commentText = binding.etComment.text.toString().trim()
                    if (commentText != "") {
                        // This needs comic and its id to be set. The field is cleared and the
                        // keyboard hidden at once, without waiting for onCommentPosted.
                        commentListViewModel.sendComment(comic?.id!!, null, commentText!!)
                        binding.etComment.setText("")
                        binding.etComment.let {
                            val imm = it.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(it.windowToken, 0)
                            }
                        }
                    } else {
                        ToastUtil.show(this@ComicCommentListActivityOEMMCLEWFN20240403.getString(R.string.comment_null)?.let { StringUtils.convert(it, "lf") } ?: "")
                    }
                } else {
                    ShanYanUtils.login(this@ComicCommentListActivityOEMMCLEWFN20240403)
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Any>) {
        var position: Int?
        var comment: Comment?
        when (event.code) {
            // Code 103 reloads from page 1. Code 126 marks the row whose comment matches the
            // event's string as liked and adds one to its count. Code 127 clears the like and
            // lowers the count, never below 0. Any other code is ignored.
            103 -> loadComments()
            126 -> {
                position = commentAdapter?.indexOfComment(event.data as String)
                if (position != null) {
                    comment = getComment(position)
                    if (comment != null) {
                        comment.isLike = 1
                        comment.likeCount += 1
                        commentAdapter?.notifyItemChanged(position)
                    }
                }
            }
            127 -> {
                position = commentAdapter?.indexOfComment(event.data as String)
                if (position != null) {
                    comment = getComment(position)
                    if (comment != null) {
                        comment.isLike = 0
                        comment.likeCount = max(comment.likeCount - 1, 0)
                        commentAdapter?.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    private fun loadComments() {
        // Resets paging to the first page, so the callback replaces the adapter's items instead of
        // appending.
        page = 1
        comic?.id?.let { commentListViewModel.getCommentList(it, page, 30, tabType) }
    }

    private fun getComment(position: Int): Comment? {
        // A negative index, such as a lookup that found no match, gives null instead of reading
        // the list.
        if (position >= 0) {
            val item = commentAdapter?.items?.get(position) as CommentList?
            return item?.comment
        }
        return null
    }

    override fun inflateBinding() = ActivityComicCommentListBinding.inflate(layoutInflater)

    override fun onCommentsLoaded(bean: Bean<List<CommentList>>) {
        // Only code 200 is handled; any other code leaves the list and the empty view unchanged.
        when (bean.code) {
            200 -> {
                val list = bean.data
                if (list != null && list.isNotEmpty()) {
                    if (page == 1) {
                        commentAdapter?.setItems(list)
                    } else {
                        commentAdapter?.addItems(list)
                    }
                    binding.llCommentNull.visibility = View.GONE
                } else {
                    // An empty later page changes nothing, so the rows already loaded stay, and
                    // the empty view is shown only when the first page is empty.
                    if (page == 1) {
                        commentAdapter?.clearItems()
                        binding.llCommentNull.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun selectTab(position: Int) {
        // Selecting the current tab again is a no-op, so it neither restyles nor reloads.
        if (tabType != position) {
            when (position) {
                1 -> {
                    binding.tvHot.setTextColor(ContextCompat.getColor(this@ComicCommentListActivityOEMMCLEWFN20240403, R.color.color_5b5b5b))
                    binding.tvHot.textSize = 17f
                    binding.tvHot.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    binding.ivHot.visibility = View.GONE
                    binding.tvNew.setTextColor(ContextCompat.getColor(this@ComicCommentListActivityOEMMCLEWFN20240403, R.color.colorPrimary))
                    binding.tvNew.textSize = 19f
                    binding.tvNew.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    binding.ivNew.visibility = View.VISIBLE
                }
                2 -> {
                    binding.tvHot.setTextColor(ContextCompat.getColor(this@ComicCommentListActivityOEMMCLEWFN20240403, R.color.colorPrimary))
                    binding.tvHot.textSize = 19f
                    binding.tvHot.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    binding.ivHot.visibility = View.VISIBLE
                    binding.tvNew.setTextColor(ContextCompat.getColor(this@ComicCommentListActivityOEMMCLEWFN20240403, R.color.color_5b5b5b))
                    binding.tvNew.textSize = 17f
                    binding.tvNew.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    binding.ivNew.visibility = View.GONE
                }
            }
            tabType = position
            // The list is cleared before the reload, so rows from the old tab do not stay on
            // screen while the new request is pending.
            commentAdapter?.clearItems()
            loadComments()
        }
    }

    override fun onCommentPosted(bean: Bean<Any>) {
        // On success the list reloads from page 1 to show the new comment. On failure the saved
        // text is restored with the cursor at its end, and the server message is shown.
        if (bean.code == 200) {
            ToastUtil.show(this, getString(R.string.comment_succeed)?.let { StringUtils.convert(it, "lf") } ?: "")
            loadComments()
        } else {
            binding.etComment.setText(commentText)
            binding.etComment.setSelection(commentText!!.length)
            ToastUtil.show(bean.msg)
        }
    }

    override fun onLikeResult(bean: Bean<Any>) {}

    override fun onLoadError(throwable: Throwable) {}
}
