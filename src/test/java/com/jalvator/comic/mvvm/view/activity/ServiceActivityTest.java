/*
 * Drives the customer service screens against the test server as a fresh guest. The FAQ list shows
 * three collapsed categories; a tapped category expands to two questions, and a question starts
 * the question page with its Question parcelable. Replacing the categories with a shorter list
 * while the third is open must still let the first open. Votes on an answer reach the server, with
 * the second vote replacing the first. A chat message is stored, so a reopened chat shows it
 * again.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivityQuestionBinding;
import com.jalvator.comic.databinding.ActivityServiceChatBinding;
import com.jalvator.comic.mvvm.model.bean.Question;
import com.jalvator.comic.mvvm.viewmode.QuestionViewModelImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.base.common.session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    @Rule
    public Server server = new Server();

    @Before
    public void signIn() {
        UserSession.INSTANCE.setToken(server.server.guest("device-s").access_token);
    }

    @Test
    public void faqCategoryOpensToItsQuestionsAndAQuestionToItsAnswer() {
        ServiceActivityOEMMCLEWFN20240403 activity = server.open(ServiceActivityOEMMCLEWFN20240403.class, null);
        RecyclerView categories = activity.getBinding().rvQuestion;
        Server.await(() -> categories.getChildCount() == 3);
        View first = categories.getChildAt(0);
        RecyclerView questions = first.findViewById(R.id.rv);
        assertEquals(View.GONE, questions.getVisibility());
        first.findViewById(R.id.title).performClick();
        // Runs a second of main-looper time so the expand finishes before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Looks the row up again by adapter position, since the expand can rebind it to another
        // view.
        RecyclerView opened = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, opened.getVisibility());
        assertEquals(2, opened.getChildCount());
        opened.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Question question = next.getParcelableExtra("data");
        // The second question of the first category has id 2.
        assertEquals(Integer.valueOf(2), question.getId());
        // with the third type open, a shorter list of types comes in; its first one still opens
        categories.getChildAt(2).findViewById(R.id.title).performClick();
        activity.getQuestionAdapter().setItems(new java.util.ArrayList<>(activity.getQuestionAdapter().items.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        categories.getChildAt(0).findViewById(R.id.title).performClick();
        // Tapping the first category must still select it, leaving selectedPosition at 0.
        assertEquals(0, activity.getQuestionAdapter().selectedPosition);

        // the question page: a vote goes to the server, a second one replaces it
        QuestionActivityOEMMCLEWFN20240403 page = server.open(QuestionActivityOEMMCLEWFN20240403.class, next);
        ActivityQuestionBinding binding = (ActivityQuestionBinding) page.getBinding();
        assertEquals(question.getAnswer(), binding.tvAnswer.getText().toString());
        QuestionViewModelImpl vm = (QuestionViewModelImpl) page.viewModel.getValue();
        binding.vUseful.performClick();
        // The useful button disables itself at once, before the server answers.
        assertFalse(binding.vUseful.isEnabled());
        Server.await(() -> vm.getSubmitResult().getValue() != null);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        binding.vUseless.performClick();
        // After the useless vote the server reports useless 1.0 and useful 0.0. The values are
        // compared as doubles because that is how the returned map holds them.
        Server.await(() -> ((Map<?, ?>) vm.getSubmitResult().getValue().getData()).get("useless").equals(1.0));
        assertEquals(0.0, ((Map<?, ?>) vm.getSubmitResult().getValue().getData()).get("useful"));
    }

    @Test
    public void aMessageToTheServiceIsSentAndListed() {
        ActivityServiceChatBinding binding = server.open(ServiceChatActivityOEMMCLEWFN20240403.class, null).getBinding();
        binding.et.setText("订单未到账");
        binding.tvSend.performClick();
        Server.await(() -> "我：订单未到账".equals(binding.tvMessages.getText().toString()));
        // the server keeps it: the chat opens with it again
        TextView messages = server.open(ServiceChatActivityOEMMCLEWFN20240403.class, null).getBinding().tvMessages;
        Server.await(() -> "我：订单未到账".equals(messages.getText().toString()));
    }
}
