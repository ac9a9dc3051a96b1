/*
 * Pages picture addresses in a ViewPager2, each page showing the picture plus a label and a badge
 * filled by the set loaders, and turns to the next page every duration ms while running. start
 * posts the turn runnable, which reposts itself through schedule; onPause stops it, and onResume
 * restarts only when started is true, a flag that is only read here. As a lifecycle observer it
 * follows its owner's resume and pause. A TextView indicator is rewritten on every page change and
 * on setImages.
 */
package com.melvitix.tools.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.lib.core.ui.helper.BannerImageLoader
import app.lib.core.ui.helper.SubscriptLoader
import com.melvitix.tools.base.BaseViewHolder

/**
 * The VIP tab's banner: pictures that turn every [duration] ms while it is started and its screen
 * is resumed, each with a label and a badge ([SubscriptLoader]); an indicator TextView shows
 * "page/count". [speed] is the time a turn should take (ViewPager2 scrolls at its own pace).
 */
class BannerVip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var duration = 3000
    var speed = 800
    var started = false
    /**
     * Set by start and cleared by onPause; turn moves pages only while it is true.
     */
    private var running = false
    private var images: List<String> = emptyList()
    private var imageLoader: BannerImageLoader? = null
    private var subscriptLoader: SubscriptLoader? = null
    private var indicator: View? = null
    private var listener: OnItemClickListener? = null
    private val pager = ViewPager2(context)
    private val turn = Runnable {
        // With one or no picture the turn moves nothing but still reschedules.
        if (running && images.size > 1) {
            // Wraps from last to first, animated: with 4 pictures, page 3 goes to page 0.
            pager.setCurrentItem((pager.currentItem + 1) % images.size, true)
        }
        schedule()
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = PageAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Fires for swipes and timed turns alike, so the indicator follows both.
            override fun onPageSelected(position: Int) {
                showIndicator()
            }
        })
    }

    fun setImageLoader(loader: BannerImageLoader) {
        imageLoader = loader
    }

    fun setImageLoaderSubscript(loader: SubscriptLoader) {
        subscriptLoader = loader
    }

    fun setIndicatorView(view: View) {
        indicator = view
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setImages(list: List<String>) {
        images = list
        // The adapter reads images directly, so every page is rebuilt from the new list.
        pager.adapter?.notifyDataSetChanged()
        showIndicator()
    }

    fun start() {
        running = true
        schedule()
    }

    fun onResume() {
        if (started) start()
    }

    fun onPause() {
        running = false
        removeCallbacks(turn)
    }

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()

    private fun schedule() {
        // Removing the pending turn first means repeated start calls never stack cycles.
        removeCallbacks(turn)
        if (running) postDelayed(turn, duration.toLong())
    }

    /**
     * Writes only to a TextView indicator, as the 1-based page over the count, e.g. "2/5" for
     * index 1 of 5, and empty text when there are no pictures.
     */
    private fun showIndicator() {
        (indicator as? TextView)?.text = if (images.isEmpty()) "" else "${pager.currentItem + 1}/${images.size}"
    }

    private inner class PageAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // The children keep a fixed order (picture, top-start label, top-end badge) because
            // onBindViewHolder finds them by index, so the order must stay.
            val page = FrameLayout(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            page.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            page.addView(TextView(parent.context).apply { setPadding(12, 4, 12, 4) },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
            page.addView(ImageView(parent.context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END))
            return BaseViewHolder(page)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val page = holder.itemView as ViewGroup
            val path = images[position]
            imageLoader?.loadImage(context, path, page.getChildAt(0) as ImageView)
            // The label and badge loaders get the page position as well as the address.
            subscriptLoader?.loadTextLabel(context, path, page.getChildAt(1) as TextView, position)
            subscriptLoader?.loadImageIcon(context, path, page.getChildAt(2) as ImageView, position)
            // Reads the position when tapped, so it matches the holder's current binding rather
            // than the one at bind time.
            page.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
        }
    }
}
