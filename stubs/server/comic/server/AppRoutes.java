// Stand-in server (see ComicServer): what the main screen asks at start — the app's settings, the
// pop-up, ad slots and the user's voucher.
package comic.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class AppRoutes {
    /** A voucher a user received: held until it ends or a paid order used it. */
    static final class Voucher {
        String id;
        int type;
        int amount;
        long expires;
    }

    /** The user's voucher while it is held (not ended, not used), else null. */
    static Voucher held(ComicServer s, ComicServer.User user) {
        Voucher voucher = s.vouchers.get(user.id);
        return voucher == null || voucher.expires < System.currentTimeMillis() || ReaderRoutes.used(voucher.id) ? null : voucher;
    }

    /**
     * The user's coupon flags: never used one (no paid order took one); one on offer (the start
     * voucher not received yet, or one held).
     */
    static void coupons(ComicServer s, ComicServer.User user) {
        user.neverUsedCoupons = ReaderRoutes.usedBy(user) ? 0 : 1;
        user.preOfferCoupon = !s.vouchers.containsKey(user.id) || held(s, user) != null;
    }

    static void register(ComicServer s) {
        Map<Long, Voucher> vouchers = s.vouchers;
        AtomicInteger ids = new AtomicInteger(1);
        s.route("config", r -> s.settings.get("config"));
        s.route("pop/switch", r -> {
            JsonObject pop = s.settings.getAsJsonObject("pop");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", pop.get("status").getAsInt());
            answer.put("intervalTime", pop.get("intervalTime").getAsLong());
            return answer;
        });
        s.route("pop/content", r -> {
            JsonObject pop = s.settings.getAsJsonObject("pop");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", pop.get("title").getAsString());
            answer.put("thumb", s.img(pop.get("thumb").getAsString()));
            return answer;
        });
        s.route("ad/list", r -> {
            int slot = Integer.parseInt(r.param("id"));
            List<Map<String, Object>> ads = new ArrayList<>();
            for (JsonElement e : s.settings.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("adId").getAsInt() == slot) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("adId", slot);
                    item.put("icon", s.img(ad.get("icon").getAsString()));
                    ads.add(item);
                }
            }
            return ads;
        });
        s.route("voucher/inquire", r -> {
            Voucher voucher = held(s, r.user());
            return voucher == null ? null : Map.of("id", voucher.id);
        });
        // A user without a valid voucher receives one of the asked type (a coupon when none is asked).
        s.route("voucher/receive", r -> {
            ComicServer.User user = r.user();
            if (held(s, user) != null) {
                throw new ComicServer.Fail(409, "已有可用的优惠券");
            }
            String asked = r.params.get("crowdFundingRepay");
            int type = asked == null || asked.isEmpty() ? 1 : Integer.parseInt(asked);
            for (JsonElement e : s.settings.getAsJsonArray("vouchers")) {
                JsonObject kind = e.getAsJsonObject();
                if (kind.get("type").getAsInt() == type) {
                    Voucher voucher = new Voucher();
                    voucher.id = String.valueOf(ids.getAndIncrement());
                    voucher.type = type;
                    voucher.amount = kind.get("amount").getAsInt();
                    voucher.expires = System.currentTimeMillis() + kind.get("hours").getAsLong() * 3600_000L;
                    vouchers.put(user.id, voucher);
                    return Map.of("id", voucher.id);
                }
            }
            throw new ComicServer.Fail(404, "没有这种优惠券");
        });
        s.route("voucher/detail", r -> {
            Voucher voucher = vouchers.get(r.user().id);
            if (voucher == null || !voucher.id.equals(r.param("id"))) {
                throw new ComicServer.Fail(404, "优惠券不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("type", voucher.type);
            detail.put("amount", voucher.amount);
            detail.put("remainTime", voucher.expires);
            return detail;
        });
    }
}
