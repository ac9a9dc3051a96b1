/*
 * Shows a downloaded comic as a vertical, zoomable list of page images. The pages come from a JSON
 * DATA extra, which is parsed into a DownloadComicBean whose content list feeds the adapter.
 * inflateBinding builds the view binding. initView wires the list and restores brightness and
 * night settings from preferences. initData attaches the click and seek-bar listeners. Scrolling
 * calls updateProgressForPosition, which sets currentContent and syncs the progress label and seek
 * bar; moving the seek bar jumps the list through chapterOffsets. Menu buttons hide the top and
 * bottom bars and slide panels in, and the shown-flag fields track which of these is on screen.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityDownloadComicReadBinding;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.view.adapter.download.DownloadComicImageAdapterBNELKNVKL20240403;
import com.jalvator.comic.mvvm.view.widget.ComicReadRecyclerView;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;
import com.melvitix.tools.base.BaseRecyclerViewAdapterBNELKNVKL20240403;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import support.comic.read.view.page.listener.BrightnessSeekBarListener;
import support.comic.read.view.page.listener.ReadEventListener;
import app.comic.base.mvvm.common.util.StringUtils;
import com.reader.comic.ui.view.utils.ToastUtil;
import app.core.ui.util.ActivityNavigator;
import app.core.ui.util.GsonUtils;

import unnamed.ToggleClickListener;

/**
 * @description: 本地漫画阅读页
 */
public final class DownloadComicReadActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 {
    // 进度
    public int progress;
    // 亮度模式 0跟随系统 1自定义亮度
    public int brightnessMode;
    // 亮度 0-255
    public int brightness;
    // 夜间模式
    public boolean night;
    // 转场动画
    public boolean fade;
    // 顶部和底部控件显示
    public boolean controlsVisible = true;
    // 进度面板显示
    public boolean progressPanelShown;
    // 亮度面板显示
    public boolean brightnessPanelShown;
    // 当前数据
    public DownloadComicBean bean;
    // 章节id对应的列表起始位置
    public Map<String, Integer> chapterOffsets = new LinkedHashMap<>();
    // Adapter
    public DownloadComicImageAdapterBNELKNVKL20240403 adapter;
    // LayoutManager
    public LinearLayoutManager layoutManager;
    // 当前章节内容
    public ChapterDetails.Content currentContent;
    public int pendingIndex;
    // 章节id
    public String chapterId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras may be absent; fade then stays false and the default window transitions are used.
        Bundle it = this.getIntent().getExtras();
        if (it != null) {
            this.fade = it.getBoolean("fade");
        }

        // Replaces the opening transition with the fade pair, but only when the caller asked for
        // it.
        if (this.fade) {
            this.overridePendingTransition(com.jalvator.comic.R.anim.fade_in, com.jalvator.comic.R.anim.fade_out);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the closing transition that finish
        // starts.
        if (this.fade) {
            this.overridePendingTransition(com.jalvator.comic.R.anim.fade_in, com.jalvator.comic.R.anim.fade_out);
        }
    }

    @Override
    public ViewBinding inflateBinding() {
        // Inflated without a parent; the root is cast to FrameLayout when the binding is built.
        View view = this.getLayoutInflater().inflate(R.layout.activity_download_comic_read, null, false);
        // Holds the ID being looked up, so after a break it names the view that was not found.
        int id;
        // 逐个查找布局中的控件，缺失时抛出异常
        missingId:
        {
            id = R.id.bottom_ll;
            LinearLayout bottomLl = (LinearLayout) view.findViewById(id);
            if (bottomLl == null) {
                break missingId;
            }
            id = R.id.bottom_ll_brightness;
            LinearLayout bottomLlBrightness = (LinearLayout) view.findViewById(id);
            if (bottomLlBrightness == null) {
                break missingId;
            }
            id = R.id.bottom_ll_menu;
            LinearLayout bottomLlMenu = (LinearLayout) view.findViewById(id);
            if (bottomLlMenu == null) {
                break missingId;
            }
            id = R.id.bottom_ll_more;
            LinearLayout bottomLlMore = (LinearLayout) view.findViewById(id);
            if (bottomLlMore == null) {
                break missingId;
            }
            id = R.id.bottom_ll_progress;
            LinearLayout bottomLlProgress = (LinearLayout) view.findViewById(id);
            if (bottomLlProgress == null) {
                break missingId;
            }
            id = R.id.cl_brightness;
            ConstraintLayout clBrightness = (ConstraintLayout) view.findViewById(id);
            if (clBrightness == null) {
                break missingId;
            }
            id = R.id.crrv;
            ComicReadRecyclerView crrv = (ComicReadRecyclerView) view.findViewById(id);
            if (crrv == null) {
                break missingId;
            }
            id = R.id.iv_brightness_high;
            ImageView ivBrightnessHigh = (ImageView) view.findViewById(id);
            if (ivBrightnessHigh == null) {
                break missingId;
            }
            id = R.id.iv_brightness_low;
            ImageView ivBrightnessLow = (ImageView) view.findViewById(id);
            if (ivBrightnessLow == null) {
                break missingId;
            }
            id = R.id.iv_brightness_mode;
            ImageView ivBrightnessMode = (ImageView) view.findViewById(id);
            if (ivBrightnessMode == null) {
                break missingId;
            }
            id = R.id.iv_night;
            ImageView ivNight = (ImageView) view.findViewById(id);
            if (ivNight == null) {
                break missingId;
            }
            id = R.id.iv_download;
            ImageView ivDownload = (ImageView) view.findViewById(id);
            if (ivDownload == null) {
                break missingId;
            }
            id = R.id.iv_collect;
            ImageView ivCollect = (ImageView) view.findViewById(id);
            if (ivCollect == null) {
                break missingId;
            }
            id = R.id.iv_mask;
            ImageView ivMask = (ImageView) view.findViewById(id);
            if (ivMask == null) {
                break missingId;
            }
            id = R.id.ll_progress;
            FrameLayout llProgress = (FrameLayout) view.findViewById(id);
            if (llProgress == null) {
                break missingId;
            }
            id = R.id.sb_brightness;
            SeekBar sbBrightness = (SeekBar) view.findViewById(id);
            if (sbBrightness == null) {
                break missingId;
            }
            id = R.id.sb_progress;
            SeekBar sbProgress = (SeekBar) view.findViewById(id);
            if (sbProgress == null) {
                break missingId;
            }
            id = R.id.spring_layout;
            SpringLayout springLayout = (SpringLayout) view.findViewById(id);
            if (springLayout == null) {
                break missingId;
            }
            id = R.id.top_fl;
            FrameLayout topFl = (FrameLayout) view.findViewById(id);
            if (topFl == null) {
                break missingId;
            }
            id = R.id.top_iv_back;
            ImageView topIvBack = (ImageView) view.findViewById(id);
            if (topIvBack == null) {
                break missingId;
            }
            id = R.id.top_tv_name;
            TextView topTvName = (TextView) view.findViewById(id);
            if (topTvName == null) {
                break missingId;
            }
            id = R.id.tv_progress;
            TextView tvProgress = (TextView) view.findViewById(id);
            if (tvProgress == null) {
                break missingId;
            }
            id = R.id.v_night_mask;
            View vNightMask = view.findViewById(id);
            if (vNightMask == null) {
                break missingId;
            }
            id = R.id.v_status_bar;
            View vStatusBar = view.findViewById(id);
            if (vStatusBar == null) {
                break missingId;
            }
            // Reached only when every lookup succeeded. The arguments follow the binding
            // constructor's order, so a new view needs both a lookup above and an argument in the
            // matching slot.
            return new ActivityDownloadComicReadBinding((FrameLayout) view,
                    bottomLl, bottomLlBrightness, bottomLlMenu, bottomLlMore,
                    bottomLlProgress, clBrightness, crrv, ivBrightnessHigh, ivBrightnessLow,
                    ivBrightnessMode, ivNight, ivDownload, ivCollect, ivMask,
                    llProgress, sbBrightness, sbProgress, springLayout, topFl,
                    topIvBack, topTvName, tvProgress, vNightMask, vStatusBar);
        }
        // Reached only through a break. For example, if sb_progress is absent, the message ends
        // with that resource's full name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initView() {
        // Pads the top bar by the system status bar height so its contents sit below the status
        // bar in immersive mode.
        View view = ((ActivityDownloadComicReadBinding) this.requireBinding()).topFl;
        int id = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found; the top padding then becomes
        // -1.
        int size = id <= 0 ? -1 : this.getResources().getDimensionPixelSize(id);
        view.setPadding(0, size, 0, 0);
        this.setImmersive(true);
        ActivityNavigator.showStatusBarImmersion(this);
        String json = this.getIntent().getStringExtra("DATA");
        // bean may be null after parsing, and every later use of it checks for that.
        bean = GsonUtils.fromJson(json, new DownloadComicReadActivityOEMMCLEWFN20240403$init$1());
        ((ActivityDownloadComicReadBinding) this.requireBinding()).topTvName.setText(bean != null ? bean.getTitle() : null);
        // The scroll listener and the progress seek bar read adapter and layoutManager from these
        // fields, so they must be set before scrolling starts.
        this.adapter = new DownloadComicImageAdapterBNELKNVKL20240403(this);
        this.layoutManager = new LinearLayoutManager(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).crrv.setLayoutManager(this.layoutManager);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).crrv.setAdapter(this.adapter);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).crrv.setEnableScale(true);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).crrv.setOnEventListener(new ReadEventListener(this));
        ((ActivityDownloadComicReadBinding) this.requireBinding()).crrv.addOnScrollListener(new DownloadComicReadActivityOEMMCLEWFN20240403$initRead$2(this));
        // 开启下拉刷新和上滑加载
        ((ActivityDownloadComicReadBinding) this.requireBinding()).springLayout.setRefreshEnabled(true);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).springLayout.setLoadMoreEnabled(true);
        // The list stays empty when the bean or its content is null; the brightness and progress
        // panels then refuse to open.
        List<ChapterDetails.Content> content;
        // 加入内容
        if (this.bean != null && (content = bean.getContent()) != null) {
            BaseRecyclerViewAdapterBNELKNVKL20240403 adapter = this.adapter;
            if (adapter != null) {
                adapter.setItems(content);
            }
        }

        String title = "brightnessMode";
        // Each setting lives in its own private preferences file named after its key. Mode
        // defaults to 0, which follows the system.
        brightnessMode = this.getSharedPreferences(title, 0).getInt(title, 0);
        // 设置亮度显示图标
        this.updateBrightnessModeIcon();
        ((ActivityDownloadComicReadBinding) this.requireBinding()).ivBrightnessMode.setOnClickListener(new ToggleClickListener(0, this));
        title = "brightness";
        brightness = this.getSharedPreferences(title, 0).getInt(title, 0);
        // Only custom mode overrides the window brightness, mapping 0–255 to 0–1; for example, a
        // stored 128 gives 128/255 ≈ 0.502. In mode 0 the window keeps its default.
        if (brightnessMode == 1) {
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = ((float) brightness) / 255.0f;
            window.setAttributes(lp);
        }

        ((ActivityDownloadComicReadBinding) this.requireBinding()).sbBrightness.setMax(255);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).sbBrightness.setProgress(brightness);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).sbBrightness.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        String title2 = "night";
        // Night mode defaults to off; updateNightModeIcon then sets the icon and the mask to
        // match.
        this.night = this.getSharedPreferences(title2, 0).getBoolean(title2, false);
        this.updateNightModeIcon();
        ((ActivityDownloadComicReadBinding) this.requireBinding()).ivNight.setOnClickListener(new ToggleClickListener(1, this));
    }

    /**
     * Routes the listed views' clicks to onClick and connects the progress seek bar, which moves
     * the list within the current chapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // 加入监听
        ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLlProgress.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLlMenu.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).ivDownload.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).ivCollect.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).topIvBack.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLlBrightness.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).ivMask.setOnClickListener(this);
        ((ActivityDownloadComicReadBinding) this.requireBinding()).sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts once, when the drag ends, rather than on every change. It needs a current
                // chapter and a recorded start position for it; for example, offset 40 plus
                // progress 5 scrolls to adapter position 45. Otherwise nothing moves.
                if (currentContent != null) {
                    Integer itemOffset = chapterOffsets.get(currentContent.getId());
                    if (itemOffset != null) {
                        LinearLayoutManager linearLayoutManager = layoutManager;
                        if (linearLayoutManager != null) {
                            int position = itemOffset + progress;
                            linearLayoutManager.scrollToPosition(position);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for setProgress calls made by updateProgressForPosition, so this
                // field follows the seek bar whether the user or the code moved it.
                DownloadComicReadActivityOEMMCLEWFN20240403.this.progress = progress;
                if (currentContent != null) {
                    // The seek bar is zero-based while the label is one-based: progress 4 in a
                    // 12-page chapter shows 5/12.
                    String progressText = String.valueOf(progress + 1);
                    progressText = (new StringBuilder()).append(progressText).append("/")
                            .append(currentContent != null ? Integer.valueOf(currentContent.getCount()) : null).toString();
                    TextView text = getBinding(DownloadComicReadActivityOEMMCLEWFN20240403.this).tvProgress;
                    text.setText(progressText);
                }
            }
        });
        ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLlMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; IDs without a case are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.bottom_ll_brightness: {
                // Opens only when there is content. The bars are hidden first so the panel appears
                // alone, and the flag stops a second tap from restarting the animation.
                if (this.bean != null && this.bean.getContent() != null) {
                    this.hideControls();
                    if (!this.brightnessPanelShown) {
                        this.brightnessPanelShown = true;
                        ViewPropertyAnimator animate = ((ActivityDownloadComicReadBinding) this.requireBinding()).clBrightness.animate();
                        ConstraintLayout panel = ((ActivityDownloadComicReadBinding) this.requireBinding()).clBrightness;
                        // Slides the panel up by its own height while fading it in;
                        // hideBrightnessPanel moves it back to 0 and fades it out.
                        animate.translationY(-((float) panel.getHeight())).alpha(1.0F).start();
                    }
                }
                break;
            }
            case R.id.bottom_ll_more: {
                String message = this.getString(R.string.more_tips);
                // These buttons only show a tip message; a null string becomes empty text.
                ToastUtil.show(this, message != null ? StringUtils.transform(message, "lf") : "");
                break;
            }
            case R.id.bottom_ll_progress: {
                if (this.bean != null && this.bean.getContent() != null) {
                    this.hideControls();
                    if (!this.progressPanelShown) {
                        this.progressPanelShown = true;
                        ViewPropertyAnimator animate = ((ActivityDownloadComicReadBinding) this.requireBinding()).llProgress.animate();
                        FrameLayout panel = ((ActivityDownloadComicReadBinding) this.requireBinding()).llProgress;
                        animate.translationY(-((float) panel.getHeight())).alpha(1.0F).start();
                    }
                }
                break;
            }
            case R.id.iv_download: {
                String message = this.getString(R.string.read_download_tips);
                ToastUtil.show(this, message != null ? StringUtils.transform(message, "lf") : "");
                break;
            }
            case R.id.iv_collect: {
                String message = this.getString(R.string.read_collect_tips);
                ToastUtil.show(this, message != null ? StringUtils.transform(message, "lf") : "");
                break;
            }
            case R.id.iv_details: {
                // Opens the details screen with a null id in the bundle.
                Bundle aBundle = new Bundle();
                aBundle.putString("id", null);
                ActivityNavigator.startActivity(ComicDetailsActivityOEMMCLEWFN20240403.class, aBundle);
                break;
            }
            case R.id.iv_mask: {
                ImageView mask = ((ActivityDownloadComicReadBinding) this.requireBinding()).ivMask;
                mask.setVisibility(View.GONE);
                // Stores true under a key built from this class name, in a preferences file of the
                // same name.
                String key = DownloadComicReadActivityOEMMCLEWFN20240403.class.getName() + "mask";
                SharedPreferences.Editor editor = this.getSharedPreferences(key, 0).edit();
                editor.putBoolean(key, true);
                editor.apply();
                // The bars are hidden only when there is content to read.
                if (this.bean != null && this.bean.getContent() != null) {
                    this.hideControls();
                }
                break;
            }
            case R.id.top_iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the icon and the overlay in line with night: on fades the mask to fully opaque, off
     * fades it to transparent. Call it again after changing night.
     */
    public final void updateNightModeIcon() {
        if (this.night) {
            ((ActivityDownloadComicReadBinding) this.requireBinding()).ivNight.setImageResource(R.mipmap.ic_night_on);
            ViewPropertyAnimator setting = ((ActivityDownloadComicReadBinding) this.requireBinding()).vNightMask.animate();
            setting.alpha(1.0F).start();
        } else {
            ((ActivityDownloadComicReadBinding) this.requireBinding()).ivNight.setImageResource(R.mipmap.ic_night_off);
            ViewPropertyAnimator setting = ((ActivityDownloadComicReadBinding) this.requireBinding()).vNightMask.animate();
            setting.alpha(0.0F).start();
        }

    }

    /**
     * Mode 0 shows the system icon; any other value shows the custom icon.
     */
    public final void updateBrightnessModeIcon() {
        if (this.brightnessMode == 0) {
            ((ActivityDownloadComicReadBinding) this.requireBinding()).ivBrightnessMode.setImageResource(R.mipmap.ic_brightness_system);
        } else {
            ((ActivityDownloadComicReadBinding) this.requireBinding()).ivBrightnessMode.setImageResource(R.mipmap.ic_brightness_custom);
        }

    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights while fading both, then
     * hides the status bar with FLAG_FULLSCREEN. The controlsVisible guard makes repeated calls do
     * nothing.
     */
    public final void hideControls() {
        if (this.controlsVisible) {
            ViewPropertyAnimator animate = ((ActivityDownloadComicReadBinding) this.requireBinding()).topFl.animate();
            animate.translationY(-((float) ((ActivityDownloadComicReadBinding) this.requireBinding()).topFl.getHeight())).alpha(0.0F).start();
            animate = ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLl.animate();
            animate.translationY((float) ((ActivityDownloadComicReadBinding) this.requireBinding()).bottomLl.getHeight()).alpha(0.0F).start();
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.controlsVisible = false;
        }

    }

    /**
     * Maps an adapter position to its page item and syncs the label and seek bar to it. For
     * example, a page at position 3 of a 20-page chapter shows 4/20 and sets max 19 and progress
     * 3. A position outside the item list makes items.get throw, and the scroll listener catches
     * that. A null adapter or list clears currentContent.
     */
    public static final void updateProgressForPosition(DownloadComicReadActivityOEMMCLEWFN20240403 activity,
                                                       int position, boolean smooth) {
        BaseRecyclerViewAdapterBNELKNVKL20240403 adapter = activity.adapter;
        List items;
        ChapterDetails.Content content;
        if (adapter != null && (items = adapter.items) != null) {
            content = (ChapterDetails.Content) items.get(position);
        } else {
            content = null;
        }

        activity.currentContent = content;
        if (content != null) {
            String progressText = String.valueOf(content.getPosition() + 1) + "/" + content.getCount();
            TextView progressView = ((ActivityDownloadComicReadBinding) activity.requireBinding()).tvProgress;
            progressView.setText(progressText);
            SeekBar seekBar = ((ActivityDownloadComicReadBinding) activity.requireBinding()).sbProgress;
            // Max is set before progress, so the new position is not clamped by the previous
            // chapter's smaller max.
            seekBar.setMax(content.getCount() - 1);
            seekBar = ((ActivityDownloadComicReadBinding) activity.requireBinding()).sbProgress;
            seekBar.setProgress(content.getPosition());
            // chapterId follows the chapter of the page at the given position.
            if (!Objects.equals(activity.chapterId, content.getId())) {
                activity.chapterId = content.getId();
            }
        }

    }

    /**
     * Returns the panel to translation 0 and fades it out; does nothing when it is not shown.
     */
    public static final void hideProgressPanel(DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        if (activity.progressPanelShown) {
            ViewPropertyAnimator animate = ((ActivityDownloadComicReadBinding) activity.requireBinding()).llProgress.animate();
            animate.translationY(0.0F).alpha(0.0F).start();
            activity.progressPanelShown = false;
        }

    }

    /**
     * Same reversal for the brightness panel, guarded by its own flag.
     */
    public static final void hideBrightnessPanel(DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        if (activity.brightnessPanelShown) {
            ViewPropertyAnimator animate = ((ActivityDownloadComicReadBinding) activity.requireBinding()).clBrightness.animate();
            animate.translationY(0.0F).alpha(0.0F).start();
            activity.brightnessPanelShown = false;
        }

    }

    /**
     * Delegates to the base class getBinding; callers cast the result to
     * ActivityDownloadComicReadBinding.
     */
    private ViewBinding requireBinding() {
        return getBinding();
    }

    /**
     * Gives typed access to the binding from a static context, such as the seek-bar listener's
     * label update.
     */
    public static final ActivityDownloadComicReadBinding getBinding(DownloadComicReadActivityOEMMCLEWFN20240403 activity) {
        return (ActivityDownloadComicReadBinding) activity.requireBinding();
    }
}
