/*
 * Tests the settings screen and the about page against the test server. Logout must give the
 * server user a new token, clear the session user and its live data, and post event 107. The
 * auto-buy switch must save 1 to both session and server. Without a user, the screen shows login
 * in place of the switch and hides logout. Clearing the cache empties the history table and the
 * search history and posts event 113. The about page opens the user agreement in the web view,
 * whose "android" JavaScript interface is present for that URL but not for another site.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.jalvator.comic.Login;
import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.ActivitySetUpBinding;
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistory;
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistoryDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.common.session.UserSession;
import app.tools.base.event.Event;
import comic.server.ComicServer;
import shared.comic.module.data.db.DatabaseHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {
    @Rule
    public Server server = new Server();
    /**
     * Event codes received while this class is registered, in arrival order.
     */
    final java.util.List<Integer> events = new java.util.ArrayList<>();

    @Subscribe
    public void onEvent(Event<Object> e) {
        events.add(e.code);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds and fully sets up a fresh settings activity for each call.
     */
    SetUpActivityOEMMCLEWFN20240403 open() {
        return Robolectric.buildActivity(SetUpActivityOEMMCLEWFN20240403.class).setup().get();
    }

    ActivitySetUpBinding binding(SetUpActivityOEMMCLEWFN20240403 activity) {
        return (ActivitySetUpBinding) activity.getBinding();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        ComicServer.User user = Login.guest(server);
        String token = user.access_token;
        SetUpActivityOEMMCLEWFN20240403 activity = open();
        assertEquals("UID:" + user.idnumber, binding(activity).tvUid.getText().toString());
        // Registers only after the screen opens, so the collected codes come from the logout.
        EventBus.getDefault().register(this);
        binding(activity).tvLogout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        Server.await(activity::isFinishing);
        // The server user's access token changes, so the old token no longer belongs to it.
        assertNotEquals(token, user.access_token);
        assertNull(UserSession.userInfo);
        // userLiveData still holds a Bean, but its data is null.
        assertNull(UserSession.userLiveData.getValue().getData());
        assertTrue(events.contains(107));
    }

    @Test
    public void autoBuySwitchIsSavedAndReadBack() {
        ComicServer.User user = Login.guest(server);
        SetUpActivityOEMMCLEWFN20240403 activity = open();
        assertFalse(binding(activity).sAutoBuy.isChecked());
        assertEquals(View.GONE, binding(activity).vAutoBuy.getVisibility());
        // performClick toggles the switch. The save goes to the server and comes back into
        // userInfo, which is awaited before the checks.
        binding(activity).sAutoBuy.performClick();
        Server.await(() -> UserSession.userInfo.getAuto_buy() == 1);
        assertEquals(1, user.auto_buy);
        assertTrue(binding(activity).sAutoBuy.isChecked());
    }

    @Test
    public void guestWithoutUserSeesLoginInsteadOfTheSwitch() {
        // With an empty Bean in userLiveData there is no user for the screen to show when it
        // opens.
        UserSession.userLiveData.setValue(new com.melvitix.tools.bean.Bean<>());
        SetUpActivityOEMMCLEWFN20240403 activity = open();
        assertEquals(View.VISIBLE, binding(activity).vAutoBuy.getVisibility());
        assertEquals(View.GONE, binding(activity).tvLogout.getVisibility());
    }

    @Test
    public void clearCacheDeletesTheHistoryAndTheSearches() {
        Login.guest(server);
        DtoComicHistoryDao dao = DatabaseHolder.daoSession.getDtoComicHistoryDao();
        // One history row and 2048 characters of search history give the cache a size, shown in
        // KB.
        dao.insert(new DtoComicHistory());
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit()
                .putString("search_history", "x".repeat(2048)).commit();
        SetUpActivityOEMMCLEWFN20240403 activity = open();
        assertTrue(binding(activity).tvCache.getText().toString().endsWith("KB"));
        EventBus.getDefault().register(this);
        binding(activity).cacheItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is the first fragment in the manager, a DialogFragment. Its b_confirm
        // clears the cache without waiting, as the checks right after the click show.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.b_confirm).performClick();
        assertEquals(0, dao.count());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getString("search_history", ""));
        assertTrue(events.contains(113));
    }

    @Test
    public void aboutOpensTheAgreementsInTheWebView() {
        ActivityController<AboutActivityOEMMCLEWFN20240403> about = Robolectric.buildActivity(AboutActivityOEMMCLEWFN20240403.class).setup();
        about.get().findViewById(R.id.menu_item_one).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first menu item passes the agreement URL and the title "用户协议" as extras.
        assertEquals(UserSession.UA_URL, intent.getStringExtra("url"));
        assertEquals("用户协议", intent.getStringExtra("title"));
        WebViewActivityOEMMCLEWFN20240403 web = Robolectric.buildActivity(WebViewActivityOEMMCLEWFN20240403.class, intent).setup().get();
        android.webkit.WebView wv = web.findViewById(R.id.wv);
        assertEquals(UserSession.UA_URL, shadowOf(wv).getLastLoadedUrl());
        // the app's own page gets the "android" bridge, another site's does not
        assertNotNull(shadowOf(wv).getJavascriptInterface("android"));
        // Opened with another site's URL, the web view gets no "android" interface.
        WebViewActivityOEMMCLEWFN20240403 other = Robolectric.buildActivity(WebViewActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("url", "http://example.com/")).setup().get();
        assertNull(shadowOf((android.webkit.WebView) other.findViewById(R.id.wv)).getJavascriptInterface("android"));
    }
}
