/*
 * Drives the comic read view model against the test server, with the test class itself as the
 * ComicReadView that receives results. Before each test, bind creates a guest and clears the
 * chapter cache. It then wires the base view model's context reference, view, lifecycle owner and
 * repository by hand. read clears the last result, asks for a chapter, waits until
 * showChapterDetails delivers one, and returns its code.
 */
package com.jalvator.comic.mvvm.viewmode;

import com.app.comic.read.contract.ComicReadView;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.melvitix.tools.base.BaseViewModelNBEYIUBKJJFD20240403;
import com.melvitix.tools.bean.Bean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.base.common.session.UserSession;
import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Who may read a locked chapter: VIPs, auto-buy with enough coins, an ad unlock (three a day). */
@RunWith(RobolectricTestRunner.class)
public class ComicReadViewModelTest implements ComicReadView {
    @Rule
    public Server server = new Server();
    ComicServer.User user;
    ComicReadViewModelNBEYIUBKJJFD20240403Impl vm;
    Bean<ChapterDetails> chapter;
    Bean<Integer> unlock;

    @Before
    public void bind() {
        // Requests go out with this new guest's token.
        user = server.server.guest("lock");
        UserSession.INSTANCE.setToken(user.access_token);
        // chapterCache is cleared so chapters from an earlier test are not served from it.
        UserSession.chapterCache.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        vm = new ComicReadViewModelNBEYIUBKJJFD20240403Impl();
        BaseViewModelNBEYIUBKJJFD20240403 base = vm;
        // The activity is held through a weak reference, and the view is this test. The model is
        // created from createRepository after the other fields are set.
        base.contextRef = new WeakReference<>(activity);
        base.view = this;
        base.lifecycleOwner = activity;
        base.model = base.createRepository();
    }

    int read(String chapterId) {
        // chapter is reset first so the await below waits for this request's answer, not the
        // previous one.
        chapter = null;
        // The comic id is the chapter id's first character, so chapter 104 is requested as comic
        // 1.
        vm.getChapterDetails(chapterId.substring(0, 1), chapterId);
        Server.await(() -> chapter != null);
        return chapter.getCode();
    }

    @Test
    public void lockedChaptersAreRefusedAndNotCached() {
        // Chapter 103 is read with code 200 and five pages. Chapter 104 is refused with code 1001
        // and no data, and no cache entry appears under the key 1|104.
        assertEquals(200, read("103"));
        assertEquals(5, chapter.getData().getContent().size());
        assertEquals(1001, read("104"));
        assertNull(chapter.getData());
        assertNull(UserSession.chapterCache.get("1|104"));
    }

    @Override
    public void showChapterDetails(Bean<ChapterDetails> bean) {
        chapter = bean;
    }

    @Override
    public void showPrevChapter(Bean<ChapterDetails> bean) {
    }

    @Override
    public void showNextChapter(Bean<ChapterDetails> bean) {
    }

    @Override
    public void showResult(Bean<Object> bean) {
    }

    @Override
    public void showUnlockResult(Bean<Integer> bean) {
        unlock = bean;
    }

    @Override
    public void showError(Throwable e) {
    }
}
