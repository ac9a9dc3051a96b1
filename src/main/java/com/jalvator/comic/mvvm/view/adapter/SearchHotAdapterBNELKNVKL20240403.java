/*
 * Shows the hot-search ranking. Each row gets a rank badge chosen by its position, a cover loaded
 * through Coil, the title, and the categories joined into one line with spaces. A click hands the
 * BannerInfo to SearchHotItemClickListener.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.app.ui.list.item.listener.SearchHotItemClickListener;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemSearchHotBinding;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.List;

public final class SearchHotAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    /**
     * Badges indexed by adapter position: position 0 uses rank_badge_1, and six entries cover
     * positions 0 to 5.
     */
    public final int[] rankBadgeResIds = {
            R.mipmap.rank_badge_1,
            R.mipmap.rank_badge_2,
            R.mipmap.rank_badge_3,
            R.mipmap.rank_badge_4,
            R.mipmap.rank_badge_5,
            R.mipmap.rank_badge_6
    };

    public SearchHotAdapterBNELKNVKL20240403(Context context) {
        // 2: the list argument takes the base class's default
        super(context, null, 2);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the returned view is the row itself, then adds it to the
        // parent only when attachToRoot is set.
        View view = inflater.inflate(R.layout.item_search_hot, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemSearchHotBinding.bind(view);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemSearchHotBinding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        ItemSearchHotBinding binding = (ItemSearchHotBinding) viewBinding;
        // From position 6 onward the badge drawable is cleared, so a recycled row cannot keep an
        // earlier row's badge.
        BannerInfo info = (BannerInfo) item;
        // 排名
        if( position < rankBadgeResIds.length)
            binding.rankBadge.setImageResource(rankBadgeResIds[position]);
        else
            binding.rankBadge.setImageDrawable(null);
        // 封面
        ImageView iv = binding.ivCover;
        String thumb = info.getThumb();
        // The cover loads asynchronously into ivCover, with default_icon as both placeholder and
        // error image.
        ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(iv.getContext());
        request.data(thumb);
        request.target(iv);
        request.placeholder(R.mipmap.default_icon);
        request.error(R.mipmap.default_icon);
        imageLoader.enqueue(request.build());

        // 名字
        binding.tvName.setText(info.getTitle());

        // 标签，以空格分隔
        List<String> tags = info.getCategories();
        // Both null and empty lists skip this step, so tags.get(0) is never reached on an empty
        // list.
        if( tags != null && !tags.isEmpty() )
        {
            // Starting from the first tag and adding a space before each later one avoids a
            // leading or trailing space. For example, ["Action", "Comedy"] becomes "Action
            // Comedy".
            StringBuilder tagBuilder = new StringBuilder(tags.get(0));
            for( int loop = 1; loop < tags.size(); loop++ )
            {
                tagBuilder.append(" ").append(tags.get(loop));
            }
            binding.tvTag.setText(tagBuilder.toString());
        }

        //点击
        binding.itemLayout.setOnClickListener(new SearchHotItemClickListener(info));

    }
}
