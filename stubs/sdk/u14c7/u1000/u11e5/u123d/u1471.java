// Stand-in for ChuangLan ShanYan's one-key login SDK (not served), under the name the code uses:
// holds the login page that is open (ጼ), so the app can close it.
package u14c7.u1000.u11e5.u123d;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

public final class u1471 {
    private static final u1471 INSTANCE = new u1471();
    public ShanYanOneKeyActivity ጼ;

    public static u1471 ᇥ() {
        return INSTANCE;
    }
}
