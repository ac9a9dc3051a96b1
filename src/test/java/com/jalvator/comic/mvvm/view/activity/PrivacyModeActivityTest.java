/*
 * Checks that a four-digit code turns privacy mode on and the same code turns it off, reading the
 * result from the server user's privacyMode. The on screen keeps next disabled with three digits.
 * The off screen shows "密码错误" for a wrong code and leaves privacyMode at 1 until the right code is
 * given.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.widget.EditText;

import com.jalvator.comic.Login;
import com.jalvator.comic.Server;
import com.melvitix.tools.widget.VerifyCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.common.session.UserSession;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyModeActivityTest {
    @Rule
    public Server server = new Server();

    /**
     * Types into a VerifyCodeView by setting the text of its first child, cast to EditText.
     */
    static void type(VerifyCodeView view, String code) {
        ((EditText) view.getChildAt(0)).setText(code);
    }

    @Test
    public void codeTurnsThePrivacyModeOnAndTheSameCodeTurnsItOff() {
        ComicServer.User user = Login.guest(server);
        PrivacyModeActivityOEMMCLEWFN20240403 mode = Robolectric.buildActivity(PrivacyModeActivityOEMMCLEWFN20240403.class).setup().get();
        type(mode.getBinding().et, "123");
        // Three digits are too few, so next stays disabled.
        assertFalse(mode.getBinding().tvNext.isEnabled());
        type(mode.getBinding().et, "1234");
        mode.getBinding().tvNext.performClick();
        Server.await(mode::isFinishing);
        assertEquals(1, user.privacyMode);

        // Sets the session's privacy flag to match the server before the close screen opens.
        UserSession.userInfo.setPrivacyMode(1);
        PrivacyCloseActivityOEMMCLEWFN20240403 close = Robolectric.buildActivity(PrivacyCloseActivityOEMMCLEWFN20240403.class).setup().get();
        type(close.getBinding().et, "4321");
        // Four digits enable next even though the code is wrong, so the wrong code reaches
        // submission.
        assertTrue(close.getBinding().tvNext.isEnabled());
        close.getBinding().tvNext.performClick();
        Server.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.privacyMode);
        type(close.getBinding().et, "1234");
        close.getBinding().tvNext.performClick();
        Server.await(close::isFinishing);
        assertEquals(0, user.privacyMode);
    }
}
