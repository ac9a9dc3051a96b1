// Stand-in server (see ComicServer): accounts — the guest login, SMS codes (printed to the log:
// the SMS gateway is an outside service), logins by number, one-key token, QQ and WeChat, tokens,
// the user's info.
package comic.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {
    /** The salt the app puts after the number before the MD5 of a code request. */
    static final String SALT = "VeERTbXBpTWpWdFNXcHdkV1JYZUhObVUzZzNTVzVTTldOSFZXbFBha2x6U1cxc2FtS";
    static final long CODE_MILLIS = 5 * 60_000L;

    static void register(ComicServer s) {
        Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();
        Map<String, String> qqCodes = new ConcurrentHashMap<>();
        Map<Long, String> refused = new ConcurrentHashMap<>();
        Random random = new Random();

        s.route("user/tours", r -> s.guest(r.param("ssid")));
        s.route("user/info", r -> r.user());
        s.route("user/token", r -> {
            ComicServer.User user = s.refreshTokens.get(r.param("refresh_token"));
            if (user == null) {
                throw new ComicServer.Fail(402, "登录已过期，请重新登录");
            }
            s.tokens.remove(user.access_token);
            user.access_token = UUID.randomUUID().toString();
            s.tokens.put(user.access_token, user);
            return user.access_token;
        });
        s.route("user/code", r -> {
            String mobile = r.param("mobile");
            if (!md5(mobile + SALT).equals(r.param("secret"))) {
                throw new ComicServer.Fail(403, "请求无效");
            }
            String code = String.format("%04d", random.nextInt(10000));
            s.smsCodes.put(mobile, Map.entry(code, System.currentTimeMillis() + CODE_MILLIS));
            System.out.println("[sms] " + mobile + " 验证码 " + code);
            s.lastSms = code;
            return null;
        });
        s.route("user/login/code", r -> {
            String mobile = r.param("mobile");
            s.verify(mobile, r.param("verify"));
            return byMobile(s, mobile, r, refused);
        });
        // The carrier's side of the one-key login: this device's number, as a token.
        s.route("onekey/token", r -> {
            String device = r.param("device");
            String mobile = "177" + String.format("%08d", Math.abs(device.hashCode()) % 100_000_000);
            String token = UUID.randomUUID().toString();
            oneKeyTokens.put(token, mobile);
            return token;
        });
        s.route("user/onekey", r -> {
            String mobile = oneKeyTokens.remove(r.param("token"));
            if (mobile == null) {
                throw new ComicServer.Fail(1002, "一键登录已失效，请重试");
            }
            return byMobile(s, mobile, r, refused);
        });
        s.route("qq/authorize", r -> {
            String code = UUID.randomUUID().toString();
            qqCodes.put(code, "qq-" + r.param("device"));
            return code;
        });
        s.route("wechat/authorize", r -> "wx-" + r.param("device"));
        s.route("user/third", r -> {
            String name = r.params.get("name");
            // WeChat gives an account name ("wx-..."), QQ a one-time code for its account.
            String account = name != null && !name.isEmpty() ? (name.startsWith("wx-") ? name : null) : qqCodes.remove(r.param("code"));
            if (account == null) {
                throw new ComicServer.Fail(1003, "授权已失效，请重试");
            }
            ComicServer.User user = s.thirds.get(account);
            if (user != null && user.cancelled) {
                throw new ComicServer.Fail(-2099, "该账号已注销");
            }
            if (user == null) {
                user = s.newUser();
                user.username = (account.startsWith("qq-") ? "QQ用户" : "微信用户") + user.idnumber;
                s.thirds.put(account, user);
                MyRoutes.mine(s.mine, user).thirds.put(account.startsWith("qq-") ? "qq" : "weixin", account);
            }
            return s.login(user);
        });
        s.route("user/bind/info", r -> {
            String mobile = refused.get(r.user().id);
            if (mobile == null) {
                throw new ComicServer.Fail(404, "没有需要处理的手机号");
            }
            return Map.of("mobile", mobile, "username", s.mobiles.get(mobile).username);
        });
        s.route("user/bind/change", r -> {
            String mobile = refused.remove(r.user().id);
            if (mobile == null) {
                throw new ComicServer.Fail(404, "没有需要处理的手机号");
            }
            s.mobiles.remove(mobile).mobile = null;
            return null;
        });
    }

    /** The user of a number (made on its first login); a cancelled account's number is refused. */
    static ComicServer.User byMobile(ComicServer s, String mobile, ComicServer.Req r, Map<Long, String> refused) {
        ComicServer.User user = s.mobiles.get(mobile);
        if (user != null && user.cancelled) {
            if (r.user != null) {
                refused.put(r.user.id, mobile);
            }
            throw new ComicServer.Fail(-2099, "该手机号绑定的账号已注销");
        }
        if (user == null) {
            user = s.newUser();
            user.mobile = mobile;
            user.username = "用户" + mobile.substring(mobile.length() - 4);
            s.mobiles.put(mobile, user);
        }
        return s.login(user);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
