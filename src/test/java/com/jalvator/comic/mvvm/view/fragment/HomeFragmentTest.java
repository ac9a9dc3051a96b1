/*
 * Tests the home fragment hosted in a plain FragmentActivity. open() installs a Config whose
 * versionControl and coMember choose the tabs, then adds the fragment; page and titles read its
 * child fragments and tab labels. The tests check the lists each page loads from the server and
 * the saved list a new page shows at once. They also check navigation to the reader, search and
 * category screens, the event the joint member tab posts, and settings that arrive after start.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.jalvator.comic.mvvm.model.bean.Config;
import com.jalvator.comic.mvvm.model.bean.HomeUpdateBean;
import com.jalvator.comic.mvvm.view.activity.CategoryActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.CategoryActivityTest;
import com.jalvator.comic.mvvm.view.activity.ComicReadActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.MainActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public Server server = new Server();
    FragmentActivity activity;

    /**
     * Because ActivityNavigator.activities is shared and cleared before each test, the started
     * screens below are read from the application's shadow.
     */
    @Before
    public void noScreenOpen() {
        // the host is a plain activity, so screens are opened from the application
        ActivityNavigator.activities.clear();
    }

    /**
     * The config is set before the fragment is made, since the tabs come from it: open(0, "0")
     * gives 新作 韩漫 耽美, open(1, "1") gives 韩漫 耽美 联合会员, and open(0, "1") gives all four.
     */
    HomeFragmentByHot231019AbTestByUpdate open(int versionControl, String coMember) {
        Config config = new Config();
        config.setVersionControl(versionControl);
        config.setCoMember(coMember);
        UserSession.config = config;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragmentByHot231019AbTestByUpdate home = new HomeFragmentByHot231019AbTestByUpdate();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    <T extends Fragment> T page(HomeFragmentByHot231019AbTestByUpdate home, Class<T> type) {
        // Returns the first child fragment of the requested type; if there is none, it throws an
        // AssertionError carrying the type's simple name.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Joins the tab labels with single spaces and trims the trailing one, as in "新作 韩漫 耽美".
     */
    String titles(HomeFragmentByHot231019AbTestByUpdate home) {
        TabLayout tabs = home.getBinding().tabLayout;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) text.append(tabs.getTabAt(i).getText()).append(' ');
        return text.toString().trim();
    }

    @Test
    public void homeShowsItsPagesFromTheServerAndOpensSearchAndCategories() {
        HomeFragmentByHot231019AbTestByUpdate home = open(0, "0");
        assertEquals("新作 韩漫 耽美", titles(home));
        // The pager opens on index 1, which is 韩漫 in this layout.
        assertEquals(1, home.getBinding().vp.getCurrentItem());

        HomeHotV1Fragment hot = page(home, HomeHotV1Fragment.class);
        HomeRecommendV1Fragment recommend = page(home, HomeRecommendV1Fragment.class);
        HomeUpdateFragmentBDEEVSDF20240403 update = page(home, HomeUpdateFragmentBDEEVSDF20240403.class);
        // Each of the three pages is expected to load 6 items from the server before their first
        // rows are checked.
        Server.await(() -> hot.getAdapter().getItemCount() == 6 && recommend.getAdapter().getItemCount() == 6
                && update.getAdapter().getItemCount() == 6);
        assertEquals("星海旅人", ((BannerInfo) hot.getAdapter().items.get(0)).getTitle());
        assertEquals("北境来信", ((BannerInfo) recommend.getAdapter().items.get(0)).getTitle());
        HomeUpdateBean newest = update.getAdapter().items.get(0);
        assertEquals("北境来信 604 第4话", newest.getTitle() + " " + newest.getChapterId() + " " + newest.getChapterTitle());
        // a new 新作 page shows the saved list before the server answers
        HomeUpdateFragmentBDEEVSDF20240403 again = new HomeUpdateFragmentBDEEVSDF20240403();
        // The second page is checked right after commitNow, before any request could answer, so
        // its 6 rows must come from what the first page saved.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        assertEquals(6, again.getAdapter().getItemCount());

        // Tapping row 0 of the newest-updates list opens the reader with comicId 6 and chapterId
        // 604 as extras.
        CategoryActivityTest.tap(update.getBinding().rv, 0);
        android.content.Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicReadActivityOEMMCLEWFN20240403.class.getName(), read.getComponent().getClassName());
        assertEquals("6 604", read.getStringExtra("comicId") + " " + read.getStringExtra("chapterId"));

        home.getBinding().search.performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        home.getBinding().category.performClick();
        assertEquals(CategoryActivityOEMMCLEWFN20240403.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Codes of the EventBus events received while this test object is registered; only the joint
     * member test registers it.
     */
    final java.util.List<Integer> events = new java.util.ArrayList<>();

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(app.tools.base.event.Event<Object> event) {
        events.add(event.code);
    }

    @Test
    public void jointMemberTabFollowsTheOtherTabsInBothLayouts() {
        HomeFragmentByHot231019AbTestByUpdate home = open(1, "1");
        assertEquals("韩漫 耽美 联合会员", titles(home));
        // without 新作, the third tab is the joint member one, which asks for its offer (134)
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        home.getBinding().tabLayout.getTabAt(2).select();
        Server.await(() -> events.contains(134));
        // Unregistering after the wait stops this test object from collecting events in the steps
        // that follow.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // The same coMember with versionControl 0 puts 新作 back in front of the other tabs.
        assertEquals("新作 韩漫 耽美 联合会员", titles(open(0, "1")));
    }

    @Test
    public void aFreePageShownBeforeItsViewLoadsWhenTheViewIsMade() {
        // The free page is set visible before it is attached, that is before its view exists; once
        // its view is made, firstLoad is expected to be false.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFreeFragmentBDEEVSDF20240403 free = new HomeFreeFragmentBDEEVSDF20240403();
        free.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, free).commitNow();
        org.junit.Assert.assertFalse(free.firstLoad);
    }

    @Test
    public void theSettingsThatArriveAfterStartAddTheJointMemberSection() {
        // An empty Config at start; the main screen's home fragment is expected to gain 联合会员 once
        // the settings come from the server, without being reopened.
        UserSession.config = new Config();
        FragmentActivity main = Robolectric.buildActivity(MainActivityOEMMCLEWFN20240403.class).setup().get();
        // The home fragment is found by its fl_content container in the main activity.
        HomeFragmentByHot231019AbTestByUpdate home = (HomeFragmentByHot231019AbTestByUpdate)
                main.getSupportFragmentManager().findFragmentById(com.jalvator.comic.R.id.fl_content);
        Server.await(() -> titles(home).equals("新作 韩漫 耽美 联合会员"));
    }
}
