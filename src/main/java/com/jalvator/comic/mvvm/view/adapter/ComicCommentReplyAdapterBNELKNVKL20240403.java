/*
 * Renders each reply to a comment as one line of text. A reply with a non-empty toId reads "from回复
 * @to ：content", and any other reply reads "from：content". The from and to names are colored
 * globalColorNormal with ForegroundColorSpans. Clicking the text passes the Reply to a
 * ReplyClickListener.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicCommentReplyBinding;
import com.jalvator.comic.mvvm.model.bean.comment.Reply;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.comic.common.view.adapter.listener.ReplyClickListener;

/**
 * ---------------------------------------------------------------------------------------------------------------------
 *      描述            ：    评论的回复的适配器
 *      @method  ComicCommentReplyAdapter : 构造函数，用于初始化
 *      @method  inflateBinding : 创建并返回回复列表项的 ViewBinding 实例
 *      @method  bindItem : 绑定数据到回复列表项的方法
 * ---------------------------------------------------------------------------------------------------------------------
 */

public final class ComicCommentReplyAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    public ComicCommentReplyAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        return ItemComicCommentReplyBinding.bind(view);
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached so the binding wraps the item root; it is added to parent only when
        // attachToRoot is true.
        View view = inflater.inflate(R.layout.item_comic_comment_reply, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicCommentReplyBinding.bind(view);
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object item, int position) {
        ItemComicCommentReplyBinding bd = (ItemComicCommentReplyBinding) binding;
        Reply data = (Reply) item;
        String fromName = data.getFromName();
        // The spaces around the target name are part of the searched string, so its span covers
        // the at sign and both spaces, as in " @B ".
        String toName = " @" + data.getToName() + " ";

        // The "回复 @name" form is used only for a reply to a reply (a toId); otherwise it is
        // "from：content". Example: from "A", to "B", content "hi", toId set gives "A回复 @B ：hi".
        String replyFormatSb = data.getToId() != null && data.getToId().length() != 0 ? fromName + "回复" + toName + "：" + data.getContent() : fromName + "：" + data.getContent();
        SpannableString spannableString = new SpannableString(replyFormatSb);


        // A null from name gives a null index, and its span is skipped. indexOf returns the first
        // match, and the from name opens the text. Example: "A回复 @B ：hi" colors positions 0 to 1
        // for A and 3 to 7 for " @B ".
        Integer indexOfFromName = data.getFromName() != null ? replyFormatSb.indexOf(data.getFromName()) : null;
        // Without a toId the text has no " @name " part, so this usually returns -1 and no span is
        // added.
        int indexOfToName = replyFormatSb.indexOf(toName);

        if (indexOfFromName != null && indexOfFromName >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the name from taking
            // the color.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.globalColorNormal)), indexOfFromName, indexOfFromName + data.getFromName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indexOfToName >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.globalColorNormal)), indexOfToName, indexOfToName + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        bd.tvReply.setText(spannableString);

        // Only the reply text view is clickable, and the listener gets the Reply alone, without a
        // position or the adapter.
        bd.tvReply.setOnClickListener(new ReplyClickListener(data));
    }


}
