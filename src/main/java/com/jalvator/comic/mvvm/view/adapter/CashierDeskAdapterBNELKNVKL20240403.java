/*
 * Lists payment options as a single-choice list. setItems fills checkedStates with one false per
 * item and sets selectedPosition to -1. selectItem moves the one true flag and asks RecyclerView
 * to rebind the old and new rows. bindItem reads the flag for its row to show or hide the check
 * mark, loads the option's icon through Coil and shows its name. selectItem relies on
 * checkedStates holding one entry per item, which setItems provides.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemCashierDeskBinding;
import com.jalvator.comic.mvvm.model.bean.CheckoutCounter;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.ArrayList;
import java.util.List;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import app.comic.common.view.adapter.listener.CheckoutClickListener;

/**
 * -------------------------------------------------
 *      描述            ：    用于显示可用的支付方式的 RecyclerView 适配器
 * -------------------------------------------------
 */

public final class CashierDeskAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * Parallel to the item list: index i says whether row i shows the check mark, and bindItem
     * reads it by position.
     */
    public final List<Boolean> checkedStates = new ArrayList<>(); // 记录每个项的选中状态
    /**
     * Index of the checked row, or -1 after setItems when nothing is chosen; selectItem uses it to
     * find the row to uncheck.
     */
    public int selectedPosition; // 当前选中的位置

    public CashierDeskAdapterBNELKNVKL20240403(@NonNull Context mContext) {
        super(mContext, null, 2);
    }

    /**
     * Positions outside the list are ignored. Example: with row 1 checked, selectItem(3) sets
     * index 1 false and rebinds it, then sets index 3 true, rebinds it and records 3. Selecting
     * the row that is already checked clears and then sets the same index, so it stays checked.
     */
    public void selectItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            if (selectedPosition >= 0) {
                checkedStates.set(selectedPosition, false);
                notifyItemChanged(selectedPosition); // 更新之前选中的项
            }
            checkedStates.set(position, true);
            notifyItemChanged(position); // 更新当前选中的项
            selectedPosition = position;
        }
    }


    @Override
    public void setItems(@NonNull List contents) {
        // checkedStates must stay the same size as the items, because bindItem reads it by
        // position.
        super.setItems(contents);
        // Cleared before refilling so a new list never inherits flags from the previous one.
        checkedStates.clear();
        for (Object content : contents) {
            checkedStates.add(false); // 初始化所有项的选中状态为未选中
        }
        // With -1, the next selectItem skips the clearing step because no earlier row is checked.
        selectedPosition = -1; // 初始化时没有选中项
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        return ItemCashierDeskBinding.bind(view);
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated with attachToRoot false so the binding wraps the item's own root view; it is
        // added to parent by hand only when the caller asks.
        View view = inflater.inflate(R.layout.item_cashier_desk, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemCashierDeskBinding.bind(view);
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object item, int position) {
        ItemCashierDeskBinding bd = (ItemCashierDeskBinding) binding;
        CheckoutCounter data = (CheckoutCounter) item;

        // 设置选中效果
        if (checkedStates.get(position)) {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when the selection changes.
            bd.ivPayCheckedWx.setVisibility(View.VISIBLE);
        } else {
            bd.ivPayCheckedWx.setVisibility(View.INVISIBLE);
        }

        // 设置充值优惠标记展示
        if ("7".equals(data.getType())){
            // The reduce badge shows only for an option whose type is the string "7"; every other
            // type uses GONE, so the badge takes no space.
            bd.reduce.setVisibility(View.VISIBLE);
        }else{
            bd.reduce.setVisibility(View.GONE);
        }

        // The icon request is queued asynchronously on Coil's shared ImageLoader with the
        // ImageView as its target. An exception while building or enqueueing is printed, and the
        // row still gets its name and click listener.
        try {
            ImageView imageView = bd.ivPayWx;
            String imgUrl = data.getIcon();
            // 加载支付方式图标
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
            builder.data(imgUrl);
            builder.target(imageView);
            imageLoader.enqueue(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null name into the text "null". The two characters backslash and
        // n in a name become a real line break, so the stored text a\nb shows as two lines, a and
        // b.
        String str = String.valueOf(data.getName());
        String newStr = str.replace("\\n", "\n");
        TextView textView = bd.tvName;
        textView.setText(newStr);

        // 设置监听
        bd.getRoot().setOnClickListener(new CheckoutClickListener(this, bd, data, position));

    }
}
