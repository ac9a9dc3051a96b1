/*
 * Checks the cooperation screen's two controls without a server: the service link starts the
 * service chat, read from the activity's own shadow, and the back button finishes the screen.
 */
package com.jalvator.comic.mvvm.view.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamworkActivityTest {
    @Test
    public void cooperationLeadsToTheServiceChat() {
        ActivityController<TeamworkActivityOEMMCLEWFN20240403> controller =
                Robolectric.buildActivity(TeamworkActivityOEMMCLEWFN20240403.class).setup();
        TeamworkActivityOEMMCLEWFN20240403 activity = controller.get();
        activity.getBinding().tvService.performClick();
        assertEquals(ServiceChatActivityOEMMCLEWFN20240403.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getBinding().ivBack.performClick();
        assertTrue(activity.isFinishing());
        // The finished activity is walked through pause, stop and destroy, so it is torn down in
        // lifecycle order.
        controller.pause().stop().destroy();
    }
}
