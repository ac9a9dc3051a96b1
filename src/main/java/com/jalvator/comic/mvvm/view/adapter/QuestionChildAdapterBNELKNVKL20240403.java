/*
 * Binds the inner rows of a help topic, one Question per row: it shows the question text and sends
 * clicks on the row container through the base class's bindItemClick. QuestionAdapter creates one
 * of these adapters for each topic row it binds and sets its onItemClickListener.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemQuestionChildBinding;
import com.jalvator.comic.mvvm.model.bean.Question;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import kotlin.jvm.internal.Intrinsics;

/**
 * 竖的帮助列表item的子集
 */
public final class QuestionChildAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    public QuestionChildAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemQuestionChildBinding binding = ItemQuestionChildBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemQuestionChildBinding.bind(view)");
        return binding;
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        // The row is inflated without attaching and then added by hand, so the row view, not the
        // parent, is what the binding wraps.
        View view = inflater.inflate(R.layout.item_question_child, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemQuestionChildBinding binding = ItemQuestionChildBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemQuestionChildBinding\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");

        // The casts assume the list passed to setItems holds only Question objects; any other type
        // fails here with ClassCastException.
        ItemQuestionChildBinding binding1 = (ItemQuestionChildBinding) binding;
        Question question = (Question) data;

        // Title
        binding1.title.setText(question.getQuestion());

        // item点击事件
        bindItemClick(binding1.cl, binding, question, position);
    }
}
