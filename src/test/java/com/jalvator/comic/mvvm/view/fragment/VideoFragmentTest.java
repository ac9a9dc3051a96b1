/*
 * Robolectric tests for the video feed fragment and the YouLiao feed fragment. host clears the
 * navigator's list, opens a FragmentActivity through the rule's server and adds the fragment with
 * commitNow, so its views exist when host returns. open does this for the video fragment and keeps
 * it for a later reflective read. Each test starts and ends signed out, and tests that need a user
 * sign in a guest before opening. Playback is driven by EventBus events with code 100 whose value
 * is a tab: value 3 plays the current video and value 0 pauses it.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvator.comic.Login;
import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.FragmentVideoBinding;
import com.jalvator.comic.mvvm.view.activity.Vip2ActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.adapter.holder.VideoHolder;
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter;
import com.melvitix.tools.bean.Bean;
import com.melvitix.tools.widget.nestedscrolling.SpringLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.tools.base.event.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    @Rule
    public Server server = new Server();

    /**
     * Kept so a test can read the intents this host activity started.
     */
    FragmentActivity activity;
    VideoFragmentBDEEVSDF20240403 fragment;

    <F extends Fragment> F host(F f) {
        ActivityNavigator.activities.clear(); // screens left open by other tests
        activity = server.open(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    FragmentVideoBinding open() {
        fragment = host(new VideoFragmentBDEEVSDF20240403());
        return fragment.getBinding();
    }

    @Before
    public void signOut() {
        UserSession.INSTANCE.setToken(null);
        UserSession.userInfo = null;
        // The user LiveData gets an empty Bean, replacing whatever user an earlier step put there.
        UserSession.userLiveData.setValue(new Bean<>());
    }

    @After
    public void close() {
        signOut();
    }

    static VideoHolder holder(FragmentVideoBinding binding, int i) {
        // Reads entry i of the adapter's own holder list; the cast expects every entry there to be
        // a VideoHolder.
        return (VideoHolder) ((BaseRichRecyclerViewAdapter) binding.vp2.getAdapter()).getHolders().get(i);
    }

    @Test
    public void aSignedInUserGetsTheDecodedFeedAndTheFirstVideoPlaysOnTab3Only() {
        // A guest signed in before the fragment opens keeps the mask GONE and lets the feed load.
        Login.guest(server);
        FragmentVideoBinding binding = open();
        assertEquals(View.GONE, binding.vMask.getVisibility());
        // the catalog's 27 chapters are the videos; the first page asks for 30
        Server.await(() -> binding.vp2.getAdapter().getItemCount() == 27 && holder(binding, 0).getPlaying());
        // The pager's first child holds the page views. The first page's first child is the text
        // naming video v101 and its playing state.
        TextView page = (TextView) ((ViewGroup) binding.vp2.getChildAt(0)).getChildAt(0);
        assertEquals("视频 v101\n播放中", page.getText().toString());

        // Value 0 pauses the playing holder; value 3 resumes it.
        EventBus.getDefault().post(new Event<>(100, 0));
        assertFalse(holder(binding, 0).getPlaying());
        EventBus.getDefault().post(new Event<>(100, 3));
        assertTrue(holder(binding, 0).getPlaying());

        // a user change reloads page 1 in place of the held feed
        VideoHolder first = holder(binding, 0);
        // Signing in another guest changes the user. The await ends once the count differs from 27
        // or holder 0 is a new object.
        Login.guest(server);
        Server.await(() -> binding.vp2.getAdapter().getItemCount() != 27 || holder(binding, 0) != first);
        // The count is 27 again, not 54, so the new page 1 replaced the old items instead of being
        // added to them.
        assertEquals(27, binding.vp2.getAdapter().getItemCount());
        // and the current page's new video plays as on the first load
        Server.await(() -> holder(binding, 0).getPlaying());
    }

    @Test
    public void aPageSwipedToWhilePausedPlaysOnResumeAndTheNextPageIsAskedForOnce() throws Exception {
        Login.guest(server);
        FragmentVideoBinding binding = open();
        Server.await(() -> binding.vp2.getAdapter().getItemCount() == 27 && holder(binding, 0).getPlaying());
        // The pager moves to page 1 while paused, so nothing should play until the value-3 event.
        // After that event only holder 1 plays.
        EventBus.getDefault().post(new Event<>(100, 0));
        binding.vp2.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new Event<>(100, 3));
        assertTrue(holder(binding, 1).getPlaying());
        assertFalse(holder(binding, 0).getPlaying());

        // the last ten pages ask for page 2; the feed has no more, so page 2 stays the next one
        for (int i = 18; i < 22; i++) {
            // Pages 18 to 21 are visited in turn, each followed by an idle so that any page
            // request it triggers is made.
            binding.vp2.setCurrentItem(i, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // page is private, so it is read by reflection; the check expects it to be 1 after the
        // swipes.
        java.lang.reflect.Field page = VideoFragmentBDEEVSDF20240403.class.getDeclaredField("page");
        page.setAccessible(true);
        Server.await(() -> {
            try {
                return page.getInt(fragment) == 1;
            } catch (IllegalAccessException e) {
                // The condition lambda cannot throw the checked exception, so it is rethrown as an
                // assertion failure.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aPullOnTheYouLiaoFeedReplacesTheVideosHeld() {
        Login.guest(server);
        YouLiaoFragmentBDEEVSDF20240403 youLiao = host(new YouLiaoFragmentBDEEVSDF20240403());
        Server.await(() -> youLiao.adapter.getItemCount() == 27);
        // After the first load of 27 videos, v1 is put first and the adapter gets that 28-item
        // list. The later count then shows whether the pull replaced the list or extended it.
        youLiao.videoUrls.add(0, "v1"); // a video the feed no longer lists
        youLiao.adapter.setItems(youLiao.videoUrls);
        SpringLayout sl = youLiao.getBinding().sl;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A down at y 0, two moves, and an up at y 2000 make one long downward drag on the
            // SpringLayout.
            sl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 2000, 0));
        }
        // The count is 27 again with v101 first: the pull replaced the held list and dropped v1.
        Server.await(() -> youLiao.adapter.getItemCount() == 27);
        assertEquals("v101", youLiao.adapter.items.get(0));
    }

    @Test
    public void withoutAUserTheMaskOffersVip() {
        FragmentVideoBinding binding = open();
        // With no user the mask shows, and its button starts the VIP screen from the host
        // activity.
        assertEquals(View.VISIBLE, binding.vMask.getVisibility());
        binding.btn.performClick();
        assertEquals(Vip2ActivityOEMMCLEWFN20240403.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
