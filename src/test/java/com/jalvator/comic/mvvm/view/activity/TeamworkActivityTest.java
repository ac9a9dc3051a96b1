package com.jalvator.comic.mvvm.view.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamworkActivityTest {
    @Test
    public void cooperationLeadsToTheServiceChat() {
        TeamworkActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(TeamworkActivityOEMMCLEWFN20240403.class).setup().get();
        activity.getBinding().tvService.performClick();
        assertEquals(ServiceChatActivityOEMMCLEWFN20240403.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getBinding().ivBack.performClick();
        assertEquals(true, activity.isFinishing());
    }
}
