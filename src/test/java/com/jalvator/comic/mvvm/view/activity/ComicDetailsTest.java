/*
 * Robolectric tests of the comic details screen and its chapter download flow. Before each test, a
 * guest user is created on the Server rule's backend, and its token and id are put into
 * UserSession. The test class also subscribes to EventBus to record event codes. One test checks
 * the title, the chapter list, following and unfollowing, and the intents started by the read,
 * catalog and comment buttons. The other test picks two chapters in the download list, then runs
 * the DownloadService commands by hand. Finally it checks the stored queue for one finished
 * chapter and one failed chapter.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.view.utils.download.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.comic.mvvm.ui.model.ShelfRepository;
import app.core.ui.util.GsonUtils;
import app.tools.base.event.Event;
import comic.server.ComicServer;
import shared.comic.module.data.db.DatabaseHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicDetailsTest {
    @Rule
    public Server server = new Server();
    /**
     * Codes of every Event received while the test runs, in arrival order; onEvent appends to this
     * list.
     */
    final List<Integer> events = new ArrayList<>();

    /**
     * Clearing the navigator's activity list keeps activities from earlier tests out of this one.
     * The guest's token and id make the requests that follow run as that user. Registering here
     * pairs with the unregister in close().
     */
    @Before
    public void signIn() {
        ActivityNavigator.activities.clear();
        ComicServer.User user = server.server.guest("details-device");
        UserSession.INSTANCE.setToken(user.access_token);
        UserSession.uid = user.idnumber;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus and resets the static session so this test's user does not carry
     * into later tests.
     */
    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        UserSession.INSTANCE.setToken(null);
        UserSession.uid = "";
    }

    @Subscribe
    public void onEvent(Event<Object> event) {
        events.add(event.code);
    }

    /**
     * A viewId of 0 clicks the whole row; any other value clicks the child view with that id.
     * Measuring with an unspecified spec and laying out 5000 high binds enough rows for positions
     * such as 3 to have a holder.
     */
    static void click(RecyclerView rv, int position, int viewId) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
    }

    /**
     * Idling the main looper runs posted click handlers first, so the started intent is already
     * recorded. Returns null if nothing was started.
     */
    Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheComicItsChaptersAndFollowIt() {
        ComicDetailsActivityOEMMCLEWFN20240403 details = server.open(ComicDetailsActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("id", "1"));
        // The adapter holds 6 chapter items but reports 7 rows, so it shows one row beyond its
        // items.
        Server.await(() -> details.getComic() != null && details.getCatalogAdapter().items.size() == 6);
        assertEquals("星海旅人", details.getBinding().tvTitle.getText().toString());
        assertEquals(7, details.getCatalogAdapter().getItemCount());

        details.getBinding().tvFollow.performClick();
        Server.await(() -> details.getComic().isLike() == 1);
        assertEquals("已收藏", details.getBinding().tvFollow.getText().toString());
        // After following, comic "1" is the first entry on the first page of follows that the
        // shelf repository fetches from the server.
        assertEquals("1", new ShelfRepository().getFollows(1, 30).blockingFirst().getData().getList().get(0).getId());
        // The most recent event code after following is 108.
        assertEquals(Integer.valueOf(108), events.get(events.size() - 1));
        details.getBinding().tvFollow.performClick();
        Server.await(() -> details.getComic().isLike() == 0);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        details.getBinding().tvRead.performClick();
        assertEquals("101", next().getStringExtra("chapterId"));
        click(details.getBinding().rvCatalog, 2, R.id.item_layout);
        assertEquals("103", next().getStringExtra("chapterId"));
        details.getBinding().tvCommentMore.performClick();
        // The comment screen receives the comic as JSON in the "comic" extra, and GsonUtils parses
        // it back to check the id.
        assertEquals("1", GsonUtils.fromJson(next().getStringExtra("comic"), com.jalvator.comic.mvvm.model.bean.Comic.class).getId());
    }

    @Test
    public void pickedChaptersAreQueuedAndDownloaded() {
        ComicDetailsActivityOEMMCLEWFN20240403 details = server.open(ComicDetailsActivityOEMMCLEWFN20240403.class,
                new Intent().putExtra("id", "1"));
        Server.await(() -> details.getComic() != null);
        details.getBinding().tvDownload.performClick();
        // Robolectric records startActivity calls without launching anything, so the recorded
        // intent is handed to server.open to build the picker.
        DownloadComicListActivityOEMMCLEWFN20240403 picker = server.open(DownloadComicListActivityOEMMCLEWFN20240403.class, next());
        Server.await(() -> picker.getAdapter().getItemCount() == 6);
        // Tapping iv_download_state on rows 0 and 3 selects those two chapters, and the button
        // label shows the count (2).
        click(picker.getBinding().rv, 0, R.id.iv_download_state);
        click(picker.getBinding().rv, 3, R.id.iv_download_state);
        assertEquals("下载（2）", picker.getBinding().tvDownload.getText().toString());
        picker.getBinding().tvDownload.performClick();
        // The queue row is stored under comic id "1" once the picker has saved it.
        Server.await(() -> DatabaseHolder.daoSession.getComicDownloadQueueBeanDao().load("1") != null);

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records service starts, so each of the two expected start intents is
        // replayed through a built DownloadService with startId i.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, i);
        }
        Server.await(() -> events.contains(666) && events.contains(102));
        ComicDownloadQueueBean queue = DatabaseHolder.daoSession.getComicDownloadQueueBeanDao().load("1");
        // Queue entries follow the picked rows. Entry 0 is chapter 101, which ends with status 2
        // and four stored pages. Entry 1 is the locked chapter, which ends with status 4 and no
        // content.
        DownloadComicBean free = queue.getDownloadComics().get(0), locked = queue.getDownloadComics().get(1);
        assertEquals("101", free.getChapter_id());
        assertEquals(Integer.valueOf(2), free.getStatus());
        assertEquals(4, free.getContent().size());
        // chapter 4 of comic 1 is locked: the stand-in server never sells it, so it fails
        assertEquals(Integer.valueOf(4), locked.getStatus());
        assertNull(locked.getContent());
    }
}
