/*
 * Shows a comic's chapter list plus one extra tail row that acts as a "more" button. setItems
 * stores the chapters and resets checkedStates to one false flag per chapter. getItemCount and
 * getItemViewType add the tail after the last chapter. Chapter rows go through the base adapter,
 * which calls bindItem to load the thumbnail, set the lock and ad-tip icons and colour the title.
 * The tail row gets its own view holder whose click goes to moreClickListener.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicDetailsCatalogBinding;
import com.jalvator.comic.databinding.ItemComicDetailsCatalogTailBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterList;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import app.base.common.session.UserSession;
import app.comic.core.ui.view.listener.ItemClickListener;

public final class ComicDetailsCatalogAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    // 选中状态管理
    public final List<Boolean> checkedStates = new ArrayList<>();

    public ComicDetailsCatalogAdapterBNELKNVKL20240403(Context context) {
        super(context, null, 2);
    }

    // 设置数据时初始化状态
    @Override
    public void setItems(List lists) {
        super.setItems(lists);
        // Keeps checkedStates one-to-one with items. bindItem reads it by position, so the item
        // list must change only through setItems.
        checkedStates.clear();
        // Each flag starts unchecked. Example: 12 chapters give 12 false flags, read in bindItem
        // at positions 0 to 11.
        for (Object ignored : lists) checkedStates.add(false);
    }

    @Override
    public int getItemCount() {
        // The +1 is the tail row. With 12 chapters there are 13 rows; positions 0 to 11 are
        // chapters (type 0) and position 12 is the tail (type 1).
        return (items.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return (position < items.size() ? 0 : 1); // 尾部样式位于底部
    }

    /**
     * 尾部点击的监听
     */
    public OnMoreClickListener moreClickListener;

    public interface OnMoreClickListener {
        void onMoreClick(View v, ItemComicDetailsCatalogTailBinding bind);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the tail row. It is built here from its own layout and does not use
        // inflateBinding.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comic_details_catalog_tail, parent, false);
            Objects.requireNonNull(view, "rootView");
            final CardView root = (CardView) view;
            final ItemComicDetailsCatalogTailBinding moreBinding = new ItemComicDetailsCatalogTailBinding(root);
            root.setOnClickListener(v -> {
                // moreClickListener is read at click time, not when the view is created, so it can
                // be set after the list is shown. While it is null, clicks do nothing.
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick(v, moreBinding);
                }
            });
            return new BaseViewHolder(root);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The tail position has no item behind it, so handing it to the base bind would index past
        // the end of items.
        if (position < items.size()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public ViewBinding createBinding(View itemView) {
        return ItemComicDetailsCatalogBinding.bind(itemView);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        final View view = inflater.inflate(R.layout.item_comic_details_catalog, parent, false);
        // The layout is always inflated unattached, then added by hand only when the caller asks
        // for it.
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicDetailsCatalogBinding.bind(view);
    }

    public int selectedPosition = -1;

    @Override
    public void bindItem(ViewBinding viewBinding, Object data, int position) {
        ItemComicDetailsCatalogBinding binding = (ItemComicDetailsCatalogBinding) viewBinding;
        ChapterList item = (ChapterList) data;

        // 图片加载
        final ImageView iv = binding.iv;
        final ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
        final ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext());
        builder.data(item.getThumb());
        builder.target(iv);
        imageLoader.enqueue(builder.build());


        // The lock shows only when the chapter's status is 1 and a user is logged in. Without a
        // user it stays hidden.
        if (item.getStatus() == 1 && UserSession.userInfo != null) {
            binding.ivLock.setVisibility(View.VISIBLE);
        } else {
            binding.ivLock.setVisibility(View.GONE);
        }

        // A bought chapter, or a user whose isvip is above 1, overrides the line above and hides
        // both the lock and the ad tip. Otherwise, if the user's neverUsedCoupons value is 1, the
        // tip is shown and the lock uses the ad-lock image.
        if (item.is_buy() == 1 || (UserSession.userInfo != null
                && UserSession.userInfo.getIsvip() > 1)) {
            binding.ivLock.setVisibility(View.GONE);
            binding.tvAdTip.setVisibility(View.GONE);
        } else if (UserSession.userInfo != null
                   && UserSession.userInfo.getNeverUsedCoupons() == 1) {
            binding.tvAdTip.setVisibility(View.VISIBLE);
            binding.ivLock.setImageResource(R.mipmap.ic_ad_lock);
        } else {
            binding.tvAdTip.setVisibility(View.GONE);
            binding.ivLock.setImageResource(R.mipmap.ic_ad_lock);
        }

        // Status 0 hides the ad tip whatever the branches above chose.
        if (item.getStatus() == 0) {
            binding.tvAdTip.setVisibility(View.GONE);
        }

        binding.tvCatalogName.setText(item.getTitle());
        
        // Colour is set on every bind because rows are recycled. A checked flag wins. Otherwise a
        // read chapter uses text_read_true when the user's isvip is above 1, or the chapter is
        // bought, or its status is 0; every other case uses text_read_false. Example: read, not
        // bought, status 1, user isvip 1 gives text_read_false.
        if (checkedStates.get(position)) {
            binding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_highlight));
        }else if (item.is_read() == 1) {
            if (UserSession.userInfo != null
                && UserSession.userInfo.getIsvip()>1) {
                binding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_true));
            }else if (item.is_buy() == 1||item.getStatus()==0) {
                binding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_true));
            } else {
                binding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_false));
            }
        } else {
            binding.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.text_read_false));
        }

        // The listener gets this adapter, the binding, the chapter and its position.
        binding.itemLayout.setOnClickListener(new ItemClickListener(this, binding, item, position));
    }


}
