/*
 * Shows a question and its answer, passed as a Parcelable under the "data" extra, and lets the
 * user mark it useful or not useful. A click on either option stores the choice in selectedOption
 * (1 for useful, 0 for not useful) and sends it with the question id through the lazily created
 * QuestionViewModelImpl. It then restyles both options via updateChoiceView and disables the
 * clicked option for a second. The view model is wired back to this activity as its QuestionView,
 * and onSubmitResult shows a thank-you toast when the reply code is 200. inflateBinding builds the
 * binding that every other method reaches through getBinding().
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.jalvator.comic.R;
import com.jalvator.comic.databinding.ActivityQuestionBinding;
import com.jalvator.comic.mvvm.model.bean.Question;
import com.jalvator.comic.mvvm.model.bean.QuestionType;
import com.jalvator.comic.mvvm.view.widget.ImmersiveLayout;
import com.jalvator.comic.mvvm.viewmode.QuestionViewModelImpl;
import com.melvitix.tools.base.BaseActivityOEMMCLEWFN20240403;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlin.LazyKt;
import lib.mvvm.core.app.base.context.AppContextHolder;
import lib.mvvm.core.app.question.QuestionView;
import lib.mvvm.core.app.question.QuestionViewModel;
import app.core.ui.util.ActivityNavigator;
import lib.tools.base.utils.EnableViewRunnable;
import com.tools.common.utils.ToastUtils;

/**
 * 问答详细页
 */
public final class QuestionActivityOEMMCLEWFN20240403 extends BaseActivityOEMMCLEWFN20240403 implements QuestionView {
    /**
     * Set only in initView from the intent. While it is null, both option clicks return before
     * anything is submitted or restyled.
     */
    public Question currentQuestion;
    /**
     * Created on the first getValue() call, which happens on the first option click rather than
     * when the activity starts.
     */
    public final Lazy viewModel = LazyKt.lazy(new Function0<QuestionViewModelImpl>() {
        @Override
        public QuestionViewModelImpl invoke() {
            QuestionActivityOEMMCLEWFN20240403 owner = QuestionActivityOEMMCLEWFN20240403.this;
            // A ViewModelProvider scoped to this activity returns the instance already stored for
            // this owner if there is one. So when the activity is recreated, the same view model
            // is rebound to the new activity by the assignments below.
            ViewModel model = new ViewModelProvider(owner).get(QuestionViewModelImpl.class);
            BaseViewModelNBEYIUBKJJFD20240403 baseViewModel = (BaseViewModelNBEYIUBKJJFD20240403) model;
            // 绑定上下文、视图和生命周期，并创建数据仓库
            baseViewModel.contextRef = new WeakReference<>(owner.getBaseContext());
            baseViewModel.view = owner;
            baseViewModel.lifecycleOwner = owner;
            // createRepository is called last, after the context, view and lifecycle owner are
            // assigned, so any of them it reads are already set.
            baseViewModel.model = baseViewModel.createRepository();
            return (QuestionViewModelImpl) baseViewModel;
        }
    });

    public QuestionActivityOEMMCLEWFN20240403() {
        // -1 matches neither case in updateChoiceView, so both options keep their layout styling
        // until the user picks one.
        this.selectedOption = -1;
    }

    public int selectedOption;

    @Override
    public void onClick(View view) {
        Integer num;
        // A null view yields a null id and falls through every branch without effect.
        if (view != null) {
            num = Integer.valueOf(view.getId());

        } else {
            num = null;
        }

        if (num != null && num.intValue() == R.id.iv_back) {
            finish(); // 结束当前Activity
            return;
        }

        if (num != null && num.intValue() == R.id.v_useful) {
            // 获取当前显示的问题
            Question question = this.currentQuestion;
            if (question == null) {
                return;
            }

            // The choice is recorded before submitAnswer and updateChoiceView, because
            // updateChoiceView styles the views purely from selectedOption. The answer then goes
            // out with the question id and the value 1.
            selectedOption = 1; // 选中“有用”选项
            ((QuestionViewModel) viewModel.getValue()).submitAnswer(question.getId(), 1);
            updateChoiceView(); // 更新显示的选项视图

            // 获取“有用”按钮
            View btnUseful = ((ActivityQuestionBinding) getBinding()).vUseful;

            // 先禁用按钮，1 秒后执行延迟任务
            btnUseful.postDelayed(new EnableViewRunnable(btnUseful), 1000L);
            // The disabled state blocks repeated taps, and thus duplicate submissions, until the
            // runnable posted above runs on this view 1000 ms later. Posting first does no harm,
            // because the runnable only runs from the view's message queue after the delay.
            btnUseful.setEnabled(false);
        } else if (num != null && num.intValue() == R.id.v_useless) {
            // 获取当前显示的问题
            Question question = this.currentQuestion;
            if (question == null) {
                return;
            }
            // Mirrors the useful branch with value 0. The choice is stored, submitted with the
            // question id and drawn, and the not-useful option is disabled for the same 1000 ms.
            selectedOption = 0;
            ((QuestionViewModel) viewModel.getValue()).submitAnswer(question.getId(), 0);
            updateChoiceView();

            // 获取“没用”按钮
            View vUseless = ((ActivityQuestionBinding) getBinding()).vUseless;

            // 先禁用按钮，1 秒后执行延迟任务
            vUseless.postDelayed(new EnableViewRunnable(vUseless), 1000L);
            vUseless.setEnabled(false);
        }
    }

    /**
     * Only the back button and the two option views get this activity as click listener, and
     * onClick dispatches on their ids.
     */
    @Override
    public void initData() {


        ((ActivityQuestionBinding) getBinding()).ivBack.setOnClickListener(this);

        ((ActivityQuestionBinding) getBinding()).vUseful.setOnClickListener(this);

        ((ActivityQuestionBinding) getBinding()).vUseless.setOnClickListener(this);


    }

    @Override
    public void initView() {
        // Retrieve the data passed through Intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Question question = null;

        if (bundle != null) {
            // getParcelable returns null when the key is absent. That leaves currentQuestion null
            // and the text views showing their layout text.
            question = (Question) bundle.getParcelable("data");
        }

        if (question != null) {
            // Store the currentQuestion
            this.currentQuestion = question;

            // Set the question text to a TextView
            TextView tvQuestion = ((ActivityQuestionBinding) getBinding()).tvQuestion;
            tvQuestion.setText(question.getQuestion());

            // Set the answer text to a TextView
            TextView tvAnswer = ((ActivityQuestionBinding) getBinding()).tvAnswer;
            tvAnswer.setText(question.getAnswer());
        }
    }


    // Method to update the choice view based on the selected option
    public final void updateChoiceView() {
        // Restyles both options from selectedOption alone, so calling it again gives the same
        // result. tv and ivUseful belong to the useful option, and tv1 and ivUseless to the
        // not-useful one. Any value other than 0 or 1 changes nothing.
        switch (this.selectedOption) {
            case 0:
                // 处理选项0（没用）的选择
                // Highlight the "useless" text
                TextView tv2 = ((ActivityQuestionBinding) getBinding()).tv1;
                // Colours are resolved through the weakly held application context, and a cleared
                // reference gives colour 0 instead of the resource colour.
                WeakReference<Context> reference = AppContextHolder.context;
                Context context = reference.get();
                tv2.setTextColor(context != null ? ContextCompat.getColor(context, R.color.question_option_selected) : 0);
                // Set the selected background for the "useless" button
                ((ActivityQuestionBinding) getBinding()).vUseless.setBackgroundResource(R.drawable.bg_question_option_selected);
                // Set the bold font style for the "useless" text
                TextView tv21 = ((ActivityQuestionBinding) getBinding()).tv1;
                tv21.setTypeface(Typeface.DEFAULT_BOLD);
                // Set the image for the "useless" icon
                ((ActivityQuestionBinding) getBinding()).ivUseless.setImageResource(R.mipmap.ic_useless_on);

                // Reset the text color of the "useful" text
                TextView tv1 = ((ActivityQuestionBinding) getBinding()).tv;
                WeakReference<Context> reference1 = AppContextHolder.context;
                Context context1 = reference1.get();
                tv1.setTextColor(context1 != null ? ContextCompat.getColor(context1, R.color.text_gray_disabled) : 0);
                // Reset the background of the "useful" button
                ((ActivityQuestionBinding) getBinding()).vUseful.setBackgroundResource(R.drawable.bg_question_option_normal);
                // Set the default font style for the "useful" text
                TextView tv = ((ActivityQuestionBinding) getBinding()).tv;
                tv.setTypeface(Typeface.DEFAULT);
                // Set the image for the "useful" icon
                ((ActivityQuestionBinding) getBinding()).ivUseful.setImageResource(R.mipmap.ic_useful_off);
                break;
            case 1:
                // 处理选项1（有用）的选择
                // Highlight the "useful" text
                TextView tv1_1 = ((ActivityQuestionBinding) getBinding()).tv;
                WeakReference<Context> reference1_1 = AppContextHolder.context;
                Context context1_1 = reference1_1.get();
                // Same lookup as in case 0. A cleared application context leaves the selected
                // colour as 0 here as well.
                tv1_1.setTextColor(context1_1 != null ? ContextCompat.getColor(context1_1, R.color.question_option_selected) : 0);
                // Set the selected background for the "useful" button
                ((ActivityQuestionBinding) getBinding()).vUseful.setBackgroundResource(R.drawable.bg_question_option_selected);
                // Set the bold font style for the "useful" text
                TextView tv11 = ((ActivityQuestionBinding) getBinding()).tv;
                tv11.setTypeface(Typeface.DEFAULT_BOLD);
                // Set the image for the "useful" icon
                ((ActivityQuestionBinding) getBinding()).ivUseful.setImageResource(R.mipmap.ic_useful_on);

                // Reset the text color of the "useless" text
                TextView tv2_1 = ((ActivityQuestionBinding) getBinding()).tv1;

                WeakReference<Context> reference2_1 = AppContextHolder.context;
                Context context2_1 = reference2_1.get();
                tv2_1.setTextColor(context2_1 != null ? ContextCompat.getColor(context2_1, R.color.text_gray_disabled) : 0);
                // Reset the background of the "useless" button
                ((ActivityQuestionBinding) getBinding()).vUseless.setBackgroundResource(R.drawable.bg_question_option_normal);
                // Set the default font style for the "useless" text
                TextView tv21_1 = ((ActivityQuestionBinding) getBinding()).tv1;
                tv21_1.setTypeface(Typeface.DEFAULT);
                // Set the image for the "useless" icon
                ((ActivityQuestionBinding) getBinding()).ivUseless.setImageResource(R.mipmap.ic_useless_off);
                break;
        }

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onSubmitResult(Bean<Object> bean) {
        // Only a 200 code produces feedback, and any other code returns silently.
        if (bean.getCode() == 200) {
            if (StringsKt.isBlank("提交成功，感谢您的反馈")) {
                return;
            }
            // The toast is created on whatever activity ActivityNavigator reports as current, and
            // nothing is shown when there is none.
            FragmentActivity activity = ActivityNavigator.currentActivity();
            if (activity != null) {
                if ("提交成功，感谢您的反馈".equals(""))
                    return;
                // ToastUtils.toast is a shared static Toast that is created once and then reused.
                // Its duration and text are therefore set again before every show, replacing
                // whatever message it last displayed.
                if (ToastUtils.toast == null) {
                    ToastUtils.toast = Toast.makeText(activity, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT);
                }
                Toast toast = ToastUtils.toast;
                if (toast != null) {
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                Toast toast2 = ToastUtils.toast;
                if (toast2 != null) {
                    toast2.setText("提交成功，感谢您的反馈");
                }
                Toast toast3 = ToastUtils.toast;
                if (toast3 != null) {
                    toast3.show();
                }
            }
        }
    }

    @Override
    public void onTypesLoaded(Bean<List<QuestionType>> bean) {

    }

    @Override
    public void onPageSelected(int i) {
    }


    @Override
    public ViewBinding inflateBinding() {
        // Inflated without a parent. The root is cast to ConstraintLayout and passed first,
        // followed by the eleven looked-up views in constructor order.
        View root = getLayoutInflater().inflate(R.layout.activity_question, null, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) root.findViewById(R.id.edit_item);
        ImmersiveLayout immersiveLayout = (ImmersiveLayout) root.findViewById(R.id.fl);
        ImageView ivUseful = (ImageView) root.findViewById(R.id.iv_useful);
        ImageView ivUseless = (ImageView) root.findViewById(R.id.iv_useless);
        ImageView ivBack = (ImageView) root.findViewById(R.id.iv_back);
        TextView tv = (TextView) root.findViewById(R.id.tv);
        TextView tv1 = (TextView) root.findViewById(R.id.tv1);
        TextView tvAnswer = (TextView) root.findViewById(R.id.tv_answer);
        TextView tvQuestion = (TextView) root.findViewById(R.id.tv_question);
        View vUseful = root.findViewById(R.id.v_useful);
        View vUseless = root.findViewById(R.id.v_useless);
        // 找到第一个缺失的视图并报错
        int missingId;
        // Checks follow the lookup order and catch only the first missing view. It is reported by
        // resource name in the exception below, so a binding with null fields is never built.
        if (constraintLayout == null) {
            missingId = R.id.edit_item;
        } else if (immersiveLayout == null) {
            missingId = R.id.fl;
        } else if (ivUseful == null) {
            missingId = R.id.iv_useful;
        } else if (ivUseless == null) {
            missingId = R.id.iv_useless;
        } else if (ivBack == null) {
            missingId = R.id.iv_back;
        } else if (tv == null) {
            missingId = R.id.tv;
        } else if (tv1 == null) {
            missingId = R.id.tv1;
        } else if (tvAnswer == null) {
            missingId = R.id.tv_answer;
        } else if (tvQuestion == null) {
            missingId = R.id.tv_question;
        } else if (vUseful == null) {
            missingId = R.id.v_useful;
        } else if (vUseless == null) {
            missingId = R.id.v_useless;
        } else {
            return new ActivityQuestionBinding((ConstraintLayout) root,
                    constraintLayout, immersiveLayout, ivUseful, ivUseless, ivBack, tv, tv1, tvAnswer,
                    tvQuestion, vUseful, vUseless);
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
