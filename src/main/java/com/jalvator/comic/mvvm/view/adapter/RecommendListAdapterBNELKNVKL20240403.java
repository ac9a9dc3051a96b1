/*
 * Shows recommended comics (BannerInfo) as list rows, each with a cover image, title, description
 * and category tags. Clicks go to RecommendItemClickListener, which receives the adapter, binding,
 * item and position. addItems appends through the base class and then, when headerCount is above
 * zero, asks for the last headerCount rows of the old content to be bound again.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.app.ui.list.item.listener.RecommendItemClickListener;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicList1Binding;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.tags.library.widget.model.CategoryTag;

import java.util.ArrayList;
import java.util.List;

public final class RecommendListAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    // 根据这个标志去判断是否需要刷新部分 Part (item) 分块
    public int headerCount = 0;


    public RecommendListAdapterBNELKNVKL20240403(Context context) {
        // 2: the list argument takes the base class's default
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemComicList1Binding.bind(view);
    }

    @Override
    public void addItems(List lists) {
        // The count must be read before the append, because the refreshed range is measured from
        // the old end of the list.
        int count_old = this.getItemCount();
        super.addItems(lists);
        if( headerCount > 0 )
        {
            // For example, with 10 old rows and headerCount 2, rows 8 and 9 are bound again.
            this.notifyItemRangeChanged(count_old - headerCount, headerCount);
        }
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the returned view is the row itself, then adds it to the
        // parent only when attachToRoot is set.
        View view = inflater.inflate(R.layout.item_comic_list_1, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicList1Binding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        ItemComicList1Binding binding = (ItemComicList1Binding) viewBinding;
        BannerInfo data = (BannerInfo) item;
        ImageView iv = binding.iv;
        String thumb = data.getThumb();
        // Coil loads the thumbnail off the main thread into the ImageView; default_icon shows
        // while loading and again if the load fails.
        ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(iv.getContext());
        request.data(thumb);
        request.target(iv);
        request.placeholder(R.mipmap.default_icon);
        request.error(R.mipmap.default_icon);
        imageLoader.enqueue(request.build());

        binding.tvTitle.setText(data.getTitle());
        binding.tvDesc.setText(data.getDesc());

        // When categories is null, setTags is not called for this row.
        List<String> tags = data.getCategories();
        if( tags != null )
        {
            ArrayList<CategoryTag> CategoryTags = new ArrayList<>();
            int count = tags.size();
            for (int loop = 0; loop < count; loop++) {
                String name = tags.get(loop);
                CategoryTag tag = new CategoryTag(name);
                // Every tag in this list uses the about colour and the shared tag_view_background
                // drawable.
                tag.color = ContextCompat.getColor(context, R.color.about);
                tag.background = R.drawable.tag_view_background;
                CategoryTags.add(tag);
            }

            binding.tagLayout.setTags(CategoryTags);
        }

        binding.itemLayout.setOnClickListener(new RecommendItemClickListener(this, binding, data, position));
    }
}
