/*
 * Tests the welfare screen against the test server: daily sign-in, finishing a video task, not
 * finishing the all-tasks task again, and hiding ad tasks when the config has ads off. Each test
 * logs a guest in before open() builds the activity. It then waits on the server's user record or
 * on the task adapter's items, which the status helper searches by task id.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.Login;
import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.Config;
import com.jalvator.comic.mvvm.model.bean.Task;
import com.jalvator.comic.mvvm.view.adapter.TaskAdapterBNELKNVKL20240403;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.common.session.UserSession;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {
    @Rule
    public Server server = new Server();

    /**
     * Runs the full setup lifecycle; callers log in first because the screen loads the sign-in
     * state and tasks at start.
     */
    WelfareActivityOEMMCLEWFN20240403 open() {
        return Robolectric.buildActivity(WelfareActivityOEMMCLEWFN20240403.class).setup().get();
    }

    @Test
    public void signInAfterTheRewardVideoOnceADay() {
        ComicServer.User user = Login.guest(server);
        WelfareActivityOEMMCLEWFN20240403 activity = open();
        android.widget.TextView signIn = activity.findViewById(R.id.tv_signIn);
        // The button only reads 立即签到 once the server has answered, so the test waits for that text
        // before clicking.
        Server.await(() -> "立即签到".equals(signIn.getText().toString()));
        signIn.performClick();
        Server.await(() -> "今日已签到".equals(signIn.getText().toString()));
        // A first sign-in gives 10 coins and sets todaySign to 1.
        assertEquals(10, user.score);
        assertEquals(1, user.todaySign);
        // the next day's coins: the second of the list
        assertEquals("明日签到可领20金币", ((android.widget.TextView) activity.findViewById(R.id.tv_sign_in_tips)).getText().toString());
        // Toasts are reset so that the second click on the same day can be shown to raise none:
        // null means no toast since the reset.
        ShadowToast.reset();
        signIn.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void videoTaskIsFinishedAndItsCoinsTaken() {
        ComicServer.User user = Login.guest(server);
        RecyclerView normal = open().findViewById(R.id.rv_normal);
        Server.await(() -> normal.getAdapter().getItemCount() > 0);
        TaskAdapterBNELKNVKL20240403 adapter = (TaskAdapterBNELKNVKL20240403) normal.getAdapter();
        int position = 0;
        // Finds the adapter position of task 5; if the task is absent, the loop runs off the
        // list's end and fails with an IndexOutOfBoundsException.
        while (!"5".equals(adapter.items.get(position).getTask_id())) {
            position++;
        }
        assertEquals(0, status(adapter, "5"));
        // every task is laid out, those below the screen's end too
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adapter.getItemCount(), normal.getChildCount());
        normal.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Finishing the video task is expected to bring the score to 50 and move task 5's status
        // from 0 to 2.
        Server.await(() -> user.score == 50);
        Server.await(() -> status(adapter, "5") == 2);
    }

    @Test
    public void withEveryTaskDoneTheAllTasksOneIsNotFinishedAgain() {
        ComicServer.User user = Login.guest(server);
        // Tasks.allDone marks every task of this user done on the server and returns a counter of
        // finish requests that arrive later.
        java.util.concurrent.atomic.AtomicInteger finishes = comic.server.Tasks.allDone(server.server, user);
        RecyclerView normal = open().findViewById(R.id.rv_normal);
        Server.await(() -> normal.getAdapter().getItemCount() > 0);
        // Rather than a condition, the wait lasts a full second, so a late finish request has time
        // to arrive and bump the counter.
        long end = System.currentTimeMillis() + 1000;
        Server.await(() -> System.currentTimeMillis() > end);
        assertEquals(0, finishes.get());
    }

    /**
     * Returns the complete status of the first item with the given id, or -1 when none matches; id
     * must not be null.
     */
    static int status(TaskAdapterBNELKNVKL20240403 adapter, String id) {
        for (Task.Item item : adapter.items) {
            if (id.equals(item.getTask_id())) {
                return item.getComplete_status();
            }
        }
        return -1;
    }

    @Test
    public void adTasksAreListedOnlyWhenTheirAdsAreOn() {
        Login.guest(server);
        Config config = new Config();
        // A new Config with default values is installed before the screen opens; with it, tasks 1
        // and 4 are expected to be left out.
        UserSession.config = config;
        RecyclerView normal = open().findViewById(R.id.rv_normal);
        Server.await(() -> normal.getAdapter().getItemCount() > 0);
        TaskAdapterBNELKNVKL20240403 adapter = (TaskAdapterBNELKNVKL20240403) normal.getAdapter();
        for (Task.Item item : adapter.items) {
            assertFalse(item.getTask_id().equals("1") || item.getTask_id().equals("4"));
        }
        // The task list is also saved as JSON under taskList in shared preferences; the saved copy
        // lacks task 4 and holds task 5, so filtering happens before the list is saved.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("taskList", Context.MODE_PRIVATE)
                .getString("taskList", "");
        assertFalse(saved.contains("\"task_id\":\"4\""));
        assertTrue(saved.contains("\"task_id\":\"5\""));
    }
}
