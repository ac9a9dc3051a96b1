/*
 * Binds each system message row: it loads the sender avatar and an official icon through Coil,
 * shows the title and the formatted time, toggles the unread marker, and colours highlighted
 * phrases inside the message text before it wires a row click listener. The base adapter gets an
 * ItemMessageSystemBinding from inflateBinding or createBinding, then calls bindItem for each
 * position with its data object. bindItem casts both the binding and the data, so the adapter's
 * list must hold only SystemMessage objects.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemMessageSystemBinding;
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.widget.RoundImageView;

import java.util.List;

import app.comic.common.core.base.callback.SystemMessageClickListener;
import app.util.time.format.TimeFormatter;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 系统消息列表
 */
public final class MessageSystemAdapterBNELKNVKL20240403 extends BaseRecyclerViewAdapterBNELKNVKL20240403 {

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public OnItemClickListener listener;

    public MessageSystemAdapterBNELKNVKL20240403(@NonNull Context context) {
        super(context, null, 2);
    }

    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        // Wraps a row view that already exists, and checks that the generated binding is non-null
        // to honour the base class's non-null return contract.
        ItemMessageSystemBinding binding = ItemMessageSystemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMessageSystemBinding.bind(view)");
        return binding;
    }

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent,
                                      boolean attachToRoot) {
        // The row is inflated with attachToRoot false and added by hand. This keeps the row itself
        // as the binding root. Inflating with true would return the parent, and bind would then
        // look for the row's children in the wrong view. Passing parent still applies its layout
        // params.
        View view = inflater.inflate(R.layout.item_message_system, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemMessageSystemBinding binding = ItemMessageSystemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMessageSystemBinding\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public void bindItem(@NonNull ViewBinding binding, @NonNull Object data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");

        // Both casts assume the item list holds only SystemMessage objects; any other type fails
        // here with ClassCastException.
        ItemMessageSystemBinding binding1 = (ItemMessageSystemBinding) binding;
        SystemMessage systemMessage = (SystemMessage) data;

        // 头像
        RoundImageView avatarView = binding1.riv;
        String avatar = systemMessage.getAvatar();
        // The avatar loads asynchronously. The default avatar shows while it loads and also
        // replaces a failed load, so a recycled row does not keep showing the previous sender's
        // picture in the meantime.
        ImageLoader avatarLoader = Coil.imageLoader(avatarView.getContext());
        ImageRequest.Builder avatarRequest = new ImageRequest.Builder(avatarView.getContext());
        avatarRequest.data(avatar);
        avatarRequest.target(avatarView);
        avatarRequest.placeholder(R.mipmap.kif_my_def_avator);
        avatarRequest.error(R.mipmap.kif_my_def_avator);
        avatarLoader.enqueue(avatarRequest.build());

        // 标题
        binding1.tvTitle.setText(systemMessage.getTitle());

        // 官方图标
        ImageView officialView = binding1.ivOfficial;
        String icon = systemMessage.getIcon();
        // Unlike the avatar, the icon request sets no placeholder or error drawable.
        ImageLoader iconLoader = Coil.imageLoader(officialView.getContext());
        ImageRequest.Builder iconRequest = new ImageRequest.Builder(officialView.getContext());
        iconRequest.data(icon);
        iconRequest.target(officialView);
        iconLoader.enqueue(iconRequest.build());

        // 时间
        binding1.tvTime.setText(TimeFormatter.INSTANCE.format(systemMessage.getTime()));

        // 消息是否未读
        if (systemMessage.isRead() == 1) {
            // An isRead() value of exactly 1 hides the marker; any other value, such as 0, shows
            // it.
            binding1.vUnread.setVisibility(View.GONE);
        } else {
            binding1.vUnread.setVisibility(View.VISIBLE);
        }

        // 设置部分内容的颜色
        String content = systemMessage.getContent();
        // The spannable is built from one getContent() call, and each phrase is searched in a
        // fresh getContent() call. The span offsets are valid only while both calls return the
        // same text.
        SpannableString spannableString = new SpannableString(content);
        List<String> highlights = systemMessage.getHighlights();
        if (highlights != null && !highlights.isEmpty()) {
            List<String> pickList = systemMessage.getHighlights();
            Intrinsics.checkNotNull(pickList);
            for (String pickTxt : pickList) {
                String content1 = systemMessage.getContent();
                if (content1 != null) {
                    // Only the first occurrence of each phrase is coloured, and the match is
                    // case-sensitive. With content "Your order is ready, order 5" and highlight
                    // "order", index is 5 and the span covers 5 to 10, so the second "order" stays
                    // plain. An empty phrase matches at 0 and gives a zero-length span.
                    int index = StringsKt.indexOf(content1, pickTxt, 0, false);
                    // 内容中找不到的高亮文字不处理
                    if (index >= 0) {
                        int color = ContextCompat.getColor(context, R.color.text_highlight);
                        // EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text inserted at
                        // either edge. Overlapping phrases each add their own span.
                        spannableString.setSpan(new ForegroundColorSpan(color), index, index + pickTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // 消息内容
        binding1.tvContent.setText(spannableString);

        // 设置监听器
        binding1.clItem.setOnClickListener(new SystemMessageClickListener(this, systemMessage, binding1));
    }
}
