/*
 * Drives the feedback screen under Robolectric against the test server rule. An empty submission
 * must be refused with the server's "缺少参数 content" toast and leave the screen open, while one with
 * text must close it.
 */
package com.jalvator.comic.mvvm.view.activity;

import com.jalvator.comic.Login;
import com.jalvator.comic.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        Login.guest(server);
        FeedbackActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(FeedbackActivityOEMMCLEWFN20240403.class).setup().get();
        // The first tap sends with the content field still empty.
        activity.getBinding().tvSubmit.performClick();
        Server.await(() -> "缺少参数 content".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // With content filled in, the same tap must succeed, which the test sees as the activity
        // finishing.
        activity.getBinding().etContent.setText("希望多更新");
        activity.getBinding().tvSubmit.performClick();
        Server.await(activity::isFinishing);
    }
}
