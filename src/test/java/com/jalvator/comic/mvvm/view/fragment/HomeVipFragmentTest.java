package com.jalvator.comic.mvvm.view.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.Server;
import com.jalvator.comic.databinding.FragmentHomeVipBinding;
import com.jalvator.comic.mvvm.view.activity.ComicDetailsActivityOEMMCLEWFN20240403;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.core.ui.util.ActivityNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeVipFragmentTest {
    @Rule
    public Server server = new Server();

    FragmentActivity activity;
    HomeVipFragmentBDEEVSDF20240403 fragment;

    FragmentHomeVipBinding open() {
        ActivityNavigator.activities.clear(); // screens left open by other tests
        activity = server.open(FragmentActivity.class, null);
        fragment = new HomeVipFragmentBDEEVSDF20240403();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getBinding();
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void showsTheVipBannerAndOneSectionPerCategoryThenTheTitle() {
        FragmentHomeVipBinding binding = open();
        // VIP page: the five comics with VIP chapters; four banners, nine categories + the title row
        Server.await(() -> rows(binding.rv) == 10 && "1/4".contentEquals(((TextView) binding.indicator).getText()));

        // a tap on a comic of a section opens its details
        RecyclerView section = binding.rv.getChildAt(0).findViewById(com.jalvator.comic.R.id.rv);
        section.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicDetailsActivityOEMMCLEWFN20240403.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void cachedSectionsShowAtOnceOnTheNextOpen() {
        open();
        Server.await(() -> rows(fragment.getBinding().rv) == 10);
        // a new fragment shows what the last one saved before its own requests come back
        FragmentHomeVipBinding binding = open();
        assertEquals(10, rows(binding.rv));
        assertEquals("1/4", ((TextView) binding.indicator).getText().toString());
    }
}
