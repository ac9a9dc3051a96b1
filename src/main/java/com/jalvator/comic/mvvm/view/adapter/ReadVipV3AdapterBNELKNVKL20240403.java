/*
 * Shows payment options as square cards in a grid and lets the user pick one. setItems stores the
 * list and resets selectedStates to one false entry per item, with selectedPosition at -1.
 * bindItem fills each card from its PayItem and picks the red or white styling from
 * selectedStates. A click calls selectItem, which clears the old choice, marks the new one, and
 * notifies both positions so they are bound again. setItems must run before any bind, because
 * bindItem reads selectedStates at the bound position.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemReadVipV3Binding;
import com.jalvator.comic.mvvm.model.bean.PayItem;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.ArrayList;
import java.util.List;

public final class ReadVipV3AdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    // 当前选中的位置，-1 表示未选中
    public int selectedPosition = -1;
    // 每一项的选中状态
    public final List<Boolean> selectedStates = new ArrayList<>();

    /**
     * Holds the same list reference last passed to setItems, kept next to the base class's copy.
     */
    public List<PayItem> items2;

    public ReadVipV3AdapterBNELKNVKL20240403(Context context) {
        // 2: the list argument takes the base class's default
        super(context, null, 2);
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false returns the item view itself rather than the parent,
        // so the binding is made on the right root; the view is then added by hand only when
        // asked.
        View view = inflater.inflate(R.layout.item_read_vip_v3, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemReadVipV3Binding.bind(view);
    }

    @Override
    public ViewBinding createBinding(View view) {
        return ItemReadVipV3Binding.bind(view);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        ItemReadVipV3Binding binding = (ItemReadVipV3Binding) viewBinding;
        PayItem data = (PayItem) item;
        // Posting waits until the card has been laid out, so getWidth returns its measured width;
        // the height is then set to match, e.g. a 300 px wide card becomes 300 px tall.
        binding.itemLayout.post(() -> {
            int width = binding.itemLayout.getWidth();
            int height = width;
            ViewGroup.LayoutParams params = binding.itemLayout.getLayoutParams();
            params.height = height;
            binding.itemLayout.setLayoutParams(params);
        });

        // 购买建议
        binding.tvSvipSuggestions.setText(data.getCenter_info());
        // GONE instead of INVISIBLE frees the space, so cards without a suggestion have no blank
        // strip.
        binding.tvSvipSuggestions.setVisibility((data.getCenter_info() == null || data.getCenter_info().isEmpty()) ? View.GONE : View.VISIBLE);

        // 标题
        binding.svipItemTitle.setText(data.getTitle());
        // 价格
        binding.tvPrice.setText(data.getPrice());
        // 副标题
        binding.svipItemSubtitle.setText(data.getSub_title_c());

        // Set strikethrough text
        String text = data.getSub_title_b();
        SpannableString spannableString = new SpannableString(text);
        // The strike covers the whole string, e.g. all three characters of a three-character
        // original price.
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        binding.originalPrice.setText(spannableString);

        // Both branches set every styled property, so a recycled card never keeps the other
        // state's look.
        if (selectedStates.get(position)) {
            binding.itemLayout.setBackgroundResource(R.drawable.light_red_blurry_rect_backgourd);
            binding.svipItemSubtitle.setBackgroundResource(R.drawable.white_round_corner_backgourd);
            binding.svipItemSubtitle.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        else
        {
            binding.itemLayout.setBackgroundResource(R.drawable.light_white_blurry_rect_backgourd);
            binding.svipItemSubtitle.setBackgroundResource(R.drawable.white_round_corner_backgourd);
            binding.svipItemSubtitle.setTextColor(ContextCompat.getColor(context, R.color.subtitleColor));
        }

        // The listener captures the position given to this bind call.
        binding.itemLayout.setOnClickListener(v -> {
            // 更新选中状态
            selectItem(position);
        });
    }

    @Override
    public void setItems(List lists) {
        super.setItems(lists);

        items2 = lists;

        // Clearing first stops states from an earlier list leaking into the new one, and the loop
        // adds exactly one entry per new item.
        selectedStates.clear();
        selectedPosition = -1;
        for (PayItem item : (List<PayItem>) lists) {
            selectedStates.add(false);
        }
    }

    /**
     * Moves the single selection to position and rebinds only the two cards that changed. A
     * position at or past getItemCount() is ignored, and so is re-selecting the current card, so
     * no redundant redraw happens. For example, with card 1 selected, selecting 3 sets state 1 to
     * false, notifies 1, sets state 3 to true, notifies 3, and stores 3.
     */
    public final void selectItem(int position) {
        if( position >= getItemCount())
            return;

        if( position == selectedPosition )
            return;

        // The check skips the un-mark step when nothing is selected yet (-1).
        if( selectedPosition >= 0) {
            selectedStates.set(selectedPosition, false);
            notifyItemChanged(selectedPosition);
        }

        selectedStates.set(position, true);
        notifyItemChanged(position);

        selectedPosition = position;
    }
}
