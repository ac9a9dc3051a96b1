package com.jalvator.comic.mvvm.view.adapter.homeviewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvator.comic.databinding.ItemHomeRecommendBinding
import com.jalvator.comic.databinding.ItemHomeRecommendTitleBinding
import com.jalvator.comic.mvvm.model.bean.Recommend
import com.jalvator.comic.mvvm.view.adapter.HomeRecommendChild2Adapter
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter

/**
 * A recommend section: its title, then its comics in rows of [spans]; style 1 is the light text
 * on a dark card (HomeRecommendChild2Adapter).
 */
open class HomeRecommendViewHolder(val recommend: Recommend?, val style: Int, private val spans: Int) :
    BaseRichRecyclerViewAdapter.RichHolder() {

    override fun createView(context: Context, parent: ViewGroup): View =
        ItemHomeRecommendBinding.inflate(LayoutInflater.from(context), parent, false).root

    override fun bind(view: View) {
        val binding = ItemHomeRecommendBinding.bind(view)
        binding.tvTitle.text = recommend?.title
        binding.rv.layoutManager = GridLayoutManager(view.context, spans)
        binding.rv.isNestedScrollingEnabled = false
        val adapter = HomeRecommendChild2Adapter(view.context, style)
        binding.rv.adapter = adapter
        adapter.setItems(recommend?.list.orEmpty())
    }
}

/** styleType 4: one comic a row. */
class HomeRecommendList1aViewHolder(recommend: Recommend, style: Int) : HomeRecommendViewHolder(recommend, style, 1)

/** styleType 3: one comic a row. */
class HomeRecommendList1bViewHolder(recommend: Recommend, style: Int) : HomeRecommendViewHolder(recommend, style, 1)

/** styleType 2: two comics a row. */
class HomeRecommendList2ViewHolder(recommend: Recommend, style: Int) : HomeRecommendViewHolder(recommend, style, 2)

/** styleType 1: three comics a row. */
class HomeRecommendList3ViewHolder(recommend: Recommend, style: Int) : HomeRecommendViewHolder(recommend, style, 3)

/** styleType 5: two comics a row, plain style. */
class HomeRecommendList5ViewHolder(recommend: Recommend) : HomeRecommendViewHolder(recommend, 0, 2)

/** styleType 7: three comics a row. */
class HomeRecommendList7ViewHolder(recommend: Recommend?, style: Int) : HomeRecommendViewHolder(recommend, style, 3)

/** styleType 8: the comics stacked one a row; bit 2 of defaultMask takes the plain style. */
class HomeRecommendListCardStackViewHolder(recommend: Recommend, style: Int, defaultMask: Int) :
    HomeRecommendViewHolder(recommend, if (defaultMask and 2 != 0) 0 else style, 1)

/** A title row. */
class HomeRecommendTitleViewHolder(val title: String, val style: Int) : BaseRichRecyclerViewAdapter.RichHolder() {
    override fun createView(context: Context, parent: ViewGroup): View =
        ItemHomeRecommendTitleBinding.inflate(LayoutInflater.from(context), parent, false).root

    override fun bind(view: View) {
        ItemHomeRecommendTitleBinding.bind(view).tvTitle.text = title
    }
}
