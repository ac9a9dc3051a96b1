// Stand-in server (see ComicServer): reading, unlocking chapters, VIP plans and orders, joint membership.
package comic.server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReaderRoutes {
    /** The answer for a locked chapter the user may not read. */
    public static final int LOCKED = 1001;
    static final int CHAPTER_PRICE = 30;
    static final int AD_UNLOCKS_PER_DAY = 3;

    /** A plan that can be bought: scene 1 VIP, 2 joint membership, 3 upgrade; what paying gives the user. */
    static final class Plan {
        final String id, title, price, originalPrice, subTitle;
        final int scene, isvip;
        final boolean joint;

        Plan(int scene, String id, String title, String price, String originalPrice, String subTitle, int isvip, boolean joint) {
            this.scene = scene;
            this.id = id;
            this.title = title;
            this.price = price;
            this.originalPrice = originalPrice;
            this.subTitle = subTitle;
            this.isvip = isvip;
            this.joint = joint;
        }
    }

    static final List<Plan> PLANS = List.of(
            new Plan(1, "SVIP_30", "超级会员月卡", "30", "45", "全站漫画免费看", 7, false),
            new Plan(1, "SVIP_90", "超级会员季卡", "78", "135", "全站漫画免费看", 7, false),
            new Plan(1, "VIP_30", "会员月卡", "18", "25", "付费章节免费看", 2, false),
            new Plan(2, "VIP_365", "联合会员年卡", "198", "298", "会员+合作平台年卡", 7, true),
            new Plan(3, "UP_SVIP_30", "升级超级会员", "12", "30", "补差价升级超级会员", 7, false));

    /** An order: created unpaid; only test code marks one paid. coupon: the id of the voucher it takes off the price. */
    public static final class Order {
        public final String id;
        final ComicServer.User user;
        final Plan plan;
        public final String coupon;
        public int status;

        Order(String id, ComicServer.User user, Plan plan, String coupon) {
            this.id = id;
            this.user = user;
            this.plan = plan;
            this.coupon = coupon;
        }
    }

    static final Map<Long, Set<String>> unlocked = new ConcurrentHashMap<>();
    static final Map<Long, Set<String>> read = new ConcurrentHashMap<>();
    static final Map<Long, List<LocalDate>> adUnlocks = new ConcurrentHashMap<>();
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    static int nextOrder = 1;

    static void register(ComicServer s) {
        // One server at a time: a new one starts from no state.
        unlocked.clear();
        read.clear();
        adUnlocks.clear();
        orders.clear();
        nextOrder = 1;
        s.route("comic/chapters", r -> {
            List<Map<String, Object>> list = s.chapters(r.param("work_id"));
            for (Map<String, Object> chapter : list) {
                String id = (String) chapter.get("chapter_id");
                chapter.put("is_buy", r.user != null && set(unlocked, r.user).contains(id) ? 1 : 0);
                chapter.put("is_read", r.user != null && set(read, r.user).contains(id) ? 1 : 0);
            }
            return s.gson.toJson(list);
        });
        s.route("chapter/content", r -> {
            Map<String, Object> chapter = chapter(s, r.param("work_id"), r.param("chapter_id"));
            ComicServer.User user = r.user();
            String id = (String) chapter.get("chapter_id");
            if (!readable(user, chapter)) {
                if (user.auto_buy != 1 || user.score < CHAPTER_PRICE) {
                    throw new ComicServer.Fail(LOCKED, "本话需要解锁后阅读");
                }
                user.score -= CHAPTER_PRICE;
                set(unlocked, user).add(id);
            }
            set(read, user).add(id);
            MyRoutes.done(MyRoutes.mine(s.mine, user), "1");
            List<Map<String, Object>> content = new ArrayList<>();
            for (int n = 1; n <= 4; n++) {
                content.add(page(id, n, 0, s.img("p" + n + ".png")));
            }
            content.add(page(id, 5, 1, ""));
            return Base64.getEncoder().encodeToString(s.gson.toJson(Map.of("content", content)).getBytes(StandardCharsets.UTF_8));
        });
        s.route("chapter/unlock/ad", r -> {
            ComicServer.User user = r.user();
            r.param("type");
            String id = r.param("chapter_id");
            Map<String, Object> chapter = chapter(s, String.valueOf(Integer.parseInt(id) / 100), id);
            if (readable(user, chapter)) {
                throw new ComicServer.Fail(400, "本话无需解锁");
            }
            List<LocalDate> days = adUnlocks.computeIfAbsent(user.id, k -> new ArrayList<>());
            days.removeIf(day -> !day.equals(LocalDate.now()));
            if (days.size() >= AD_UNLOCKS_PER_DAY) {
                throw new ComicServer.Fail(1002, "今日看广告解锁次数已用完");
            }
            days.add(LocalDate.now());
            set(unlocked, user).add(id);
            return AD_UNLOCKS_PER_DAY - days.size();
        });
        s.route("pay/items", r -> {
            int scene = Integer.parseInt(r.param("type"));
            AppRoutes.Voucher coupon = r.user == null ? null : AppRoutes.held(s, r.user);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Plan plan : PLANS) {
                if (plan.scene == scene) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", plan.id);
                    item.put("title", plan.title);
                    item.put("price", plan.price);
                    item.put("originalPrice", plan.originalPrice);
                    if (takes(plan, coupon)) {
                        item.put("discountedPrice", String.valueOf(Integer.parseInt(plan.price) - coupon.amount));
                    }
                    item.put("sub_title_b", "￥" + plan.originalPrice);
                    item.put("sub_title_c", plan.subTitle);
                    list.add(item);
                }
            }
            return list;
        });
        // The ways to pay of the asked type (data/settings.json).
        s.route("pay/counter", r -> {
            JsonElement counters = s.settings.getAsJsonObject("counters").get(r.param("type"));
            if (counters == null) {
                throw new ComicServer.Fail(404, "没有可用的支付方式");
            }
            return Base64.getEncoder().encodeToString(s.gson.toJson(counters).getBytes(StandardCharsets.UTF_8));
        });
        s.route("pay/order", r -> order(s, r.user(), r.params.getOrDefault("commodityId", "")).id);
        s.route("pay/pay", r -> {
            ComicServer.User user = r.user();
            String payType = r.param("payType");
            Order order = orders.get(r.params.getOrDefault("orderId", ""));
            if (order == null) {
                order = latest(user);
            }
            if (order == null || order.status != 0) {
                order = order(s, user, "");
            }
            return order.id + ":" + payType;
        });
        s.route("pay/result", r -> {
            Order order = latest(r.user());
            if (order == null) {
                throw new ComicServer.Fail(404, "没有订单");
            }
            return Map.of("orderId", order.id, "orderStatus", order.status);
        });
        s.route("joint/member", r -> {
            ComicServer.User user = r.user();
            if (!user.idnumber.equals(r.param("userId")) || !"1".equals(user.jointMember)) {
                throw new ComicServer.Fail(404, "不是联合会员");
            }
            return Map.of("conversion_code", "LH" + user.idnumber, "status", 0);
        });
    }

    /** The user's newest order. */
    public static Order latest(ComicServer.User user) {
        Order latest = null;
        for (Order order : orders.values()) {
            if (order.user == user && (latest == null || Integer.parseInt(order.id) > Integer.parseInt(latest.id))) {
                latest = order;
            }
        }
        return latest;
    }

    /** A new unpaid order for the plan; the user's held voucher goes with it when the plan takes it. */
    static synchronized Order order(ComicServer s, ComicServer.User user, String commodityId) {
        String planId = commodityId.isEmpty() ? "VIP_365" : commodityId;
        AppRoutes.Voucher coupon = AppRoutes.held(s, user);
        for (Plan plan : PLANS) {
            if (plan.id.equals(planId)) {
                Order order = new Order(String.valueOf(nextOrder++), user, plan, takes(plan, coupon) ? coupon.id : null);
                orders.put(order.id, order);
                return order;
            }
        }
        throw new ComicServer.Fail(404, "商品不存在");
    }

    /** A voucher comes off a plan worth more than it. */
    static boolean takes(Plan plan, AppRoutes.Voucher coupon) {
        return coupon != null && coupon.amount < Integer.parseInt(plan.price);
    }

    /** Whether a paid order used the voucher. */
    static boolean used(String voucherId) {
        return orders.values().stream().anyMatch(o -> o.status == 1 && voucherId.equals(o.coupon));
    }

    /** Whether a paid order of the user used a voucher. */
    static boolean usedBy(ComicServer.User user) {
        return orders.values().stream().anyMatch(o -> o.status == 1 && o.user == user && o.coupon != null);
    }

    /** Free chapters, VIPs and chapters the user unlocked or bought. */
    static boolean readable(ComicServer.User user, Map<String, Object> chapter) {
        return (int) chapter.get("status") == 0 || user.isvip > 1
                || set(unlocked, user).contains((String) chapter.get("chapter_id"));
    }

    static Map<String, Object> chapter(ComicServer s, String workId, String chapterId) {
        for (Map<String, Object> chapter : s.chapters(workId)) {
            if (chapter.get("chapter_id").equals(chapterId)) {
                return chapter;
            }
        }
        throw new ComicServer.Fail(404, "章节不存在");
    }

    static Map<String, Object> page(String chapterId, int n, int type, String url) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", chapterId + "-" + n);
        page.put("position", n);
        page.put("url", url);
        page.put("width", 720);
        page.put("height", 1080);
        page.put("type", type);
        return page;
    }

    static Set<String> set(Map<Long, Set<String>> sets, ComicServer.User user) {
        return sets.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet());
    }
}
