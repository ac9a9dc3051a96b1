/*
 * Starts the main activity before each test with no session user and waits for the start-up guest
 * login to fill UserSession.userInfo. The tests cover the five bottom tabs, chapter preloading
 * through events 666 and 667, and token handling on events 401 and 402. They also cover one-key,
 * QQ and WeChat login through the login page reached from the fifth tab, and logout from settings.
 * The preload test registers this class on the EventBus; stop unregisters it and runs the
 * controller through pause, stop and destroy so the next test builds a fresh activity.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.view.fragment.ShelfFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.base.common.session.UserSession;
import app.tools.base.event.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 (the main screen and its tabs) and J2 (guest login at start, one-key, QQ and WeChat login, token refresh, logout). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Server server = new Server();
    ActivityController<MainActivityOEMMCLEWFN20240403> controller;
    MainActivityOEMMCLEWFN20240403 main;

    @Before
    public void start() {
        // Clearing userInfo first makes the wait below need a new login rather than pass on a user
        // left from an earlier test.
        UserSession.userInfo = null;
        controller = Robolectric.buildActivity(MainActivityOEMMCLEWFN20240403.class).setup();
        main = controller.get();
        Server.await(() -> UserSession.userInfo != null);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * Chapter ids in the order the app reported them with event code 667.
     */
    final List<String> preloaded = new ArrayList<>();

    @Subscribe
    public void onEvent(Event<Object> event) {
        // Only code 667 is kept. Its data is cast to DownloadComicBean, so such an event carrying
        // other data would throw here.
        if (event.code == 667) preloaded.add(((DownloadComicBean) event.data).getChapter_id());
    }

    @Test
    public void downloadedChaptersPreloadTheirPagesOneComicAtATime() {
        EventBus.getDefault().register(this);
        // Two downloaded chapters come from ShelfFragmentTest.chapter. Clearing subList(1, 4)
        // removes indices 1, 2 and 3 from the second chapter's content, so the two differ in page
        // count.
        DownloadComicBean four = ShelfFragmentTest.chapter("1", "101", 2), one = ShelfFragmentTest.chapter("2", "201", 2);
        one.getContent().subList(1, 4).clear();
        for (DownloadComicBean chapter : List.of(four, one)) {
            // Each page gets its own test-server image URL made distinct by chapter id and index;
            // for example, chapter "101" page 0 gives "p1.png?1010".
            for (int i = 0; i < chapter.getContent().size(); i++) chapter.getContent().get(i).setUrl(server.server.img("p1.png?" + chapter.getChapter_id() + i));
            // Event 666 hands the chapter to the app to preload.
            EventBus.getDefault().post(new Event<Object>(666, chapter));
        }
        Server.await(() -> preloaded.size() == 2);
        // Reports in the order 101 then 201 show the chapters finish one at a time in posting
        // order.
        assertEquals(List.of("101", "201"), preloaded);
    }

    @Test
    public void theBottomBarShowsFiveTabsAndEachTapShowsItsPage() {
        List<String> labels = new ArrayList<>();
        // Reads each bottom bar child's label from its tv_text view.
        for (int i = 0; i < main.getBinding().bottomNavigation.getChildCount(); i++) {
            labels.add(((TextView) main.getBinding().bottomNavigation.getChildAt(i).findViewById(com.jalvator.comic.R.id.tv_text)).getText().toString());
        }
        assertEquals(List.of("漫画", "书架", "会员专享", "有料", "我的"), labels);
        // Taps from the last tab to the first. After each tap exactly one fragment must be
        // visible, fl_content must hold a fragment, and that fragment must belong to the tapped
        // tab.
        for (int i = 4; i >= 0; i--) {
            main.getBinding().bottomNavigation.getChildAt(i).performClick();
            // Copies the loop counter into an effectively final local for the lambda.
            int tab = i;
            Server.await(() -> main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.isVisible()).count() == 1
                    && main.getSupportFragmentManager().findFragmentById(com.jalvator.comic.R.id.fl_content) != null
                    && visibleTab() == tab);
        }
    }

    /**
     * Maps the visible fragment to its tab index by simple class name, in bottom bar order. It
     * returns -1 when no fragment is visible, and indexOf also gives -1 for a class not in the
     * list.
     */
    private int visibleTab() {
        List<androidx.fragment.app.Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f.isVisible()) {
                return List.of("HomeFragmentByHot231019AbTestByUpdate", "ShelfFragmentBDEEVSDF20240403", "HomeVipFragmentBDEEVSDF20240403",
                        "VideoFragmentBDEEVSDF20240403", "MyFragmentBDEEVSDF20240403").indexOf(f.getClass().getSimpleName());
            }
        }
        return -1;
    }

    @Test
    public void aGuestIsLoggedInAtStartAndKeptInThePreferences() {
        // The start-up login is a guest, for which isTourist() is 1, and its idnumber is found in
        // the saved "userInfo" preference.
        assertEquals(1, UserSession.userInfo.isTourist());
        assertTrue(main.getSharedPreferences("userInfo", 0).getString("userInfo", "").contains(UserSession.userInfo.getIdnumber()));
    }

    @Test
    public void anUnknownTokenIsRefreshedAndAnExpiredLoginFallsBackToTheGuest() {
        String guest = UserSession.userInfo.getIdnumber();
        String token = UserSession.INSTANCE.getToken();
        // After event 401 the app must obtain a token different from the one it had.
        EventBus.getDefault().post(new Event<>(401, null));
        Server.await(() -> !token.equals(UserSession.INSTANCE.getToken()));

        // With the refresh token set to "expired", event 402 clears userInfo at once, as the
        // assert right after it shows. The app then logs in again as the guest, so the idnumber
        // matches the one saved above.
        UserSession.userInfo.setRefresh_token("expired");
        EventBus.getDefault().post(new Event<>(402, null));
        assertNull(UserSession.userInfo);
        Server.await(() -> UserSession.userInfo != null);
        assertEquals(guest, UserSession.userInfo.getIdnumber());
    }

    /** The guest's login control on the My tab opens the login page, where the label is tapped. */
    private void tapOnLoginPage(String label) {
        main.getBinding().bottomNavigation.getChildAt(4).performClick();
        Server.await(() -> main.findViewById(com.jalvator.comic.R.id.tv_bind) != null && main.findViewById(com.jalvator.comic.R.id.tv_bind).isShown());
        main.findViewById(com.jalvator.comic.R.id.tv_bind).performClick();
        // The started intent is built by hand as a ShanYanOneKeyActivity, the login page.
        ActivityController<ShanYanOneKeyActivity> page = Robolectric.buildActivity(ShanYanOneKeyActivity.class, Server.awaitStarted()).setup();
        View root = page.get().getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        // Finds the control by its visible text. The raw cast lets found pass as the
        // ArrayList<View> that findViewsWithText takes, which holds because found is an ArrayList.
        root.findViewsWithText((ArrayList<View>) (List) found, label, View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        // Each login route ends by finishing the login page, so callers can check the session
        // afterwards.
        Server.await(() -> page.get().isFinishing());
    }

    @Test
    public void theOneKeyLoginLogsInThisDevicesNumberAndClosesThePage() {
        tapOnLoginPage("本机号码一键登录");
        Server.await(() -> UserSession.userInfo.getMobile() != null);
        // The one-key login in this test setup yields a number beginning "177".
        assertTrue(UserSession.userInfo.getMobile().startsWith("177"));
    }

    @Test
    public void aQqAuthorisationLogsInItsAccount() {
        String guest = UserSession.userInfo.getIdnumber();
        tapOnLoginPage("QQ登录");
        // QQ login replaces the guest with another account whose username starts with "QQ用户".
        Server.await(() -> UserSession.userInfo.getUsername().startsWith("QQ用户"));
        assertNotEquals(guest, UserSession.userInfo.getIdnumber());
    }

    @Test
    public void theSettingsLogoutLeavesNoUserAndWeChatThenLogsIn() throws InterruptedException {
        main.getBinding().bottomNavigation.getChildAt(4).performClick();
        // Idles the main looper so the tab switch settles before settings is built.
        shadowOf(Looper.getMainLooper()).idle();
        SetUpActivityOEMMCLEWFN20240403 setUp = Robolectric.buildActivity(SetUpActivityOEMMCLEWFN20240403.class).setup().get();
        setUp.findViewById(com.jalvator.comic.R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.jalvator.comic.R.id.b_confirm).performClick();
        Server.await(setUp::isFinishing);
        // Sleeps a second in real time, then idles again, giving the logout time to complete
        // before userInfo is checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserSession.userInfo);
        tapOnLoginPage("微信登录");
        Server.await(() -> UserSession.userInfo != null);
        assertTrue(UserSession.userInfo.getUsername().startsWith("微信用户"));
    }
}
