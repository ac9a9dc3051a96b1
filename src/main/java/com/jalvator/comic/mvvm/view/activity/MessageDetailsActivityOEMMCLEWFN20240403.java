/*
 * Shows one system message in full. The message arrives as a JSON string under the "data" intent
 * extra and is parsed into a SystemMessage, whose avatar, title, official icon, formatted time and
 * body fill the views of the inflated layout. inflateBinding builds the view binding by looking up
 * each required view and failing fast if one is missing. initView and initData both cast
 * getBinding() to that binding type to reach the views. The body gets a colour span over the first
 * occurrence of each highlight word, and the back button is the only click handled.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityMessageDetailsBinding;
import com.jalvator.comic.mvvm.model.bean.message.SystemMessage;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;
import com.melvitix.tools.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import coil.ImageLoader;
import coil.request.ImageRequest;

import app.ext.ui.binding.ViewBindingUtils;
import lib.mvvm.core.app.base.context.AppContextHolder;
import app.core.ui.util.GsonUtils;
import app.util.time.format.TimeFormatter;

/**
 * 系统消息详细页
 */
public final class MessageDetailsActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 {
    /**
     * Only the back button is given this listener in initData, and the id check ignores any other
     * view.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() != R.id.iv_back) {
            return;
        }
        finish();
    }

    @Override // com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
    public void initData() {
        ((ActivityMessageDetailsBinding) getBinding()).ivBack.setOnClickListener(this);
    }

    @Override // com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
    public void initView() {
        FrameLayout frameLayout = ((ActivityMessageDetailsBinding) getBinding()).fl;
        // 顶部留出状态栏高度的内边距
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        frameLayout.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        setImmersive(true);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, or without the data string, none of the views below are filled and the
        // page keeps its layout defaults.
        if (extras != null) {
            String string = extras.getString("data");
            if (string != null) {
                // The extra holds the message as JSON, and GsonUtils turns it back into a
                // SystemMessage whose getters supply every field shown below.
                SystemMessage systemMessage = GsonUtils.fromJson(string, SystemMessage.class);
                RoundImageView roundImageView = ((ActivityMessageDetailsBinding) getBinding()).riv;
                String avatar = systemMessage.getAvatar();
                ImageLoader avatarLoader = ViewBindingUtils.getImageLoader(roundImageView, "context");
                Context context = roundImageView.getContext();
                ImageRequest.Builder avatarRequest = new ImageRequest.Builder(context);
                avatarRequest.data(avatar);
                // The avatar URL goes through a Coil request built on the view's context, and the
                // same default avatar mipmap is handed to loadWithPlaceholder in both resource
                // slots.
                ViewBindingUtils.loadWithPlaceholder(avatarRequest, roundImageView, R.mipmap.kif_my_def_avator, R.mipmap.kif_my_def_avator, avatarLoader);
                TextView textView = ((ActivityMessageDetailsBinding) getBinding()).tvName;
                textView.setText(systemMessage.getTitle());
                ImageView imageView = ((ActivityMessageDetailsBinding) getBinding()).ivOfficial;
                String icon = systemMessage.getIcon();
                ImageLoader iconLoader = ViewBindingUtils.obtainImageLoader(imageView, "context");
                Context context2 = imageView.getContext();
                ImageRequest.Builder iconRequest = new ImageRequest.Builder(context2);
                iconRequest.data(icon);
                iconRequest.target(imageView);
                // The official icon is loaded by enqueueing a Coil request that targets the
                // ImageView, so it appears asynchronously and with no placeholder given.
                iconLoader.enqueue(iconRequest.build());
                TextView textView2 = ((ActivityMessageDetailsBinding) getBinding()).tvTime;
                textView2.setText(TimeFormatter.INSTANCE.format(systemMessage.getTime()));
                String content = systemMessage.getContent();
                // A null content becomes an empty SpannableString, so the TextView receives empty
                // text rather than null.
                SpannableString spannableString = new SpannableString(content != null ? content : "");
                boolean noHighlights = systemMessage.getHighlights() == null || systemMessage.getHighlights().isEmpty();
                if (!noHighlights) {
                    List<String> highlights = systemMessage.getHighlights();
                    // 将正文中出现的高亮词着色
                    for (String str : highlights) {
                        // Search positions come from the same getContent() value that built the
                        // SpannableString, so each index is valid inside it. When content is null
                        // the index stays null and nothing is coloured.
                        String content2 = systemMessage.getContent();
                        Integer index = content2 != null ? Integer.valueOf(content2.indexOf(str)) : null;
                        // indexOf finds only the first occurrence. For content "Your VIP card
                        // renews" and highlight "VIP", the index is 5 and the span covers 5 to 8,
                        // while later repeats of "VIP" stay uncoloured. A word not in the content
                        // gives -1 and is skipped.
                        if (index != null && index.intValue() >= 0) {
                            int start = index.intValue();
                            WeakReference<Context> reference = AppContextHolder.context;
                            Context colorContext = reference.get();
                            // The colour is resolved through the application context that
                            // AppContextHolder holds weakly. If that reference has been cleared,
                            // the colour falls back to 0.
                            int color = colorContext != null ? ContextCompat.getColor(colorContext, R.color.text_highlight) : 0;
                            spannableString.setSpan(new ForegroundColorSpan(color), start, start + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                TextView textView3 = ((ActivityMessageDetailsBinding) getBinding()).tvContent;
                textView3.setText(spannableString);
            }
        }
    }

    @Override // com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403
    public ViewBinding inflateBinding() {
        // Inflated without a parent. The root is then cast to RelativeLayout for the binding, so
        // the layout's root must be of that type.
        View root = getLayoutInflater().inflate(R.layout.activity_message_details, null, false);
        FrameLayout fl = (FrameLayout) root.findViewById(R.id.fl);
        ImageView ivBack = (ImageView) root.findViewById(R.id.iv_back);
        ImageView ivOfficial = (ImageView) root.findViewById(R.id.iv_official);
        RoundImageView riv = (RoundImageView) root.findViewById(R.id.riv);
        TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) root.findViewById(R.id.tv_time);
        // 找到第一个缺失的视图并报错
        int missingId;
        // Checks run in field order and report only the first missing view. For example, a layout
        // lacking both iv_back and tv_time names iv_back.
        if (fl == null) {
            missingId = R.id.fl;
        } else if (ivBack == null) {
            missingId = R.id.iv_back;
        } else if (ivOfficial == null) {
            missingId = R.id.iv_official;
        } else if (riv == null) {
            missingId = R.id.riv;
        } else if (tvContent == null) {
            missingId = R.id.tv_content;
        } else if (tvName == null) {
            missingId = R.id.tv_name;
        } else if (tvTime == null) {
            missingId = R.id.tv_time;
        } else {
            return new ActivityMessageDetailsBinding((RelativeLayout) root,
                    fl, ivBack, ivOfficial, riv, tvContent, tvName, tvTime);
        }
        String resourceName = root.getResources().getResourceName(missingId);
        // Throws with the full resource name of the missing id instead of returning a partial
        // binding, so no caller ever gets a binding with null views.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
