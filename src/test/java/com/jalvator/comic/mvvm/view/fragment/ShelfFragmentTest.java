/*
 * Robolectric tests for the shelf fragment's three tabs: followed works, reading history and
 * downloaded comics. Before each test a guest is created on the rule's server, and its token, uid
 * and login type are put into UserSession; after the test they are cleared. openShelf hosts a new
 * shelf fragment in a FragmentActivity opened through the server and idles the main looper. click
 * lays out a RecyclerView so its rows exist before one is clicked. Each test then checks adapters,
 * rows in the local database reached through DatabaseHolder, and the activities the app starts.
 */
package com.jalvator.comic.mvvm.view.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.ChapterDetails;
import com.jalvator.comic.mvvm.model.bean.dto.ComicDownloadQueueBean;
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistory;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.view.activity.DownloadComicReadActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.activity.DownloadListActivityOEMMCLEWFN20240403;
import com.jalvator.comic.mvvm.view.fragment.download.DownloadFragmentBDEEVSDF20240403;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.comic.core.ui.view.callback.DeleteSelectedCallback;
import app.comic.mvvm.ui.model.ShelfRepository;
import comic.server.ComicServer;
import shared.comic.module.data.db.DatabaseHolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShelfFragmentTest {
    @Rule
    public Server server = new Server();

    @Before
    public void signIn() {
        // Entries left in the navigator's static list by earlier tests are dropped before this
        // test opens screens.
        ActivityNavigator.activities.clear();
        // A fresh guest is made for each test. Its access token and idnumber become the session's
        // token and uid, and the history test's rows are keyed by that uid.
        ComicServer.User user = server.server.guest("shelf-device");
        UserSession.INSTANCE.setToken(user.access_token);
        UserSession.uid = user.idnumber;
        UserSession.INSTANCE.setLoginType("TOURS");
    }

    /**
     * These session fields are static, so they are reset here to keep this guest out of later
     * tests.
     */
    @After
    public void close() {
        UserSession.INSTANCE.setToken(null);
        UserSession.uid = "";
        UserSession.INSTANCE.setLoginType("");
    }

    /**
     * Idling the main looper runs the work posted while the fragment was added, so the caller sees
     * the state that follows it.
     */
    ShelfFragmentBDEEVSDF20240403 openShelf() {
        FragmentActivity host = server.open(FragmentActivity.class, null);
        ShelfFragmentBDEEVSDF20240403 shelf = new ShelfFragmentBDEEVSDF20240403();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return shelf;
    }

    /**
     * Measuring and laying out the list at 1080×1920 lets it bind rows. Without this,
     * findViewHolderForAdapterPosition finds no holder to click. A viewId of 0 clicks the whole
     * row; any other id clicks that child of the row.
     */
    static void click(RecyclerView rv, int position, int viewId) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
    }

    @Test
    public void collectionListsTheFollowsNewestFirstAndRemovesTheChecked() {
        // Follows are made directly through the repository, work 1 before work 2. Work 2 is the
        // newest, so it must be listed first.
        ShelfRepository repository = new ShelfRepository();
        repository.followWork("1").blockingFirst();
        repository.followWork("2").blockingFirst();
        ShelfFragmentBDEEVSDF20240403 shelf = openShelf();
        // The shelf has three tabs and opens on the first one in this setup.
        assertEquals(3, shelf.getBinding().tabLayout.getTabCount());
        assertEquals(0, shelf.getBinding().vp.getCurrentItem());
        ShelfCollectionFragmentBDEEVSDF20240403 collection = shelf.getCollectionFragment();
        Server.await(() -> collection.adapter.getItemCount() == 2);
        assertEquals("2", collection.adapter.items.get(0).getId());

        // The edit toggle changes its label to 完成. A click on row 0 in this mode gives the check
        // list [true, false].
        shelf.getBinding().tvEdit.performClick();
        assertEquals("完成", shelf.getBinding().tvEdit.getText().toString());
        click(collection.getBinding().rv, 0, 0);
        assertEquals(Arrays.asList(true, false), collection.adapter.checkedStates);
        // Deleting the checked row must leave only work 1 in the adapter. On the server,
        // getFollows(1, 30) must also return a single entry.
        new DeleteSelectedCallback(collection).invoke();
        Server.await(() -> collection.adapter.getItemCount() == 1);
        assertEquals("1", collection.adapter.items.get(0).getId());
        assertEquals(1, repository.getFollows(1, 30).blockingFirst().getData().getList().size());
    }

    @Test
    public void historyShowsThisUsersAndAnonymousReadingNewestFirst() {
        // Login type is cleared for this test. With that and the history rows below, the pager is
        // expected to open on tab 1 instead of tab 0.
        UserSession.INSTANCE.setLoginType("");
        // Three rows are added: one with an empty user id, one for another user, and one for the
        // session's uid. Only the first and third belong in the list, ordered by the last value.
        // Comic 3 (200) therefore comes before comic 1 (100), and comic 2 (300) is left out even
        // though it is newest.
        DatabaseHolder.daoSession.getDtoComicHistoryDao().insert(new DtoComicHistory(null, "", "1", "星海旅人", null, "101", "第1话", 100));
        DatabaseHolder.daoSession.getDtoComicHistoryDao().insert(new DtoComicHistory(null, "someone", "2", "山城夜话", null, "201", "第1话", 300));
        DatabaseHolder.daoSession.getDtoComicHistoryDao().insert(new DtoComicHistory(null, UserSession.uid, "3", "剑与茶", null, "302", "第2话", 200));
        ShelfFragmentBDEEVSDF20240403 shelf = openShelf();
        assertEquals(1, shelf.getBinding().vp.getCurrentItem());
        ShelfHistoryFragmentBDEEVSDF20240403 history = shelf.getHistoryFragment();
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("3", history.getAdapter().items.get(0).getComicId());

        // A plain click on the first row, comic 3, starts reading at its stored chapter 302.
        click(history.getBinding().rv, 0, 0);
        Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("302", read.getStringExtra("chapterId"));

        // In edit mode the same click checks the row, and llDelete removes it. The list drops from
        // 2 to 1 and the table from 3 rows to 2, so only the checked record is deleted and the
        // other user's row stays.
        shelf.getBinding().tvEdit.performClick();
        click(history.getBinding().rv, 0, 0);
        history.getBinding().llDelete.performClick();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(2, DatabaseHolder.daoSession.getDtoComicHistoryDao().count());
    }

    /**
     * Builds a downloaded chapter of four pages at positions 0 to 3. Each page has the chapter id,
     * a count of 4, one local image URL and a 720×1080 size. The title uses the id's last digit,
     * so 101 gives 第1话. In the download test, status 5 is the one counted as finished.
     */
    public static DownloadComicBean chapter(String work, String id, int status) {
        DownloadComicBean bean = new DownloadComicBean();
        bean.setWorkId(work);
        bean.setChapter_id(id);
        bean.setTitle("第" + id.substring(id.length() - 1) + "话");
        bean.setStatus(status);
        List<ChapterDetails.Content> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ChapterDetails.Content page = new ChapterDetails.Content();
            page.setId(id);
            page.setCount(4);
            page.setPosition(i);
            page.setUrl("http://127.0.0.1:8077/img/p1.png");
            page.setWidth(720);
            page.setHeight(1080);
            pages.add(page);
        }
        bean.setContent(pages);
        return bean;
    }

    @Test
    public void downloadPageListsComicsWithAFinishedChapterAndOpensItOffline() {
        // Comic 1 has chapter 101 at status 5 and 102 at status 2; comic 2 has only 201 at status
        // 1. Only comic 1 is expected in the list, with one finished chapter.
        DatabaseHolder.daoSession.getComicDownloadQueueBeanDao().insert(new ComicDownloadQueueBean("1", "星海旅人", null,
                Arrays.asList(chapter("1", "101", 5), chapter("1", "102", 2))));
        DatabaseHolder.daoSession.getComicDownloadQueueBeanDao().insert(new ComicDownloadQueueBean("2", "山城夜话", null,
                Arrays.asList(chapter("2", "201", 1))));
        ShelfFragmentBDEEVSDF20240403 shelf = openShelf();
        // The download tab is selected and the looper idled before its fragment is read.
        shelf.getBinding().vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadFragmentBDEEVSDF20240403 download = shelf.getDownloadFragment();
        assertEquals(1, download.adapter.getItemCount());
        RecyclerView rv = download.getBinding().rv;
        // Clicking the row starts the download list screen; the row's count label is read after
        // the click.
        click(rv, 0, 0);
        TextView count = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_download_count);
        assertEquals("已完成：1话", count.getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadListActivityOEMMCLEWFN20240403.class.getName(), list.getComponent().getClassName());
        // The list screen is opened with the started intent so it receives the row's extras. It
        // shows only chapter 101, the finished one.
        DownloadListActivityOEMMCLEWFN20240403 listScreen = server.open(DownloadListActivityOEMMCLEWFN20240403.class, list);
        assertEquals(1, listScreen.getAdapter().getItemCount());
        click(listScreen.getBinding().rv, 0, 0);

        Intent read = shadowOf(app).getNextStartedActivity();
        // The reader gets the four pages built by chapter() and the title of chapter 101.
        DownloadComicReadActivityOEMMCLEWFN20240403 reader = server.open(DownloadComicReadActivityOEMMCLEWFN20240403.class, read);
        assertEquals(4, reader.adapter.getItemCount());
        assertEquals("第1话", DownloadComicReadActivityOEMMCLEWFN20240403.getBinding(reader).topTvName.getText().toString());
        // a tap on the guide mask hides it
        android.widget.ImageView mask = DownloadComicReadActivityOEMMCLEWFN20240403.getBinding(reader).ivMask;
        // The mask is made visible first, so a GONE result afterwards comes from the click and not
        // from its starting state.
        mask.setVisibility(android.view.View.VISIBLE);
        mask.performClick();
        assertEquals(android.view.View.GONE, mask.getVisibility());
    }
}
