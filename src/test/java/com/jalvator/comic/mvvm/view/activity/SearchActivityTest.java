/*
 * Runs the search screen against the test server's catalogue. Six hot titles load with no history
 * shown, and a search fills the results. History is kept in the "search_history" preferences as a
 * JSON array, newest first, with a repeated term moved to the front rather than added twice.
 * Tapping a result starts the comic details activity with that comic's id.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.view.View;

import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.BannerInfo;
import com.jalvator.comic.mvvm.model.bean.Comic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public Server server = new Server();

    /**
     * Reads the stored history string; null when nothing was saved.
     */
    static String history(SearchActivity activity) {
        return activity.getSharedPreferences("search_history", 0).getString("search_history", null);
    }

    @Test
    public void searchShowsResultsKeepsHistoryAndOpensTheComic() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = activity.getBinding().rvHot;
        Server.await(() -> hot.getAdapter().getItemCount() == 6);
        assertEquals("星海旅人", ((BannerInfo) ((com.jalvator.comic.mvvm.view.adapter.SearchHotAdapterBNELKNVKL20240403) hot.getAdapter()).items.get(0)).getTitle());
        assertEquals(View.GONE, activity.getBinding().llHistory.getVisibility());

        activity.getBinding().et.setText("夜");
        activity.getBinding().tvSearch.performClick();
        RecyclerView results = activity.getBinding().rv;
        Server.await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, activity.getBinding().sl.getVisibility());
        assertEquals("山城夜话", ((Comic) ((com.jalvator.comic.mvvm.view.adapter.SearchComicAdapterBNELKNVKL20240403) results.getAdapter()).items.get(0)).getTitle());

        // Searching "奇幻" and then "夜" again gives ["夜","奇幻"]: the repeat moves to the front
        // instead of making a third entry.
        activity.search("奇幻");
        Server.await(() -> results.getAdapter().getItemCount() == 2);
        activity.search("夜");
        assertEquals("[\"夜\",\"奇幻\"]", history(activity));
        // Two history entries give two child views in the history list.
        assertEquals(2, activity.getBinding().llHistoryList.getChildCount());
        Server.await(() -> results.getAdapter().getItemCount() == 1);

        // Taps result 0 through CategoryActivityTest's helper. The start is read from the
        // application shadow, and "2" is the id of the one comic found for "夜".
        CategoryActivityTest.tap(results, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicDetailsActivityOEMMCLEWFN20240403.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));
    }
}
