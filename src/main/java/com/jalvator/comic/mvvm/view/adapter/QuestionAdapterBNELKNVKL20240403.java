/*
 * Shows an accordion of help topics. Each QuestionType row shows a title and, in a nested
 * RecyclerView filled by a QuestionChildAdapter, its questions, which are visible only while that
 * row is expanded. Expansion state lives in checkedStates, one Boolean per item, together with
 * selectedPosition. Data must be loaded through this class's setItems so that checkedStates stays
 * the same size as the items, because bindItem reads it by position. selectItem expands one new
 * row at a time, collapses the row that was expanded before, and asks the adapter to rebind the
 * rows it changed.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemQuestionBinding;
import com.jalvator.comic.mvvm.model.bean.QuestionType;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import java.util.ArrayList;
import java.util.List;

import app.comic.common.core.base.callback.QuestionChildClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * 竖的帮助列表item
 */
public final class QuestionAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    // 用于存储每个位置的 checked 状态
    public final List<Boolean> checkedStates = new ArrayList<>();
    // 记录上一次选中的 position
    public int selectedPosition = -1; // -1 表示没有选中任何项

    public QuestionAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemQuestionBinding binding = ItemQuestionBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemQuestionBinding.bind(view)");
        return binding;
    }

    /**
     * 传进来这个adapter的数据，并重置所有项的选中状态
     *
     * @param list 问题实体类的数组
     **/
    @Override
    public void setItems(@NonNull List list) {
        Intrinsics.checkNotNullParameter(list, "lists");
        super.setItems(list);

        // The reset runs after super.setItems so that the states match the new list. Any previous
        // expansion is dropped, and an empty list leaves no states and nothing selected.
        checkedStates.clear();
        selectedPosition = -1;
        for (Object item : list) {
            // 初始化为 false，表示都未选中
            checkedStates.add(false);
        }
    }

    public final void selectItem(int position) {
        // Out-of-range positions, including -1, are ignored and leave the states unchanged.
        if (position < 0 || position >= getItemCount()) return;

        // 取消上一个选中的项
        if (selectedPosition >= 0) {
            // Example: with row 2 expanded, selectItem(5) sets state 2 to false and rebinds row 2,
            // then sets state 5 to true, rebinds row 5 and records 5. Selecting the row that is
            // already expanded clears it and sets it again, so it stays open; this method never
            // leaves every row collapsed.
            checkedStates.set(selectedPosition, false);
            notifyItemChanged(selectedPosition); // 刷新旧的选中项
        }

        // 更新当前选中的项
        checkedStates.set(position, true);
        notifyItemChanged(position); // 刷新新的选中项
        notifyItemChanged(selectedPosition);

        // 更新选中位置
        selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_question, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemQuestionBinding binding = ItemQuestionBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemQuestionBinding.infl\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");

        ItemQuestionBinding binding1 = (ItemQuestionBinding) binding;
        QuestionType questionType = (QuestionType) data;

        // Title
        binding1.title.setText(questionType.getTitle());

        // 里层RecyclerView
        BaseRecyclerViewAdapterBNELKNVKL20240403 childAdapter = new QuestionChildAdapterBNELKNVKL20240403(context);
        // A new child adapter is built on every bind, so the inner list is rebuilt whenever the
        // row is rebound and keeps no state of its own across binds.
        binding1.rv.setAdapter(childAdapter);
        childAdapter.setItems(questionType.getList());

        // This lookup requires checkedStates to have an entry for every position, which only this
        // class's setItems guarantees. An expanded row turns the arrow 270 degrees and shows the
        // inner list. A collapsed row resets both, which matters because row views are recycled.
        if (checkedStates.get(position)) {
            binding1.ivMore.setRotation(90 * 3);
            binding1.rv.setVisibility(View.VISIBLE);
        } else {
            binding1.ivMore.setRotation(0);
            binding1.rv.setVisibility(View.GONE);
        }

        // 里层 item 点击事件
        childAdapter.onItemClickListener = new QuestionChildClickListener();

        // item点击事件
        bindItemClick(binding1.title, binding, questionType, position);
    }
}
