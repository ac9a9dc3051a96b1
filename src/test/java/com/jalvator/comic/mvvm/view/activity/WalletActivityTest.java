/*
 * Gives a server guest 120 coins and publishes it as the logged-in user before the wallet screen
 * is built. It then checks that the balance reads 120 and that the service icon starts the service
 * chat.
 */
package com.jalvator.comic.mvvm.view.activity;

import com.jalvator.comic.Login;
import com.jalvator.comic.Server;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import comic.server.ComicServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void showsTheCoinsAndOpensCustomerService() {
        ComicServer.User user = server.server.guest("wallet");
        user.score = 120;
        // publish comes after the score is set and before the activity is built, since the balance
        // is read during setup.
        Login.publish(user);
        WalletActivityOEMMCLEWFN20240403 activity = Robolectric.buildActivity(WalletActivityOEMMCLEWFN20240403.class).setup().get();
        assertEquals("120", activity.getBinding().tvBalance.getText().toString());
        activity.getBinding().ivService.performClick();
        // The chat is read from the application's shadow, not the activity's, so the screen is
        // expected to start it through the application.
        assertEquals(ServiceChatActivityOEMMCLEWFN20240403.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
