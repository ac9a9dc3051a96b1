/*
 * Shows the comments on a comic, each row holding one comment with an optional nested list of
 * replies. bindItem fills the top part from the row's Comment: avatar, name, VIP badge, time,
 * source chapter, like state, capped like count and content. It also wires click handlers for the
 * content and like areas and the "more replies" text. When replies exist, it builds a reply
 * adapter inside the row's own RecyclerView and shows how many replies there are. indexOfComment
 * lets callers find a row by comment id.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemComicCommentReplyBinding;
import com.jalvator.comic.databinding.ItemComicDetailsCommentBinding;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.model.bean.comment.Comment;
import com.jalvator.comic.mvvm.model.bean.comment.CommentList;
import com.jalvator.comic.mvvm.model.bean.comment.Reply;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.widget.RoundImageView;

import java.util.List;
import java.util.Objects;

import coil.ImageLoader;
import coil.request.ImageRequest;

import app.comic.core.ui.helper.CommentReplyHelper;
import app.comic.core.ui.view.listener.CommentClickListener;
import app.ext.ui.binding.ViewBindingUtils;
import app.util.time.format.TimeFormatter;

import unnamed.CommentActionListener;

public final class ComicDetailsCommentAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    public ComicDetailsCommentAdapterBNELKNVKL20240403(Activity activity) {
        super(activity, null, 2);
        this.activity = activity;
    }

    @Override
    public ViewBinding createBinding(View itemView) {
        return ItemComicDetailsCommentBinding.bind(itemView);
    }

    public UserInfo userInfo;// 用户信息

    /**
     * Linear search that assumes every item is a CommentList. It returns the first row whose
     * comment id equals id, or -1.
     */
    public final int indexOfComment(String id) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final Comment comment = ((CommentList) items.get(i)).getComment();
            // A row with no Comment counts as having a null id, so a null id matches that row.
            if (Objects.equals(comment == null ? null : comment.getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        final View view = inflater.inflate(R.layout.item_comic_details_comment, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return ItemComicDetailsCommentBinding.bind(view);
    }

    public final Activity activity;
    public final CommentReplyHelper replyHelper = new CommentReplyHelper();

    @Override
    public void bindItem(ViewBinding viewBinding, Object data, int position) {
        final ItemComicDetailsCommentBinding binding = (ItemComicDetailsCommentBinding) viewBinding;
        CommentList item = (CommentList) data;
        Comment comment = item.getComment();
        // 上半部分的评论显示
        if (comment != null) {
            // 头像
            final RoundImageView head = binding.rivHead;
            // The avatar uses the default avatar drawable in both resource slots of loadInto, so a
            // missing or failed avatar still shows an image.
            ImageLoader loader = ViewBindingUtils.imageLoaderOf(head, "context");
            ImageRequest.Builder builder = new ImageRequest.Builder(head.getContext());
            builder.data(comment.getUserAvatar());
            ViewBindingUtils.loadInto(builder, head, R.mipmap.kif_my_def_avator, R.mipmap.kif_my_def_avator, loader);
            // 昵称
            binding.tvNickName.setText(comment.getUserName());
            // vip
            if (comment.getLevel() > 1) {
                // Only levels above 1 show a badge. Level 5 has its own icon; for example, level 3
                // uses the generic VIP icon.
                if (comment.getLevel() == 5) {
                    binding.ivVip.setImageResource(R.mipmap.ic_vip_level_5);
                } else {
                    binding.ivVip.setImageResource(R.mipmap.ic_vip_level);
                }
                binding.ivVip.setVisibility(View.VISIBLE);
            } else binding.ivVip.setVisibility(View.GONE);
            // 时间
            binding.tvTime.setText(TimeFormatter.INSTANCE.formatTime(comment.getCommentTime()));
            // 显示来自哪个章节
            if (!Objects.equals(comment.getChapterId(), "")) {
                // The source line is hidden only when the chapter id is exactly empty.
                String text = "来自：" + comment.getChapterTitle();
                SpannableString span = new SpannableString(text);
                // The title is found after the prefix, and only that part is coloured. Example:
                // title "第3话" gives the text "来自：第3话", an index of 3 and a span from 3 to 6.
                final int indexOfTitle = text.indexOf(comment.getChapterTitle());
                if (indexOfTitle >= 0) {
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.comment_from_chapter)), indexOfTitle, indexOfTitle + comment.getChapterTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                binding.tvFrom.setText(span);
                binding.tvFrom.setVisibility(View.VISIBLE);
            } else binding.tvFrom.setVisibility(View.GONE);

            if (comment.isLike() == 1) {
                // 已点赞
                binding.ivLike.setImageResource(R.mipmap.ic_comment_like_on);
            } else {
                // 未点赞
                binding.ivLike.setImageResource(R.mipmap.ic_comment_like_off);
            }
            // Counts are capped for display; for example, 12000 likes show as 9999.
            binding.tvLikeCount.setText(String.valueOf(Math.min(comment.getLikeCount(), 9999)));
            // 内容的点击
            binding.contentLayout.setOnClickListener(new CommentClickListener(comment, this, binding));

            // The content view gets a limit of 3 and a "全文" suffix in the text_link colour before
            // its content is set.
            binding.tvContent.setMax(3);
            binding.tvContent.setSuffix("全文");
            binding.tvContent.setSuffixColor(R.color.text_link);
            binding.tvContent.setContent(comment.getContent());
            // Codes 0, 1 and 2 tell one listener type which view was tapped: content, like area or
            // "more replies".
            binding.tvContent.setOnClickListener(new CommentActionListener(0, comment));
            binding.llLike.setOnClickListener(new CommentActionListener(1, comment));
            binding.tvReplyMore.setOnClickListener(new CommentActionListener(2, comment));
        }
        // 设置回复的内容
        if (item.getReplies() == null || item.getReplies().isEmpty()) {
            // No replies, whether null or empty, hides the whole reply block.
            binding.flReply.setVisibility(View.GONE);
        } else {
            // Each bind makes a new reply adapter and layout manager, so a recycled row never
            // keeps the replies of the comment it showed before.
            final BaseRecyclerViewAdapterBNELKNVKL20240403<ItemComicCommentReplyBinding, Reply> replyAdapter = new ComicCommentReplyAdapterBNELKNVKL20240403(context);

            binding.rvReply.setLayoutManager(new LinearLayoutManager(context));
            binding.rvReply.setAdapter(replyAdapter);
            // The nested list does not scroll by itself, so scrolling goes to the outer comment
            // list.
            binding.rvReply.setNestedScrollingEnabled(false);

            List<Reply> replies = item.getReplies();
            if (replies != null) {
                replyAdapter.setItems(replies);
            }
            // 设置查看更多回复是否显示
            if (item.getComment() != null && item.getComment().getCount() > 1) {
                final String replyCountText = "查看" + item.getComment().getCount() + "条回复 > ";
                binding.tvReplyMore.setText(replyCountText);
                binding.tvReplyMore.setVisibility(View.VISIBLE);
            } else {
                binding.tvReplyMore.setVisibility(View.GONE);
            }
            binding.flReply.setVisibility(View.VISIBLE);
        }
    }
}
