/*
 * Robolectric tests for when UpdateDialog is shown and what its update button does. Tests put a
 * version into the static UserSession.config before showing the dialog, and tearDown sets it back
 * to null so it does not reach later tests. A dialog counts as shown when the activity's fragment
 * manager finds a fragment tagged UpdateDialog after the main looper is idled. One test instead
 * raises the version in the server's settings and waits for the main activity to show the dialog
 * by itself.
 */
package com.jalvator.comic.mvvm.view.widget.dialog;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.Config;
import com.jalvator.comic.mvvm.view.activity.MainActivityOEMMCLEWFN20240403;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.session.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    @Rule
    public Server server = new Server();

    @After
    public void tearDown() {
        UserSession.config.setVersion(null);
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        Config.Version version = new Config.Version();
        version.setVersionCode(176);
        version.setVersionName("2.7.6");
        version.setUrl("http://127.0.0.1:8077/app.apk");
        UserSession.config.setVersion(version);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UpdateDialog().showDialog(activity.getSupportFragmentManager());
        // Idling runs the fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        // The update button must start an ACTION_VIEW intent whose data is the version's download
        // URL.
        dialog.requireView().findViewById(R.id.tv_update).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(version.getUrl(), intent.getDataString());
    }

    @Test
    public void noDialogWithoutANewerVersion() {
        // The first showDialog runs with whatever version config holds before one is set. The
        // second runs with a code equal to VERSION_CODE, which is not newer. After idling, neither
        // call has added a dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UpdateDialog().showDialog(activity.getSupportFragmentManager());
        Config.Version version = new Config.Version();
        version.setVersionCode(UpdateDialog.VERSION_CODE);
        UserSession.config.setVersion(version);
        new UpdateDialog().showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
    }

    @Test
    public void aNewerVersionInTheSettingsIsOfferedAtStart() {
        // Sets config.version.versionCode in the server's settings to one above VERSION_CODE, so
        // the main activity is offered a newer version at start.
        server.server.settings.getAsJsonObject("config").getAsJsonObject("version").addProperty("versionCode", UpdateDialog.VERSION_CODE + 1);
        FragmentActivity main = Robolectric.buildActivity(MainActivityOEMMCLEWFN20240403.class).setup().get();
        Server.await(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
    }
}
