/*
 * Checks that each coupon dialog presenter shows its dialog as soon as it is built, and that
 * tapping tv_use dismisses it and starts the offer screen. Each started intent carries a tag
 * naming the dialog it came from.
 */
package com.jalvator.comic.mvvm.view.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.comic.R;
import com.jalvator.comic.mvvm.model.bean.VoucherDetail;
import com.reader.comic.ui.view.widget.dialog.CouponDialogPresenter;
import com.reader.comic.ui.view.widget.dialog.SpecialCouponPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.session.UserSession;
import app.core.ui.util.ActivityNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogPresenterTest {
    /**
     * Asserts the dialog is showing, taps tv_use, asserts it closed, and returns the next started
     * intent (null if none was started).
     */
    static Intent use(CouponDialogPresenter presenter) {
        assertTrue(presenter.getDialog().isShowing());
        presenter.getDialog().findViewById(R.id.tv_use).performClick();
        assertFalse(presenter.getDialog().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void couponDialogsShowThemselvesAndLeadToTheOffer() {
        ActivityNavigator.activities.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoucherDetail voucher = new VoucherDetail();
        voucher.setType(1);
        voucher.setAmount(10);
        UserSession.INSTANCE.setVoucherDetail(null);
        // The first presenter's intent is tagged "couponDialog". A second presenter built with the
        // same voucher is tagged "delayCouponDialog", so the tag depends on state left behind by
        // the first; setShown(false) resets that state beforehand.
        CouponDialogPresenter.Companion.setShown(false);

        Intent first = use(new CouponDialogPresenter(activity, voucher));
        assertEquals(Vip2ActivityOEMMCLEWFN20240403.class.getName(), first.getComponent().getClassName());
        assertEquals("couponDialog", first.getStringExtra("form"));
        assertEquals("delayCouponDialog", use(new CouponDialogPresenter(activity, voucher)).getStringExtra("form"));

        Intent special = use(new SpecialCouponPresenter(activity, voucher));
        assertEquals(SpecialEventActivityOEMMCLEWFN20240403.class.getName(), special.getComponent().getClassName());
        // The special coupon writes its tag under "from", not "form", and opens the special event
        // screen instead of the VIP page.
        assertEquals("speicalCoupon", special.getStringExtra("from"));
    }
}
