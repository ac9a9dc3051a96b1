/*
 * Drives the SMS-code login screen against the test server, which keeps the last code it sent in
 * lastSms. The screen is opened with the number in a "mobile" extra. Each test starts as a fresh
 * "device" guest with no last send time and no saved mobile. A correct code logs in and saves the
 * number in the "userInfo" preferences. A wrong code shows the server's error toast, and a reopen
 * inside the resend window sends nothing new yet still accepts the first code. A cancelled
 * account's number leads to the change-mobile hint screen.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;

import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivityChangeMobileHintBinding;
import com.jalvator.comic.databinding.ActivityLoginSmsVerifyBinding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.common.session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: logging in with an SMS code, as the login page hands a number to this screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsVerifyActivityTest {
    @Rule
    public Server server = new Server();

    @Before
    public void guest() {
        // A last send time of 0 lets the screen send a code as soon as it opens. A time left from
        // an earlier test would leave it counting down instead.
        UserSession.INSTANCE.setLastSendTime(0);
        UserSession.INSTANCE.setSavedMobile(null);
        UserSession.INSTANCE.setToken(server.server.guest("device").access_token);
    }

    private LoginSmsVerifyActivityOEMMCLEWFN20240403 open(String mobile) {
        // The screen reads the number to verify from the "mobile" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmsVerifyActivityOEMMCLEWFN20240403.class).putExtra("mobile", mobile);
        return Robolectric.buildActivity(LoginSmsVerifyActivityOEMMCLEWFN20240403.class, intent).setup().get();
    }

    /**
     * Types the code into the single field and taps login; the result arrives later, so callers
     * wait for it.
     */
    private void enter(LoginSmsVerifyActivityOEMMCLEWFN20240403 activity, String code) {
        ActivityLoginSmsVerifyBinding binding = activity.getBinding();
        binding.et.setText(code);
        binding.tvLogin.performClick();
    }

    @Test
    public void theCodeFromTheServerLogsInAndClosesTheScreen() {
        LoginSmsVerifyActivityOEMMCLEWFN20240403 activity = open("13800001234");
        Server.await(() -> server.server.lastSms != null);
        enter(activity, server.server.lastSms);
        Server.await(activity::isFinishing);
        assertEquals("13800001234", UserSession.userInfo.getMobile());
        assertTrue(activity.getSharedPreferences("userInfo", 0).getString("userInfo", "").contains("13800001234"));
    }

    @Test
    public void aWrongCodeGivesTheServersMessageAndACodeIsNotResentWithin60Seconds() {
        LoginSmsVerifyActivityOEMMCLEWFN20240403 activity = open("13800005678");
        Server.await(() -> server.server.lastSms != null);
        String code = server.server.lastSms;
        // Picks a code that surely differs from the real one: "1111" if the server sent "0000",
        // otherwise "0000".
        enter(activity, code.equals("0000") ? "1111" : "0000");
        Server.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Clearing lastSms lets the assertNull below show that the reopened screen sent no new
        // code.
        server.server.lastSms = null;
        LoginSmsVerifyActivityOEMMCLEWFN20240403 again = open("13800005678");
        // A resend label ending in "s" is the running countdown, so the earlier send is still
        // inside its window.
        Server.await(() -> again.getBinding().tvResend.getText().toString().endsWith("s"));
        assertNull(server.server.lastSms);
        // The code sent to the first screen is still valid and logs in from the second.
        enter(again, code);
        Server.await(again::isFinishing);
    }

    @Test
    public void aCancelledAccountsNumberOpensTheHintThatFreesIt() {
        server.server.guest("other");
        LoginSmsVerifyActivityOEMMCLEWFN20240403 activity = open("13900009999");
        Server.await(() -> server.server.lastSms != null);
        enter(activity, server.server.lastSms);
        Server.await(activity::isFinishing);
        // The session returns to the "device" guest before the server cancels the account that now
        // holds this number.
        UserSession.INSTANCE.setToken(server.server.guest("device").access_token);
        server.server.cancel("13900009999");

        // Both resets are needed for the second screen to send a fresh code and for the wait below
        // to see it.
        UserSession.INSTANCE.setLastSendTime(0);
        server.server.lastSms = null;
        LoginSmsVerifyActivityOEMMCLEWFN20240403 refused = open("13900009999");
        Server.await(() -> server.server.lastSms != null);
        enter(refused, server.server.lastSms);
        // Logging in with the cancelled account's number starts the hint screen instead of
        // finishing. The started intent is taken, and the hint activity is built from it by hand.
        Intent hint = Server.awaitStarted();
        assertEquals(ChangeMobileHintActivityOEMMCLEWFN20240403.class.getName(), hint.getComponent().getClassName());
        ChangeMobileHintActivityOEMMCLEWFN20240403 hintScreen = Robolectric.buildActivity(ChangeMobileHintActivityOEMMCLEWFN20240403.class, hint).setup().get();
        ActivityChangeMobileHintBinding binding = hintScreen.getBinding();
        Server.await(() -> binding.tvInfo.getText().toString().contains("13900009999"));
        // Tapping the change control closes only the hint; the SMS screen is checked to stay open.
        binding.tvChange.performClick();
        Server.await(hintScreen::isFinishing);
        assertFalse(refused.isFinishing());
    }
}
