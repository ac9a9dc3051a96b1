/*
 * Tests the VIP purchase screen against the test server. Each test waits for the three plan rows
 * and taps pay, then waits until PayUtils.handed grows, which marks the hand-off to payment. It
 * then reads the user's newest order from ReaderRoutes. Neither test completes a payment, so every
 * order checked keeps status 0.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.widget.TextView;

import com.jalvator.comic.Login;
import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.view.utils.PayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.base.common.session.UserSession;
import app.module.voucher.mvvm.repository.VoucherRepositoryImpl;
import comic.server.ComicServer;
import comic.server.Payments;
import comic.server.ReaderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Vip2ActivityTest {
    @Rule
    public Server server = new Server();

    @Test
    public void buyingAPlanStaysUnpaid() {
        // This guest is made directly on the server and only its token is put in UserSession,
        // unlike the other test, which uses Login.guest.
        ComicServer.User user = server.server.guest("vip");
        UserSession.INSTANCE.setToken(user.access_token);
        ActivityController<Vip2ActivityOEMMCLEWFN20240403> controller = Robolectric.buildActivity(Vip2ActivityOEMMCLEWFN20240403.class).setup();
        Vip2ActivityOEMMCLEWFN20240403 vip = controller.get();
        Server.await(() -> vip.getSVipAdapter().getItemCount() == 3);
        // The first of the three plans is selected when the list arrives.
        assertEquals(0, vip.getSVipAdapter().getSelectedPosition());

        // The size is taken before the tap, so the wait detects a new hand-off even when earlier
        // tests left entries in the shared list.
        int handed = PayUtils.handed.size();
        vip.binding.tvPay.performClick();
        Server.await(() -> PayUtils.handed.size() > handed);
        ReaderRoutes.Order order = ReaderRoutes.latest(user);
        assertEquals(0, order.status);

        // The test expects that coming back to the screen after the hand-off checks the order
        // again; since nothing was paid, the toast 订单未支付 shows and isvip stays 0.
        controller.pause().resume();
        Server.await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.isvip);
    }

    @Test
    public void aHeldCouponComesOffThePricesAndGoesWithTheOrder() {
        ComicServer.User user = Login.guest(server);
        // receiveVoucher(null) claims a coupon and blocks until its id arrives; it runs after
        // Login.guest, so the claim is made under that user's session.
        String coupon = new VoucherRepositoryImpl().receiveVoucher(null).blockingFirst().getData().getId();
        Vip2ActivityOEMMCLEWFN20240403 vip = Robolectric.buildActivity(Vip2ActivityOEMMCLEWFN20240403.class).setup().get();
        Server.await(() -> vip.getSVipAdapter().getItemCount() == 3);
        TextView price = vip.binding.rv.getChildAt(0).findViewById(R.id.tv_price);
        // With the coupon held, the first plan's price reads 20.
        assertEquals("20", price.getText().toString());

        int handed = PayUtils.handed.size();
        vip.binding.tvPay.performClick();
        Server.await(() -> PayUtils.handed.size() > handed);
        // The order made by the pay tap carries the claimed coupon's id.
        assertEquals(coupon, ReaderRoutes.latest(user).coupon);
        assertEquals(0, ReaderRoutes.latest(user).status);
    }
}
