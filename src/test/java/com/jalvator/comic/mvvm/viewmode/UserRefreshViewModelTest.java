/*
 * Tests the user refresh view model, with the test class as its MobileActivityCallback so results
 * land in the user, token and error fields. bind builds an activity and sets the view model's
 * context, view, lifecycle owner and repository before any call. The tests cover a guest's refresh
 * followed by a token refresh, a token the server does not know, and a refresh with no network. In
 * the no-network case the error callback and an EventBus event are checked.
 */
package com.jalvator.comic.mvvm.viewmode;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import app.base.common.session.UserSession;
import app.main.user.mvvm.contract.MobileActivityCallback;
import app.tools.base.event.Event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserRefreshViewModelTest implements MobileActivityCallback {
    @Rule
    public Server server = new Server();
    Bean<UserInfo> user;
    Bean<String> token;
    Throwable error;
    Integer event;

    UserRefreshViewModelNBEYIUBKJJFD20240403Impl bind() {
        // as SetUpActivity binds it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseViewModelNBEYIUBKJJFD20240403 vm = new UserRefreshViewModelNBEYIUBKJJFD20240403Impl();
        // The context given is the activity's base context, not the activity itself.
        vm.contextRef = new WeakReference<>(activity.getBaseContext());
        vm.view = this;
        vm.lifecycleOwner = activity;
        vm.model = vm.createRepository();
        return (UserRefreshViewModelNBEYIUBKJJFD20240403Impl) vm;
    }

    @After
    public void tearDown() {
        // Only the offline test registers with EventBus, and this undoes that registration.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void refreshDeliversTheUserAndANewToken() {
        comic.server.ComicServer.User guest = server.server.guest("device-1");
        UserSession.INSTANCE.setToken(guest.access_token);
        UserRefreshViewModelNBEYIUBKJJFD20240403Impl vm = bind();
        vm.refreshUserInfo();
        Server.await(() -> user != null);
        // The user is named 游客 plus the guest's idnumber, and the refresh also stores that
        // idnumber as UserSession.uid.
        assertEquals("游客" + guest.idnumber, user.getData().getUsername());
        assertEquals(guest.idnumber, UserSession.uid);

        // The refresh token returned when the guest was created must give code 200 and a token.
        vm.refreshToken(guest.refresh_token);
        Server.await(() -> token != null);
        assertEquals(200, token.getCode());
        assertNotNull(token.getData());
    }

    @Test
    public void unknownTokenGivesTheServersMessage() {
        // nobody is not a token the server issued, so the error carries the server's message 请先登录.
        UserSession.INSTANCE.setToken("nobody");
        bind().refreshUserInfo();
        Server.await(() -> error != null);
        assertEquals("请先登录", error.getMessage());
    }

    @Test
    public void offlineCallsTheErrorPathAndPosts99() {
        EventBus.getDefault().register(this);
        UserRefreshViewModelNBEYIUBKJJFD20240403Impl vm = bind();
        ConnectivityManager cm = (ConnectivityManager) vm.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        // No await follows, so the error and event 99 must already be set when refreshUserInfo
        // returns.
        vm.refreshUserInfo();
        assertNotNull(error);
        assertEquals(Integer.valueOf(99), event);
    }

    /**
     * Under EventBus's default posting thread mode this runs on the thread that posts. That is why
     * the offline test can check event immediately.
     */
    @Subscribe
    public void onEvent(Event<Object> e) {
        event = e.code;
    }

    @Override
    public void onStringResult(Bean<String> bean) {
        token = bean;
    }

    @Override
    public void onUserInfoResult(Bean<UserInfo> bean) {
        user = bean;
    }

    @Override
    public void onError(Throwable e) {
        error = e;
    }
}
