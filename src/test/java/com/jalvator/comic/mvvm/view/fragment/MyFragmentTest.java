/*
 * Tests the My tab fragment in a plain FragmentActivity. Each test shapes a server guest (score,
 * privacy mode, VIP tier, tourist flag) and publishes it, or sets an update version in the config,
 * before open() adds the fragment. The helpers force a layout of the row list so a row can be
 * reached by adapter position and its subtitle read, and they fetch the next screen started from
 * the application.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.comic.Login;
import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.FragmentMyselfBinding;
import com.jalvator.comic.mvvm.model.bean.Config;
import com.jalvator.comic.mvvm.view.activity.SetUpActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.VipUpdateActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.WelfareActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.widget.dialog.UpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public Server server = new Server();

    FragmentActivity host;

    FragmentMyselfBinding open() {
        // screens of earlier tests would start the next one (the app always has its main screen open)
        ActivityNavigator.activities.clear();
        // open runs after the user is published, since the header is expected to show that user as
        // soon as the fragment is added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragmentBDEEVSDF20240403 fragment = new MyFragmentBDEEVSDF20240403();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getBinding();
    }

    View row(FragmentMyselfBinding binding, int position) {
        // Measuring with a zero, unspecified spec and laying out to 1000 by 1000 makes the list
        // create holders, so the lookup below finds the row and doesn't get null.
        binding.rv.measure(0, 0);
        binding.rv.layout(0, 0, 1000, 1000);
        return binding.rv.findViewHolderForAdapterPosition(position).itemView;
    }

    String subTitle(FragmentMyselfBinding binding, int position) {
        return ((TextView) row(binding, position).findViewById(R.id.tv_sub_title)).getText().toString();
    }

    /**
     * Each call takes the next started activity off the application's shadow, so one call matches
     * one tap.
     */
    Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheUserAndRowsOpenTheirScreens() {
        ComicServer.User user = server.server.guest("my-tab");
        user.score = 30;
        user.privacyMode = 1;
        Login.publish(user);
        FragmentMyselfBinding binding = open();
        assertEquals(user.username, binding.tvNackName.getText().toString());
        assertEquals("ID:" + user.idnumber, binding.tvIdNumber.getText().toString());
        // For a guest that is still a tourist, the sign line stays hidden; the next test shows it
        // once isTourist is 0.
        assertEquals(View.GONE, binding.tvSign.getVisibility());
        // Row 2 opens the settings screen.
        row(binding, 2).performClick();
        assertEquals(SetUpActivityOEMMCLEWFN20240403.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUsersSignOpensTheWelfarePage() {
        ComicServer.User user = server.server.guest("my-sign");
        // isTourist 0 makes the user a logged-in one, which is expected to show the sign line and
        // make it open the welfare page.
        user.isTourist = 0;
        Login.publish(user);
        FragmentMyselfBinding binding = open();
        assertTrue(binding.tvSign.isShown());
        binding.tvSign.performClick();
        assertEquals(WelfareActivityOEMMCLEWFN20240403.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rowsShowTheScoreThePrivacyModeAndTheVipTier() {
        ComicServer.User user = server.server.guest("my-rows");
        user.score = 30;
        user.privacyMode = 1;
        user.isvip = 3;
        Login.publish(user);
        FragmentMyselfBinding binding = open();
        // Row 0 shows the score (30), and row 5 shows privacy mode 1 as 已开启.
        assertEquals("30", subTitle(binding, 0));
        assertEquals("已开启", subTitle(binding, 5));
        // a short VIP is offered the upgrade
        binding.tvMyVip3.performClick();
        Intent intent = started();
        assertEquals(VipUpdateActivityOEMMCLEWFN20240403.class.getName(), intent.getComponent().getClassName());
        // The upgrade intent carries the extra form with the value mineVipUpdate.
        assertEquals("mineVipUpdate", intent.getStringExtra("form"));
    }

    @Test
    public void superVipHidesTheOffer() {
        ComicServer.User user = server.server.guest("my-svip");
        // With isvip 7 the upgrade offer is hidden; with isvip 3, as in the test above, it is
        // shown and clickable.
        user.isvip = 7;
        Login.publish(user);
        assertEquals(View.GONE, open().tvMyVip3.getVisibility());
    }

    @Test
    public void checkForUpdateOffersTheNewerVersion() {
        Login.guest(server);
        Config.Version version = new Config.Version();
        // A version code one above UpdateDialog.VERSION_CODE counts as newer, so row 3's subtitle
        // reads 新版本提醒.
        version.setVersionCode(UpdateDialog.VERSION_CODE + 1);
        UserSession.config.setVersion(version);
        FragmentMyselfBinding binding = open();
        assertEquals("新版本提醒", subTitle(binding, 3));
        row(binding, 3).performClick();
        // DialogFragment.show commits its transaction asynchronously, so the main looper is idled
        // before the dialog is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
        // UserSession.config is shared across tests, so the version is cleared to keep later tests
        // from seeing an update.
        UserSession.config.setVersion(null);
    }
}
