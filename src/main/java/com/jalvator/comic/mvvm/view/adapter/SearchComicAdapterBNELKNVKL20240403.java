/*
 * Shows comic search results and highlights the search word inside each title. The caller sets
 * keyword, and bindItem reads it on every bind to find the first case-insensitive match and colour
 * it. Each row also gets its cover through Coil, the author, category tags and description, and a
 * click handler built from the adapter, binding, comic and position.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.app.ui.list.item.listener.SearchComicItemClickListener;
import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemSearchComicBinding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.tags.library.widget.model.CategoryTag;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class SearchComicAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    // 当前搜索词
    public String keyword;

    public SearchComicAdapterBNELKNVKL20240403(Context context) {
        // 2: the list argument takes the base class's default
        super(context, null, 2);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates without attaching so the returned view is the row itself, then adds it to the
        // parent only when attachToRoot is set.
        View view = inflater.inflate(R.layout.item_search_comic, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemSearchComicBinding.bind(view);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemSearchComicBinding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        ItemSearchComicBinding binding = (ItemSearchComicBinding) viewBinding;
        Comic comic = (Comic) item;
        // 封面
        ImageView iv = binding.ivCover;
        String thumb = comic.getvThumb();
        // The cover loads asynchronously into ivCover, with default_icon as both placeholder and
        // error image.
        ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(iv.getContext());
        request.data(thumb);
        request.target(iv);
        request.placeholder(R.mipmap.default_icon);
        request.error(R.mipmap.default_icon);
        imageLoader.enqueue(request.build());

        // 漫画名
        String title = comic.getTitle();
        // A null title becomes an empty SpannableString, so the span object always exists.
        SpannableString stringSpanna = new SpannableString(title != null ? title : "");

        // 搜索词在标题中的位置（忽略大小写），无搜索词或无标题时为 null
        Integer keywordIndex = null;
        if (keyword != null) {
            String lowerKeyword = keyword.toLowerCase();
            String currentTitle = comic.getTitle();
            if (currentTitle != null) {
                // Both strings are lowercased before the search, so the match ignores case even
                // though ignoreCase is false. For example, keyword "one" and title "One Piece"
                // give index 0, and the span covers characters 0 to 3. When there is no match the
                // result is -1.
                keywordIndex = StringsKt.indexOf(currentTitle.toLowerCase(), lowerKeyword, 0, false);
            }
        }
        // tvName is set only when both a keyword and a title exist. With a -1 index the title is
        // set without any highlight.
        if (keywordIndex != null) {
            // A match is coloured only when it was found and the title is at least as long as the
            // keyword, which keeps the span end inside the title.
            if (keywordIndex >= 0 && comic.getTitle().length() >= keyword.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.title));
                // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text inserted at either
                // edge of the match.
                stringSpanna.setSpan(colorSpan, keywordIndex, keywordIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.tvName.setText(stringSpanna);
        }

        // 作者
        binding.tvAuthor.setText(comic.getAuthor());

        // 类别
        List<String> tags = comic.getCategories();
        // When categories is null, setTags is not called for this row.
        if( tags != null )
        {
            ArrayList<CategoryTag> CategoryTags = new ArrayList<>();
            int count = tags.size();
            for (int loop = 0; loop < count; loop++) {
                String name = tags.get(loop);
                CategoryTag tag = new CategoryTag(name);
                // Search tags use the tag_text colour, unlike the recommendation list's colour,
                // with the same background drawable.
                tag.color = ContextCompat.getColor(context, R.color.tag_text);
                tag.background = R.drawable.tag_view_background;
                CategoryTags.add(tag);
            }

            binding.tagLayout.setTags(CategoryTags);
        }

        // 描述
        binding.tvDesc.setText(comic.getDescribe());

        //点击
        binding.itemLayout.setOnClickListener(new SearchComicItemClickListener(this, binding, comic, position));

    }
}
