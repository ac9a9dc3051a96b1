/*
 * Checks the joint membership page against the test server. A guest whose jointMember is "0" sees
 * the price 198 and chooses from two payment methods. Paying hands an order to PayUtils, but the
 * order stays unpaid (status 0) and the server user is still not a joint member. Only after the
 * server marks the order paid and an event with code 133 is posted does the page show "LH" plus
 * the user's idnumber as its code, hide the pay section and make the copy control clickable.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.UserInfo;
import com.jalvator.comic.mvvm.view.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import app.base.common.session.UserSession;
import app.tools.base.event.Event;
import comic.server.ComicServer;
import comic.server.Payments;
import comic.server.ReaderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JointMemberActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void payingForTheJointCardShowsTheCodeOnlyOncePaid() {
        // The session is built by hand rather than through Login.guest, so that UserInfo carries
        // the server user's idnumber and jointMember "0".
        ComicServer.User user = server.server.guest("joint");
        UserSession.INSTANCE.setToken(user.access_token);
        UserInfo info = new UserInfo();
        info.setIdnumber(user.idnumber);
        info.setJointMember("0");
        UserSession.userInfo = info;
        JointMemberActivityOEMMCLEWFN20240403 page = Robolectric.buildActivity(JointMemberActivityOEMMCLEWFN20240403.class).setup().get();
        TextView money = page.findViewById(R.id.money);
        Server.await(() -> "198".equals(money.getText().toString()));

        page.findViewById(R.id.tv_pay_now).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView methods = chooser.findViewById(R.id.rv);
        Server.await(() -> methods.getAdapter().getItemCount() == 2);
        // Counts the payments PayUtils has handed on before the tap, so the wait below detects the
        // new one whatever earlier tests left in that list.
        int handed = PayUtils.handed.size();
        chooser.findViewById(R.id.tv_pay).performClick();
        Server.await(() -> PayUtils.handed.size() > handed);
        // The newest order of this user on the server is the one just created, and it must still
        // be unpaid.
        ReaderRoutes.Order order = ReaderRoutes.latest(user);
        assertEquals(0, order.status);
        assertEquals("0", user.jointMember);

        // The order is paid only on the server; the page learns of it after the event posted next.
        Payments.markPaid(order.id);
        EventBus.getDefault().post(new Event<Object>(133, null));
        TextView code = page.findViewById(R.id.tv_redemption_code);
        // The expected code is built from the same idnumber the session was given above; for
        // example, idnumber 1001 gives "LH1001".
        Server.await(() -> ("LH" + user.idnumber).equals(code.getText().toString()));
        assertEquals(View.GONE, page.findViewById(R.id.cl_pay).getVisibility());
        assertTrue(page.findViewById(R.id.tv_copy).isClickable());
    }
}
