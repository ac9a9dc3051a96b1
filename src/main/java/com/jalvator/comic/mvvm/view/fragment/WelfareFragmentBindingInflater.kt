/*
 * Inflates the fragment_welfare layout, looks up each view the welfare screen needs, and packs
 * them into a FragmentWelfareBinding. Views are found by id on the inflated root one after
 * another. The first missing id stops the build with a NullPointerException naming that resource,
 * so no partial binding is ever returned. The object itself is a function from LayoutInflater to
 * binding, so it can be passed wherever such a factory is expected.
 */
package com.jalvator.comic.mvvm.view.fragment

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.comic.R
import com.jalvator.comic.databinding.FragmentWelfareBinding
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView

object WelfareFragmentBindingInflater : (LayoutInflater) -> FragmentWelfareBinding {

    override fun invoke(p1: LayoutInflater): FragmentWelfareBinding{
        // Inflating with a null parent and attachToRoot false returns the layout's own root,
        // unattached. No parent generates layout params for it, so the root's layout_ attributes
        // are not applied, and the caller must add the view to a container itself.
        val rootView = p1.inflate(R.layout.fragment_welfare, null, false)
        // Every lookup follows the same rule: findViewById returns null when no view with that id
        // exists under the root. The elvis branch turns that null into a NullPointerException
        // whose message carries the full resource name resolved by getResourceName, here the
        // flContainer entry.
        val frameLayout0 = rootView.findViewById<FrameLayout>(R.id.flContainer)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.flContainer)}")
        val constraintLayout1 = rootView.findViewById<ConstraintLayout>(R.id.vMonthTotal)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.vMonthTotal)}")
        val constraintLayout2 = rootView.findViewById<ConstraintLayout>(R.id.vSignGift)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.vSignGift)}")
        val frameLayout3 = rootView.findViewById<FrameLayout>(R.id.vSignStatus)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.vSignStatus)}")
        val imageView4 = rootView.findViewById<ImageView>(R.id.ivAd)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ivAd)}")
        val imageView5 = rootView.findViewById<ImageView>(R.id.ivSignGiftIcon)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ivSignGiftIcon)}")
        val imageView6 = rootView.findViewById<ImageView>(R.id.ivSignIconBg)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ivSignIconBg)}")
        val imageView7 = rootView.findViewById<ImageView>(R.id.ivSignStatusIcon)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ivSignStatusIcon)}")
        val constraintLayout8 = rootView.findViewById<ConstraintLayout>(R.id.llSignStatus)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.llSignStatus)}")
        val constraintLayout9 = rootView.findViewById<ConstraintLayout>(R.id.llSignStatusRoot)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.llSignStatusRoot)}")
        // The refreshLayout id is read as a SpringScrollView, and the state id below as a
        // SpringLayout. A view of another class at either id fails with ClassCastException, not
        // with the missing-view message.
        val uxwSwipeRefresh10 = rootView.findViewById<SpringScrollView>(R.id.refreshLayout)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.refreshLayout)}")
        // rvDay and rvMonth go into two separate RecyclerView fields, so swapping the ids here
        // would swap which list each binding field points to.
        val recyclerView11 = rootView.findViewById<RecyclerView>(R.id.rvDay)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rvDay)}")
        val recyclerView12 = rootView.findViewById<RecyclerView>(R.id.rvMonth)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rvMonth)}")
        val loadLayout13 = rootView.findViewById<SpringLayout>(R.id.state)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.state)}")
        val relativeLayout14 = rootView.findViewById<RelativeLayout>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.toolbar)}")
        val relativeLayout15 = rootView.findViewById<RelativeLayout>(R.id.toolbar_top)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.toolbar_top)}")
        // The text views are required as well; a layout variant lacking any of them fails here
        // just like the containers above.
        val textView16 = rootView.findViewById<TextView>(R.id.tvDayTotalTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvDayTotalTitle)}")
        val textView17 = rootView.findViewById<TextView>(R.id.tvMonthTotalContent)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMonthTotalContent)}")
        val textView18 = rootView.findViewById<TextView>(R.id.tvMonthTotalContent1)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMonthTotalContent1)}")
        val textView19 = rootView.findViewById<TextView>(R.id.tvMonthTotalTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMonthTotalTitle)}")
        val textView20 = rootView.findViewById<TextView>(R.id.tvMonthTotalTitle1)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMonthTotalTitle1)}")
        val textView21 = rootView.findViewById<TextView>(R.id.tvMonthTotalTitle2)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvMonthTotalTitle2)}")
        val textView24 = rootView.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tvTitle)}")
        // Arguments are positional, so their order must match FragmentWelfareBinding's constructor
        // exactly: the root first, then the views in the order they were found. Casting the root
        // to ConstraintLayout throws ClassCastException if the layout's top element is of another
        // type.
        return FragmentWelfareBinding(
            rootView as ConstraintLayout,
            frameLayout0,
            constraintLayout1,
            constraintLayout2,
            frameLayout3,
            imageView4,
            imageView5,
            imageView6,
            imageView7,
            constraintLayout8,
            constraintLayout9,
            uxwSwipeRefresh10,
            recyclerView11,
            recyclerView12,
            loadLayout13,
            relativeLayout14,
            relativeLayout15,
            textView16,
            textView17,
            textView18,
            textView19,
            textView20,
            textView21,
            textView24
        )
    }
}
