/*
 * Binds InteractMessage items into rows showing the sender avatar (loaded with Coil), name, a VIP
 * badge from the level, the formatted time, an unread dot, and a body laid out by message type.
 * Reply messages get a prefix with the target name colored as a link. The base adapter supplies
 * bindings through inflateBinding or createBinding and calls bindItem per position. bindItem ends
 * by attaching an IActivityCallback click listener holding the adapter, message and binding. The
 * nested ItemClickListener declares a position-based callback, and a public field can hold one.
 */
package com.jalvator.comic.mvvm.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ItemMessageInteractBinding;
import com.jalvator.comic.mvvm.model.bean.message.InteractMessage;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;

import app.util.time.format.TimeFormatter;
import app.main.ui.view.adapter.listener.IActivityCallback;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.text.StringsKt;

/**
 * 描述：消息互动Adapter
 */
public final class MessageInteractAdapter extends BaseRecyclerViewAdapterBNELKNVKL20240403 {
    /**
     * Public and never assigned in this class, so it stays null until set from outside.
     */
    public ItemClickListener itemClickListener;

    public MessageInteractAdapter(Context context) {
        super(context, null, 2);
    }

    /**
     * 创建ViewBinding
     * @param view 创建出来的View
     */
    @NonNull
    @Override
    public ViewBinding createBinding(@NonNull View view) {
        ItemMessageInteractBinding viewBinding = ItemMessageInteractBinding.bind(view);
        return viewBinding;
    }

    /**
     * inflate layout交给ViewBinding实现
     */
    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToRoot) {
        // Inflated without attaching, so the item view is returned and bound. It joins the parent
        // only when attachToRoot is true.
        View view = inflater.inflate(R.layout.item_message_interact, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        ItemMessageInteractBinding viewBinding = ItemMessageInteractBinding.bind(view);
        return viewBinding;
    }

    /**
     * 绑定Item
     */
    @Override
    public void bindItem(@NonNull ViewBinding viewBinding, @NonNull Object data, int position) {
        ItemMessageInteractBinding binding = (ItemMessageInteractBinding) viewBinding;
        InteractMessage interactMessage = (InteractMessage) data;

        //头像
        String fromAvatar = interactMessage.getFromAvatar();
        ImageLoader imageLoader = Coil.imageLoader(binding.riv.getContext());
        ImageRequest.Builder request = new ImageRequest.Builder(binding.riv.getContext());
        request.data(fromAvatar);
        request.target(binding.riv);
        request.placeholder(R.mipmap.kif_my_def_avator);
        request.error(R.mipmap.kif_my_def_avator);
        imageLoader.enqueue(request.build());
        //昵称
        binding.tvName.setText(interactMessage.getFromName());
        //vip标签
        if (interactMessage.getLevel() > 1) {
            // Level 5 gets its own icon and every other level above 1 gets the generic one. Levels
            // of 1 and below hide the badge.
            if (interactMessage.getLevel() == 5) {
                binding.ivVip.setImageResource(R.mipmap.ic_vip_level_5);
            } else {
                binding.ivVip.setImageResource(R.mipmap.ic_vip_level);
            }
            binding.ivVip.setVisibility(View.VISIBLE);
        } else {
            binding.ivVip.setVisibility(View.GONE);
        }
        //时间
        binding.tvTime.setText(TimeFormatter.INSTANCE.format(interactMessage.getTime()));
        // Only the value 1 counts as read; 0 or any other value shows the unread dot.
        if (interactMessage.isRead() == 1) {
            binding.vUnread.setVisibility(View.GONE);
        } else {
            binding.vUnread.setVisibility(View.VISIBLE);
        }
        // Types 2 and 3 show the like icon, type 4 hides it, and type 5 builds a reply line. Each
        // of types 2 to 5 sets both text views.
        switch (interactMessage.getType()) {
            case 2:
            case 3:
                binding.ivLike.setVisibility(View.VISIBLE);
                binding.tvFromContent.setText(interactMessage.getFromContent());
                binding.tvContent.setText(interactMessage.getContent());
                break;
            case 4:
                binding.ivLike.setVisibility(View.GONE);
                binding.tvFromContent.setText(interactMessage.getFromContent());
                binding.tvContent.setText(interactMessage.getContent());
                break;
            case 5://回复
                binding.ivLike.setVisibility(View.GONE);
                // The spaces around the name are part of toName, so the colored span covers them
                // as well.
                String toName = " @" + interactMessage.getToName() + " ";
                String str = new StringBuilder().append("回复").append(toName).append("：").append(interactMessage.getFromContent()).toString();
                // str always starts with the two-character reply prefix followed by toName, so the
                // first match is at 2. For toName " @Ann " (6 characters) and content "hi", str is
                // "回复 @Ann ：hi", start is 2 and end is 8.
                int startPosition = StringsKt.indexOf(str, toName, 0, false);

                int endPosition = startPosition + toName.length();
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link));

                // EXCLUSIVE_EXCLUSIVE keeps the color from extending to text inserted at either
                // edge of the span.
                spannableString.setSpan(span, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tvFromContent.setText(spannableString);
                binding.tvContent.setText(interactMessage.getContent());
                break;
            default:
                break;
        }

        binding.itemLayout.setOnClickListener(new IActivityCallback(this, interactMessage, binding));
    }

    /**
     * 条目点击回调
     */
    public static interface ItemClickListener {
        public abstract void onItemClick(int position);
    }
}
