/*
 * Builds the shelf screen's FragmentShelfBinding from the fragment_shelf layout, and serves as the
 * function that the shelf fragment returns from getBindingInflater. The layout is inflated without
 * a parent. Each required child view is looked up by id, and a missing one stops the build with an
 * exception. The root and the six children are then passed into the binding.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentShelfBinding

object FragmentShelfBindingInflater : (LayoutInflater) -> FragmentShelfBinding {
    override fun invoke(inflater: LayoutInflater): FragmentShelfBinding {
        // A null parent with attachToRoot false returns the layout's own root view, which the
        // caller attaches later.
        val rootView = inflater.inflate(R.layout.fragment_shelf, null, false)
        // The first required view that is missing is reported by its resource name
        val tbShelf = rootView.findViewById<FrameLayout>(R.id.fl_top)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.fl_top))
        val llContent = rootView.findViewById<LinearLayout>(R.id.ll_content)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ll_content))
        // The value named tvTeenager is the ll_teenager LinearLayout, and the fragment reads it as
        // llTeenager.
        val tvTeenager = rootView.findViewById<LinearLayout>(R.id.ll_teenager)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ll_teenager))
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tab_layout))
        val tvEdit = rootView.findViewById<TextView>(R.id.tv_edit)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tv_edit))
        val vp = rootView.findViewById<ViewPager>(R.id.vp)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.vp))

        // The arguments are positional, so their order must match the binding constructor's order.
        // The cast throws ClassCastException if the layout root is not a FrameLayout.
        val result = FragmentShelfBinding(
            rootView as FrameLayout,
            tbShelf,
            llContent,
            tvTeenager,
            tabLayout,
            tvEdit,
            vp
        )

        return result
    }
}
