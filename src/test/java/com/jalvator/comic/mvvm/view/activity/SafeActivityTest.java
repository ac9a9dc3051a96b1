/*
 * Walks the account safety screen through binding a mobile number, setting a password and
 * cancelling the account, checking each step against the test server's user. A wrong SMS code is
 * refused until one is planted in the server's smsCodes. After the password is set, tapping it
 * again shows the change-password step. Cancelling finishes the screen and posts an event with
 * code 402, which this class's subscriber records.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.View;

import com.jalvator.comic.Login;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivitySafeBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.tools.base.event.Event;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {
    @Rule
    public Server server = new Server();
    /**
     * Code of the last event received while registered; null until one arrives.
     */
    Integer event;

    @Subscribe
    public void onEvent(Event<Object> e) {
        event = e.code;
    }

    @After
    public void tearDown() {
        // Runs after each test. The test registers only just before cancelling, so earlier events
        // do not overwrite the code checked at the end.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void bindMobileThenSetPasswordThenCancel() {
        ComicServer.User user = Login.guest(server);
        SafeActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(SafeActivityOEMMCLEWFN20240403.class).setup().get();
        ActivitySafeBinding binding = activity.getBinding();
        Server.await(() -> binding.tvMobile.getText().toString().equals("手机号：未绑定"));

        binding.tvMobile.performClick();
        binding.etFirst.setText("13800000000");
        binding.etSecond.setText("9999");
        binding.tvSubmit.performClick();
        Server.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.mobile);
        // Plants code "1234" for the number, valid until 60000 ms from now, so the next submit
        // passes.
        server.server.smsCodes.put("13800000000", Map.entry("1234", System.currentTimeMillis() + 60_000));
        binding.etSecond.setText("1234");
        binding.tvSubmit.performClick();
        Server.await(() -> binding.tvMobile.getText().toString().equals("手机号：13800000000"));
        // Once binding succeeds, the step panel is hidden again.
        assertEquals(View.GONE, binding.llStep.getVisibility());

        binding.tvPassword.performClick();
        // The password step uses only the first field; the second is hidden.
        assertEquals(View.GONE, binding.etSecond.getVisibility());
        binding.etFirst.setText("secret1");
        binding.tvSubmit.performClick();
        Server.await(() -> binding.tvPassword.getText().toString().startsWith("登录密码：已设置"));
        binding.tvPassword.performClick();
        assertEquals("修改密码", binding.tvStep.getText().toString());

        EventBus.getDefault().register(this);
        binding.tvCancel.performClick();
        binding.etFirst.setText("不用了");
        binding.tvSubmit.performClick();
        Server.await(activity::isFinishing);
        assertEquals(Integer.valueOf(402), event);
    }
}
