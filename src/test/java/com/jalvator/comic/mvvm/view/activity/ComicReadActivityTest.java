/*
 * Robolectric tests of the reader for comic "1". Before each test, a guest signs in and the
 * voucher, user info, chapter cache and navigator list are cleared, so one run does not affect the
 * next. Free chapters load their pages; moving forward updates the chapter index and the single
 * history row. Chapter 104 is locked and shows the dialog from getSexDialog, and its ad, close,
 * VIP purchase and coupon buttons are each checked. The last test seeds a voucher to check the
 * floating coupon's tap and close actions.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;
import android.view.View;

import com.jalvator.comic.R;
import com.jalvator.comic.Server;
import com.jalvator.comic.mvvm.model.bean.VoucherDetail;
import com.jalvator.comic.mvvm.model.bean.dto.DtoComicHistoryDao;
import com.jalvator.comic.mvvm.view.utils.PayUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;
import app.module.voucher.mvvm.repository.VoucherRepositoryImpl;
import comic.server.ComicServer;
import comic.server.ReaderRoutes;
import shared.comic.module.data.db.DatabaseHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicReadActivityTest {
    @Rule
    public Server server = new Server();
    /**
     * Kept so the purchase test can look up this user's latest order and VIP flag on the backend.
     */
    ComicServer.User user;

    @Before
    public void signIn() {
        user = server.server.guest("reader");
        UserSession.INSTANCE.setToken(user.access_token);
        UserSession.INSTANCE.setVoucherDetail(null);
        UserSession.userInfo = null;
        // Without this, a chapter fetched in an earlier test could be reused from the cache
        // instead of being requested.
        UserSession.chapterCache.clear();
        ActivityNavigator.activities.clear();
    }

    /**
     * In these tests chapter "102" has index 1 and title 第2话, and "104" is the fourth chapter, so
     * chapter id 10n sits at index n-1.
     */
    ComicReadActivityOEMMCLEWFN20240403 open(String chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicReadActivityOEMMCLEWFN20240403.class)
                .putExtra("comicId", "1").putExtra("chapterId", chapterId);
        return Robolectric.buildActivity(ComicReadActivityOEMMCLEWFN20240403.class, intent).setup().get();
    }

    static String title(ComicReadActivityOEMMCLEWFN20240403 reader) {
        return reader.binding.tvTitle.getText().toString();
    }

    @Test
    public void readsAChapterThenTheNext() {
        ComicReadActivityOEMMCLEWFN20240403 reader = open("102");
        Server.await(() -> "第2话".equals(title(reader)));
        // Chapter 102 has five page rows.
        assertEquals(5, reader.binding.rv.getAdapter().getItemCount());
        assertEquals(1, reader.getChapterIndex());

        // tvNext moves forward by one chapter, taking the index from 1 to 2.
        reader.binding.tvNext.performClick();
        Server.await(() -> "第3话".equals(title(reader)));
        assertEquals(2, reader.getChapterIndex());
        // the bookshelf's history holds the comic once, at the chapter read last
        DtoComicHistoryDao history = DatabaseHolder.daoSession.getDtoComicHistoryDao();
        Server.await(() -> history.count() == 1 && "星海旅人".equals(history.loadAll().get(0).getComicTitle()));
        assertEquals("第3话", history.loadAll().get(0).getChapterTitle());

        // the paywall of the locked 第4话 leaves the title at the chapter the index (and 上一话) go by
        reader.binding.tvNext.performClick();
        Server.await(() -> reader.getSexDialog() != null && reader.getSexDialog().isShowing());
        assertEquals(reader.getChapters().get(reader.getChapterIndex()).getTitle(), title(reader));
    }

    @Test
    public void lockedChapterShowsThePaywallAndWatchingAnAdOpensIt() {
        ComicReadActivityOEMMCLEWFN20240403 reader = open("104");
        Server.await(() -> reader.getSexDialog() != null && reader.getSexDialog().isShowing());
        // Until the locked chapter is opened, the reader shows no page rows.
        assertEquals(0, reader.binding.rv.getAdapter().getItemCount());

        // Watching the ad unlocks the chapter: its five pages load, the title changes to 第4话, and
        // the dialog hides.
        reader.getSexDialog().findViewById(R.id.tv_watch_ad).performClick();
        Server.await(() -> reader.binding.rv.getAdapter().getItemCount() == 5);
        assertEquals("第4话", title(reader));
        assertFalse(reader.getSexDialog().isShowing());
    }

    @Test
    public void closingThePaywallClosesIt() {
        ComicReadActivityOEMMCLEWFN20240403 reader = open("104");
        Server.await(() -> reader.getSexDialog() != null && reader.getSexDialog().isShowing());
        reader.getSexDialog().findViewById(R.id.iv_close).performClick();
        assertFalse(reader.getSexDialog().isShowing());
    }

    @Test
    public void buyingVipFromThePaywallLeavesTheOrderUnpaid() {
        ComicReadActivityOEMMCLEWFN20240403 reader = open("104");
        Server.await(() -> reader.getSexDialog() != null && reader.getSexDialog().isShowing());
        reader.getSexDialog().findViewById(R.id.tv_buy).performClick();
        // The buy button opens a second dialog, so getLatestDialog now returns the plans dialog
        // rather than the paywall. Its three plans must load before pay is tapped.
        View pay = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay);
        androidx.recyclerview.widget.RecyclerView plans = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_plans);
        Server.await(() -> plans.getAdapter().getItemCount() == 3);
        // PayUtils.handed collects the order ids passed on for payment. Recording its size before
        // the tap lets the await spot the new entry.
        int handed = PayUtils.handed.size();
        pay.performClick();
        Server.await(() -> PayUtils.handed.size() > handed);

        // Nothing completes the payment, so the backend order stays at status 0 and the user's
        // isvip stays 0.
        ReaderRoutes.Order order = ReaderRoutes.latest(user);
        assertEquals(0, order.status);
        assertEquals(order.id, PayUtils.handed.get(PayUtils.handed.size() - 1));
        assertEquals(0, user.isvip);
    }

    @Test
    public void askingForACouponWhileHoldingOneShowsTheServersAnswer() {
        // Claims a voucher up front, passing null, so the user already holds one. The coupon
        // button then gets the server's refusal, shown as a toast.
        new VoucherRepositoryImpl().receiveVoucher(null).blockingFirst();
        ComicReadActivityOEMMCLEWFN20240403 reader = open("104");
        Server.await(() -> reader.getSexDialog() != null && reader.getSexDialog().isShowing());
        reader.getSexDialog().findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon).performClick();
        Server.await(() -> "已有可用的优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void floatCouponClosesAndOpensTheVipPage() {
        VoucherDetail voucher = new VoucherDetail();
        voucher.setType(1);
        voucher.setAmount(5);
        // remainTime is set one hour ahead (now + 3,600,000 ms), which is enough for the floating
        // coupon to show as soon as the reader opens.
        voucher.setRemainTime(System.currentTimeMillis() + 3600_000);
        UserSession.INSTANCE.setVoucherDetail(voucher);
        ComicReadActivityOEMMCLEWFN20240403 reader = open("101");
        assertEquals(View.VISIBLE, reader.binding.floatCoupon.getVisibility());

        // Tapping the icon starts the VIP page with "readPageFloatCoupon" in its "form" extra.
        reader.binding.floatCoupon.findViewById(R.id.tv_icon).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Vip2ActivityOEMMCLEWFN20240403.class.getName(), started.getComponent().getClassName());
        assertEquals("readPageFloatCoupon", started.getStringExtra("form"));

        // Closing hides the floating coupon, while dragView stays visible.
        reader.binding.floatCoupon.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, reader.binding.floatCoupon.getVisibility());
        assertTrue(reader.binding.dragView.getVisibility() == View.VISIBLE);
    }
}
