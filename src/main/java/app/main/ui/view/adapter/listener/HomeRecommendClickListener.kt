package app.main.ui.view.adapter.listener

import android.view.View
import app.core.core.core.core.util.BannerJumper
import com.jalvator.comic.databinding.ItemHomeRecommendChild2Binding
import com.jalvator.comic.mvvm.model.bean.BannerInfo
import com.jalvator.comic.mvvm.view.adapter.HomeRecommendChild2Adapter

/** A tap on a comic of a recommend section opens it, as a banner does. */
class HomeRecommendClickListener(
    val adapter: HomeRecommendChild2Adapter,
    val binding: ItemHomeRecommendChild2Binding,
    val bannerInfo: BannerInfo,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        BannerJumper.jump(bannerInfo)
    }
}
