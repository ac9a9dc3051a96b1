/*
 * Robolectric tests that drive the category screen against the Server rule. Each test opens the
 * activity, takes its first hosted fragment and waits for the comic grid and the category tags to
 * load. The first test taps genre and status filter rows, checks which comic titles remain and the
 * summary label, and checks which activity a tapped comic starts. The second test loads once while
 * online, then removes the active network and reopens the screen to check that the same first page
 * and tag count appear.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.FragmentHomeCategoryBinding;
import com.jalvator.comic.mvvm.model.bean.Comic;
import com.jalvator.comic.mvvm.view.fragment.HomeCategoryFragmentBDEEVSDF20240403;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Rule
    public Server server = new Server();

    /**
     * Idling the main looper first lets pending adapter updates reach the RecyclerView.
     * Robolectric never lays views out on its own, so this measure and layout pass (1080 wide, at
     * most 2000 high) is what creates the view holders. Without it,
     * findViewHolderForAdapterPosition returns null and the click throws NullPointerException. A
     * position outside the laid-out rows fails the same way.
     */
    public static void tap(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Joins the adapter's titles with single spaces and trims the trailing one. An empty adapter
     * gives "", and six comics give one line that can be compared whole.
     */
    static String titles(HomeCategoryFragmentBDEEVSDF20240403 fragment) {
        StringBuilder text = new StringBuilder();
        for (Comic comic : fragment.getComicAdapter().items) text.append(comic.getTitle()).append(' ');
        return text.toString().trim();
    }

    @Test
    public void filtersNarrowTheComicsAndATapOpensTheComic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivityOEMMCLEWFN20240403.class).putExtra("type", "hot");
        CategoryActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(CategoryActivityOEMMCLEWFN20240403.class, intent).setup().get();
        // Index 0 assumes the fragment is the only one in the manager after setup().
        HomeCategoryFragmentBDEEVSDF20240403 fragment = (HomeCategoryFragmentBDEEVSDF20240403) activity.getSupportFragmentManager().getFragments().get(0);
        FragmentHomeCategoryBinding binding = fragment.getBinding();
        // "hot" sorts by heat; the categories come from the catalog
        Server.await(() -> fragment.getComicAdapter().getItemCount() == 6 && fragment.getCategoryTagAdapter().getItemCount() == 12);
        assertEquals("星海旅人 山城夜话 剑与茶 第七号便利店 机关少女 北境来信", titles(fragment));
        assertEquals("最热", binding.tvCheck.getText().toString());

        // The filter rows rv1 and rv3 sit inside the panel ll, which has to be visible before they
        // can be tapped.
        binding.llFilter.performClick();
        assertEquals(View.VISIBLE, binding.ll.getVisibility());
        tap(binding.rv1, 2); // 奇幻
        // Each filter tap starts a new asynchronous fetch, so the grid is read only after the
        // await sees the new count.
        Server.await(() -> fragment.getComicAdapter().getItemCount() == 2);
        assertEquals("星海旅人 北境来信", titles(fragment));
        tap(binding.rv3, 1); // 完结
        Server.await(() -> fragment.getComicAdapter().getItemCount() == 1);
        assertEquals("北境来信", titles(fragment));
        // tvCheck joins the chosen genre, the chosen status and the sort from the "type" extra,
        // separated by two spaces.
        assertEquals("奇幻  完结  最热", binding.tvCheck.getText().toString());

        // Only one comic is left after filtering, so position 0 is that comic, and its id "6"
        // travels as the "id" extra.
        tap(binding.rv, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComicDetailsActivityOEMMCLEWFN20240403.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("id"));

        // The status picked at rv3 position 1 stays selected, so the new genre is combined with it
        // and only one title matches.
        tap(binding.rv1, 3); // 悬疑
        Server.await(() -> titles(fragment).equals("山城夜话"));
        tap(binding.rv3, 2); // 连载: nothing matches, the grid empties
        Server.await(() -> fragment.getComicAdapter().getItemCount() == 0);
    }

    @Test
    public void offlineTheCachedCategoriesAndFirstPageAreShown() {
        HomeCategoryFragmentBDEEVSDF20240403 online = open();
        Server.await(() -> online.getComicAdapter().getItemCount() == 6 && online.getCategoryTagAdapter().getItemCount() == 12);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // This second open() is not followed by an await. Its titles and tags must therefore
        // already be present right after setup(), and they must equal what the online load showed.
        HomeCategoryFragmentBDEEVSDF20240403 offline = open();
        assertEquals(titles(online), titles(offline));
        assertEquals(12, offline.getCategoryTagAdapter().getItemCount());
    }

    /**
     * Builds the activity without the "type" extra and returns its first fragment; callers wait
     * for loading themselves.
     */
    static HomeCategoryFragmentBDEEVSDF20240403 open() {
        CategoryActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(CategoryActivityOEMMCLEWFN20240403.class).setup().get();
        return (HomeCategoryFragmentBDEEVSDF20240403) activity.getSupportFragmentManager().getFragments().get(0);
    }
}
