// Stand-in for ChuangLan ShanYan's one-key login SDK (not served), under the name the code uses:
// the SDK's manager.
package u14c7.u1000.u11e5;

public final class u11e5 {
    private static final u11e5 INSTANCE = new u11e5();

    public static u11e5 ᇥ() {
        return INSTANCE;
    }
}
