/*
 * Drives the profile edit screen under Robolectric against the test server rule. A guest is logged
 * in, the screen is opened, and the name, sign and sex are changed through its views before the
 * save control is tapped. The test then waits on the server's copy of the user and on the toast,
 * and checks the screen stays open.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.view.View;

import com.jalvator.comic.Login;
import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivitySetUpEditBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SetUpEditActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void editedNameSignAndSexAreSaved() {
        // Login.guest runs before the activity is built, because the nickname field is expected to
        // show this user's name as soon as setup ends.
        ComicServer.User user = Login.guest(server);
        SetUpEditActivityOEMMCLEWFN20240403 activity =
                Robolectric.buildActivity(SetUpEditActivityOEMMCLEWFN20240403.class).setup().get();
        ActivitySetUpEditBinding binding = activity.getBinding();
        assertEquals(user.username, binding.etNickName.getText().toString());
        assertEquals(View.GONE, binding.include.tvRight.getVisibility());
        // The typed name contains a space, and the wait below expects the stored name without it,
        // so the save path is expected to drop spaces.
        binding.etNickName.setText("小 明");
        binding.etSign.setText("爱看漫画");
        binding.tvSex.performClick();
        // The sex picker is a dialog, taken here as the latest one ShadowDialog saw; picking its
        // female option sets the label to 女, and the server is expected to store sex 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        assertEquals("女", binding.tvSex.getText().toString());
        binding.include.tvRight.performClick();
        Server.await(() -> "小明".equals(user.username));
        assertEquals("爱看漫画", user.sign);
        assertEquals(2, user.sex);
        Server.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
