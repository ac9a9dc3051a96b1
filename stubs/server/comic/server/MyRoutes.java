// Stand-in server (see ComicServer): the "我的" pages — logout, auto-buy, profile, account safety,
// privacy mode, daily sign-in, welfare tasks, feedback, and the agreement pages (plain HTML).
package comic.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MyRoutes {
    /** What the server keeps of a user beyond its info. */
    static final class Mine {
        String password;
        String privacyCode;
        final Map<String, String> thirds = new HashMap<>();
        LocalDate lastSign;
        int days;
        /** Task id to status: 1 done with the reward waiting, 2 rewarded. */
        final Map<String, Integer> tasks = new HashMap<>();
    }

    /** The coins of the 1st, 2nd, ... day signed in a row (the last one from then on). */
    static final int[] SIGN_SCORES = {10, 20, 30, 40, 50, 60, 80};
    /** Tasks: id, title, coins. */
    static final String[][] NORMAL = {{"1", "阅读漫画", "20"}, {"2", "收藏漫画", "20"}, {"3", "发表评论", "20"},
            {"4", "浏览广告", "30"}, {"5", "观看激励视频", "50"}, {"6", "在线15分钟", "30"}, {"11", "完成全部日常任务", "100"}};
    static final String[][] NOVICE = {{"20", "绑定手机", "100"}, {"21", "完善资料", "50"}};
    /** The tasks whose completion the app reports; the others finish with the action they name. */
    static final List<String> REPORTED = List.of("4", "5", "6", "11");

    static void register(ComicServer s) {
        Map<ComicServer.User, Mine> mine = s.mine;
        List<Map<String, String>> feedback = new ArrayList<>();
        s.route("user/logout", r -> {
            dropTokens(s, r.user());
            return null;
        });
        s.route("user/autoBuy", r -> {
            r.user().auto_buy = flag(r.param("auto_buy"));
            return null;
        });
        s.route("user/update", r -> {
            ComicServer.User user = r.user();
            user.username = r.param("nickname");
            user.sex = Integer.parseInt(r.param("gender"));
            user.sign = r.params.getOrDefault("sign", "");
            done(mine(mine, user), "21");
            return null;
        });
        s.route("user/privacy", r -> {
            ComicServer.User user = r.user();
            Mine m = mine(mine, user);
            String code = r.param("password");
            if (flag(r.param("type")) == 1) {
                if (!code.matches("\\d{4}")) {
                    throw new ComicServer.Fail(400, "请输入4位数字密码");
                }
                m.privacyCode = code;
                user.privacyMode = 1;
                return 1;
            }
            if (user.privacyMode == 0 || !code.equals(m.privacyCode)) {
                return 2;
            }
            m.privacyCode = null;
            user.privacyMode = 0;
            return 1;
        });
        s.route("safe/info", r -> {
            ComicServer.User user = r.user();
            Mine m = mine(mine, user);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mobile", user.mobile);
            info.put("password", m.password == null ? 0 : 1);
            info.put("qq", m.thirds.containsKey("qq") ? 1 : 0);
            info.put("weixin", m.thirds.containsKey("weixin") ? 1 : 0);
            return info;
        });
        s.route("safe/setPassword", r -> {
            Mine m = mine(mine, r.user());
            if (m.password != null) {
                throw new ComicServer.Fail(400, "密码已设置");
            }
            m.password = password(r);
            return null;
        });
        s.route("safe/changePassword", r -> {
            ComicServer.User user = r.user();
            if (user.mobile == null) {
                throw new ComicServer.Fail(400, "请先绑定手机");
            }
            String password = password(r);
            s.verify(user.mobile, r.param("verify"));
            mine(mine, user).password = password;
            return null;
        });
        s.route("safe/bindMobile", r -> {
            ComicServer.User user = r.user();
            String mobile = r.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ComicServer.Fail(400, "手机号格式错误");
            }
            if (s.mobiles.getOrDefault(mobile, user) != user) {
                throw new ComicServer.Fail(400, "该手机号已绑定其他账号");
            }
            s.verify(mobile, r.param("verify"));
            if (user.mobile != null) {
                s.mobiles.remove(user.mobile);
            }
            user.mobile = mobile;
            s.mobiles.put(mobile, user);
            user.isTourist = 0;
            done(mine(mine, user), "20");
            return null;
        });
        s.route("safe/bindThird", r -> {
            ComicServer.User user = r.user();
            String type = third(r), openId = r.param("openId");
            if (s.thirds.getOrDefault(openId, user) != user) {
                throw new ComicServer.Fail(400, "该账号已绑定其他用户");
            }
            String old = mine(mine, user).thirds.put(type, openId);
            if (old != null) {
                s.thirds.remove(old);
            }
            s.thirds.put(openId, user);
            return null;
        });
        s.route("safe/unbindThird", r -> {
            String openId = mine(mine, r.user()).thirds.remove(third(r));
            if (openId == null) {
                throw new ComicServer.Fail(400, "未绑定该账号");
            }
            s.thirds.remove(openId);
            return null;
        });
        s.route("safe/cancel", r -> {
            ComicServer.User user = r.user();
            r.param("reason");
            dropTokens(s, user);
            user.cancelled = true;
            s.guests.values().remove(user);
            mine.remove(user);
            return null;
        });
        s.route("user/feedback", r -> {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("user", r.user().idnumber);
            item.put("content", r.param("content"));
            item.put("email", r.params.getOrDefault("email", ""));
            synchronized (feedback) {
                feedback.add(item);
                return feedback.size();
            }
        });
        s.route("sign/info", r -> signIn(r.user(), mine(mine, r.user())));
        s.route("sign/in", r -> {
            ComicServer.User user = r.user();
            Mine m = mine(mine, user);
            LocalDate today = LocalDate.now();
            if (today.equals(m.lastSign)) {
                throw new ComicServer.Fail(400, "今日已签到");
            }
            m.days = today.minusDays(1).equals(m.lastSign) ? m.days + 1 : 1;
            m.lastSign = today;
            user.score += SIGN_SCORES[Math.min(m.days, SIGN_SCORES.length) - 1] * ("1".equals(r.params.get("isDouble")) ? 2 : 1);
            return signIn(user, m);
        });
        s.route("task/list", r -> {
            Mine m = mine(mine, r.user());
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("normal", items(NORMAL, m));
            task.put("novice", items(NOVICE, m));
            return task;
        });
        s.route("task/finish", r -> {
            Mine m = mine(mine, r.user());
            String id = r.param("task_id");
            if (!REPORTED.contains(id)) {
                throw new ComicServer.Fail(400, "该任务在完成对应操作后自动完成");
            }
            if (id.equals("11")) {
                for (String[] task : NORMAL) {
                    if (!task[0].equals("11") && !m.tasks.containsKey(task[0])) {
                        throw new ComicServer.Fail(400, "还有未完成的任务");
                    }
                }
            }
            done(m, id);
            return Map.of("taskId", id);
        });
        s.route("task/reward", r -> {
            ComicServer.User user = r.user();
            Mine m = mine(mine, user);
            String id = r.param("task_id");
            Integer status = m.tasks.get(id);
            if (status == null || status != 1) {
                throw new ComicServer.Fail(400, status == null ? "任务未完成" : "奖励已领取");
            }
            int gold = Integer.parseInt(task(id)[2]) * ("1".equals(r.params.get("isDouble")) ? 2 : 1);
            m.tasks.put(id, 2);
            user.score += gold;
            return gold;
        });
    }

    /** The agreement pages (page/ua, page/yszc, page/fwxy) as plain HTML. */
    static void page(HttpExchange exchange) throws IOException {
        Path file = ComicServer.DATA.resolve("pages").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName() + ".html");
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Mine mine(Map<ComicServer.User, Mine> mine, ComicServer.User user) {
        return mine.computeIfAbsent(user, u -> new Mine());
    }

    /** The user's tokens stop working; a new login gives new ones. */
    private static void dropTokens(ComicServer s, ComicServer.User user) {
        s.tokens.remove(user.access_token);
        s.refreshTokens.remove(user.refresh_token);
        user.access_token = UUID.randomUUID().toString();
        user.refresh_token = UUID.randomUUID().toString();
    }

    private static int flag(String value) {
        if (!value.equals("0") && !value.equals("1")) {
            throw new ComicServer.Fail(400, "参数错误");
        }
        return Integer.parseInt(value);
    }

    private static String password(ComicServer.Req r) {
        String password = r.param("password");
        if (password.length() < 6 || password.length() > 16) {
            throw new ComicServer.Fail(400, "密码长度为6-16位");
        }
        return password;
    }

    private static String third(ComicServer.Req r) {
        String type = r.param("type");
        if (!type.equals("qq") && !type.equals("weixin")) {
            throw new ComicServer.Fail(400, "参数错误");
        }
        return type;
    }

    /** A task that is still to do is done (its reward waits). */
    static void done(Mine m, String id) {
        m.tasks.putIfAbsent(id, 1);
    }

    private static Map<String, Object> signIn(ComicServer.User user, Mine m) {
        LocalDate today = LocalDate.now();
        user.todaySign = today.equals(m.lastSign) ? 1 : 0;
        Map<String, Object> signIn = new LinkedHashMap<>();
        signIn.put("todaySign", user.todaySign);
        signIn.put("days", today.equals(m.lastSign) || today.minusDays(1).equals(m.lastSign) ? m.days : 0);
        List<Integer> scores = new ArrayList<>();
        for (int score : SIGN_SCORES) {
            scores.add(score);
        }
        signIn.put("scoreList", scores);
        return signIn;
    }

    private static List<Map<String, Object>> items(String[][] tasks, Mine m) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] task : tasks) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("task_id", task[0]);
            item.put("title", task[1]);
            item.put("gold", task[2]);
            item.put("complete_status", m.tasks.getOrDefault(task[0], 0));
            list.add(item);
        }
        return list;
    }

    private static String[] task(String id) {
        for (String[][] tasks : new String[][][]{NORMAL, NOVICE}) {
            for (String[] task : tasks) {
                if (task[0].equals(id)) {
                    return task;
                }
            }
        }
        throw new ComicServer.Fail(404, "任务不存在");
    }
}
