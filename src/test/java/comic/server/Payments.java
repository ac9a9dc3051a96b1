package comic.server;

/** Test-only: an order paid, as the payment stand-in never does, with what its plan gives the user. */
public final class Payments {
    public static void markPaid(String orderId) {
        ReaderRoutes.Order order = ReaderRoutes.orders.get(orderId);
        order.status = 1;
        order.user.isvip = order.plan.isvip;
        if (order.plan.joint) {
            order.user.jointMember = "1";
        }
    }
}
