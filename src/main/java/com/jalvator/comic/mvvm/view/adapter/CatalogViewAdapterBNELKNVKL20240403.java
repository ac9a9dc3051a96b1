/*
 * Shows a comic's chapter list. Each row's title color and its new, lock and coupon-tip markers
 * are set from the chapter's fields and the logged-in user in UserSession.userInfo. setItems
 * rebuilds checkedStates with one flag per row. selectItem moves the single checked flag, marks
 * that chapter as read on the item itself and rebinds the old and new rows. bindItem works out
 * every marker again on each bind, so a change to the user or to a chapter shows only after its
 * row is bound again. Each row's click goes to a CatalogItemClickListener built from this adapter,
 * the binding, the chapter and its position.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemViewCatalogBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterList;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.ArrayList;
import java.util.List;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import app.comic.common.view.adapter.listener.CatalogItemClickListener;
import app.base.common.session.UserSession;

/**
 * -------------------------------------------------
 *      描述            ：    数据适配器，用于处理漫画目录列表
 *      @method  CatalogViewAdapter : 构造函数，用于初始化 CatalogViewAdapter 实例
 *      @param   context : 上下文对象
 * -------------------------------------------------
 */

public final class CatalogViewAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * One flag per chapter, indexed by adapter position; bindItem draws the checked chapter's
     * title in gray.
     */
    public final List<Boolean> checkedStates = new ArrayList<>();
    public int selectedPosition = -1; // 初始值为 -1 表示未选择任何项

    // 更新选中项
    public void selectItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            if (selectedPosition >= 0) {
                checkedStates.set(selectedPosition, false);
                notifyItemChanged(selectedPosition); // 更新之前选中的项
            }
            checkedStates.set(position, true);
            // 设置选中项为已读状态
            ChapterList chapterList = (ChapterList) items.get(position);
            // The read value is written into the list item, so the row keeps its read coloring
            // after the selection moves to another chapter, until setItems replaces the list.
            chapterList.set_read(1);

            notifyItemChanged(position); // 更新当前选中的项
            selectedPosition = position;
        }
    }

    public CatalogViewAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        return ItemViewCatalogBinding.bind(view);
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached so the binding wraps the item root; it is added to parent only when
        // attachToRoot is true.
        View view = inflater.inflate(R.layout.item_view_catalog, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemViewCatalogBinding.bind(view);
    }

    @Override
    public void setItems(@NonNull List contents) {
        super.setItems(contents);
        // Resetting here drops the previous list's selection. selectedPosition -1 keeps the next
        // selectItem from clearing an index left over from the old list.
        checkedStates.clear();
        selectedPosition = -1;

        // 初始化check状态，全部置为false
        for (Object content : contents) {
            // One false per item, so bindItem can read checkedStates by position.
            checkedStates.add(false);
        }
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object item, int position) {
        ItemViewCatalogBinding bd = (ItemViewCatalogBinding) binding;
        ChapterList data = (ChapterList) item;

        // 设置封面图
        ImageView imageView = bd.ivCover;
        // The cover loads asynchronously through Coil with the ImageView as its target, and a new
        // request is built on every bind.
        String imgUrl = data.getThumb();
        ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
        builder.data(imgUrl);
        builder.target(imageView);
        imageLoader.enqueue(builder.build());

        // 新增标记展示
        if (data.is_new() != 0){
            // Any nonzero is_new value shows the new marker.
            bd.ivNew.setVisibility(View.VISIBLE);
        }else{
            bd.ivNew.setVisibility(View.GONE);
        }
        // 加密标记展示
        if (data.getStatus() == 1){
            // For a status 1 chapter the lock shows only when a user is logged in; a logged-out
            // user or any other status hides it. The coupon branch below can hide it again.
            if (UserSession.userInfo != null){
                bd.ivLock.setVisibility(View.VISIBLE);
            } else {
                bd.ivLock.setVisibility(View.GONE);
            }
        }else {
            bd.ivLock.setVisibility(View.GONE);
        }
        // 优惠券标记展示
        // 如果已经购买或者是会员
        // 则隐藏优惠券标记
        if ( data.is_buy()==1
                || UserSession.userInfo != null
                    && UserSession.userInfo.getIsvip() > 1 ){
            // A bought chapter, or a user whose isvip is above 1, hides both the lock and the
            // coupon tip, overriding the status check above. Otherwise the lock image becomes
            // ic_ad_lock, with its visibility left as set above, and the tip shows only when
            // getNeverUsedCoupons returns 1.
            bd.ivLock.setVisibility(View.GONE);
            bd.tvAdTip.setVisibility(View.GONE);
        } else if (UserSession.userInfo != null
                   && UserSession.userInfo.getNeverUsedCoupons() == 1
        ){
            bd.ivLock.setImageResource(R.mipmap.ic_ad_lock);
            bd.tvAdTip.setVisibility(View.VISIBLE);
        }else {
           bd.ivLock.setImageResource(R.mipmap.ic_ad_lock);
           bd.tvAdTip.setVisibility(View.GONE);
        }
        // 以下是免费话标记展示，免费话优先，如果是0就隐藏
        if (data.getStatus() == 0){
            // Runs last, so a status 0 chapter hides the coupon tip whatever the branches above
            // chose.
            bd.tvAdTip.setVisibility(View.GONE);
        }
        // 设置文本
        bd.tvCatalogName.setText(data.getTitle());
        // 设置选中效果
        if (checkedStates.get(position)) {
            // The checked row uses globalColorGray3 whatever its read, bought or user state.
            bd.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.globalColorGray3));
        } else {
            // 设置查看历史的标记展示
            if (data.is_read() == 1){
                // 如果是会员
                UserInfo userInfo = UserSession.userInfo;
                if (userInfo != null && userInfo.getIsvip() > 1){
                    // Read chapters use globalColorReadTrue for a user whose isvip is above 1.
                    bd.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.globalColorReadTrue));
                }else {
                    // 未购买且没登陆或非免费话时显示置灰的
                    if (data.is_buy() != 1  &&
                        (UserSession.userInfo == null || data.getStatus() != 0)){
                        // For any other user, a read chapter still gets globalColorReadFalse when
                        // it is not bought and either nobody is logged in or its status is not 0.
                        // Example: a logged-in non-VIP user on a read, unbought status 1 chapter
                        // sees ReadFalse, while the same chapter with status 0 gets ReadTrue.
                        bd.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.globalColorReadFalse));
                    } else{
                        bd.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.globalColorReadTrue));
                    }
                }
            }else{
                // Unread chapters that are not checked always use globalColorReadFalse.
                bd.tvCatalogName.setTextColor(ContextCompat.getColor(context, R.color.globalColorReadFalse));
            }
        }

        // 设置监听
        bd.getRoot().setOnClickListener(new CatalogItemClickListener(this, bd, data, position));

    }
}
