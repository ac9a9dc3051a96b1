// Stand-in server (see ComicServer): the VIP tab's banners and recommend sections, the video feed,
// the FAQ with its votes, the users' system and interaction messages with their read state, and their
// messages to customer service (the service team's replies are an outside service).
package comic.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class VipTabRoutes {
    /** The page of the home tabs that the VIP tab asks for. */
    static final int VIP_PAGE = 4;
    /** The styles of the recommend sections, in the order the sections get them. */
    static final int[] STYLES = {1, 2, 3, 4, 5, 7, 8};

    private final ComicServer s;
    private final JsonArray faq;
    /** Votes on FAQ answers: question id -> user id -> 1 useful / 0 useless. */
    final Map<Integer, Map<Long, Integer>> votes = new ConcurrentHashMap<>();
    /** The routes of the running server, for interact(). */
    static VipTabRoutes current;
    /** Interaction messages per user id, newest last (other routes add them through interact()). */
    final Map<Long, List<Map<String, Object>>> interactions = new ConcurrentHashMap<>();
    /** Ids of the messages each user has read. */
    final Map<Long, Set<String>> read = new ConcurrentHashMap<>();
    /** Each user's messages to customer service, oldest first. */
    final Map<Long, List<String>> chats = new ConcurrentHashMap<>();
    /** When the server first saw each user: the time of the welcome message. */
    final Map<Long, Long> firstSeen = new ConcurrentHashMap<>();

    private VipTabRoutes(ComicServer s) throws IOException {
        this.s = s;
        faq = JsonParser.parseString(Files.readString(ComicServer.DATA.resolve("faq.json"))).getAsJsonArray();
    }

    static void register(ComicServer s) throws IOException {
        VipTabRoutes v = current = new VipTabRoutes(s);
        s.route("home/banner", r -> v.banners(page(r)));
        s.route("home/recommend", r -> v.recommends(page(r)));
        s.route("video/list", r -> {
            r.user();
            return v.videos(page(r), Integer.parseInt(r.param("size")));
        });
        s.route("question/types", r -> v.faq);
        s.route("question/answer", r -> v.vote(r.user(), Integer.parseInt(r.param("questionId")),
                Integer.parseInt(r.param("answerId"))));
        s.route("message/system", r -> v.page(v.system(r.user()), r));
        s.route("message/interact", r -> v.page(v.interact(r.user()), r));
        s.route("message/read", r -> v.markRead(r.user(), r.params.get("id")));
        s.route("service/chat", r -> v.chat(r.user()));
        s.route("service/chat/send", r -> {
            List<String> chat = v.chat(r.user());
            chat.add(r.param("content"));
            return chat;
        });
    }

    private static int page(ComicServer.Req r) {
        int page = Integer.parseInt(r.param("page"));
        if (page < 1) {
            throw new ComicServer.Fail(400, "页码错误");
        }
        return page;
    }

    /** A comic as a banner or a recommend row (BannerInfo). */
    private Map<String, Object> info(Map<String, Object> comic) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", comic.get("id"));
        info.put("thumb", comic.get("hThumb"));
        info.put("title", comic.get("title"));
        info.put("desc", comic.get("describe"));
        info.put("categories", comic.get("categories"));
        // The VIP badge marks comics with chapters past the free ones; "new" the two last added.
        info.put("isShowVipIc", ((Number) comic.get("free")).intValue() < ((Number) comic.get("chapters")).intValue());
        List<Map<String, Object>> all = s.comics();
        info.put("is_new", all.indexOf(comic) >= all.size() - 2 ? 1 : 0);
        return info;
    }

    /** The comics of a page: the VIP page shows those with VIP chapters, the others all of them. */
    private List<Map<String, Object>> comicsOf(int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comic : s.comics()) {
            if (page != VIP_PAGE || (Boolean) info(comic).get("isShowVipIc")) {
                list.add(comic);
            }
        }
        return list;
    }

    /** Four banners, the page's comics by heat. */
    List<Map<String, Object>> banners(int page) {
        List<Map<String, Object>> comics = comicsOf(page);
        comics.sort((a, b) -> Double.compare(((Number) b.get("heat")).doubleValue(), ((Number) a.get("heat")).doubleValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comic : comics.subList(0, Math.min(4, comics.size()))) {
            list.add(info(comic));
        }
        return list;
    }

    /** One section per category of the page's comics, the styles taken in turn (Recommend). */
    List<Map<String, Object>> recommends(int page) {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> comic : comicsOf(page)) {
            for (Object category : (List<?>) comic.get("categories")) {
                byCategory.computeIfAbsent((String) category, c -> new ArrayList<>()).add(info(comic));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : byCategory.entrySet()) {
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("id", page + "-" + list.size());
            section.put("title", entry.getKey());
            section.put("styleType", STYLES[list.size() % STYLES.length]);
            section.put("list", entry.getValue());
            list.add(section);
        }
        return list;
    }

    /**
     * One page of the video feed: every chapter of the catalog is a video, its id "v" + chapter id.
     * The list goes out encoded (Base64 of the JSON), as the app decodes it.
     */
    String videos(int page, int size) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> comic : s.comics()) {
            for (Map<String, Object> chapter : s.chapters((String) comic.get("id"))) {
                ids.add("v" + chapter.get("chapter_id"));
            }
        }
        int from = Math.min((page - 1) * size, ids.size());
        String json = s.gson.toJson(ids.subList(from, Math.min(from + size, ids.size())));
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    List<String> chat(ComicServer.User user) {
        return chats.computeIfAbsent(user.id, id -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** A user's vote on a FAQ answer; a second vote replaces the first. Answers the question's tally. */
    Map<String, Object> vote(ComicServer.User user, int questionId, int answerId) {
        if (answerId != 0 && answerId != 1) {
            throw new ComicServer.Fail(400, "参数错误");
        }
        boolean known = false;
        for (JsonElement type : faq) {
            for (JsonElement q : type.getAsJsonObject().getAsJsonArray("list")) {
                known |= q.getAsJsonObject().get("id").getAsInt() == questionId;
            }
        }
        if (!known) {
            throw new ComicServer.Fail(404, "问题不存在");
        }
        Map<Long, Integer> forQuestion = votes.computeIfAbsent(questionId, q -> new ConcurrentHashMap<>());
        forQuestion.put(user.id, answerId);
        Map<String, Object> tally = new LinkedHashMap<>();
        tally.put("useful", forQuestion.values().stream().filter(a -> a == 1).count());
        tally.put("useless", forQuestion.values().stream().filter(a -> a == 0).count());
        return tally;
    }

    /**
     * The system messages of a user, newest first: a welcome, then the latest chapter of each comic
     * the user follows (the latest followed first), from when the catalog was loaded.
     */
    List<Map<String, Object>> system(ComicServer.User user) {
        long since = firstSeen.computeIfAbsent(user.id, id -> System.currentTimeMillis());
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> follows = s.shelf.followsOf(user);
        for (int i = follows.size() - 1; i >= 0; i--) {
            Map<String, Object> comic = s.comic(follows.get(i));
            String title = "《" + comic.get("title") + "》";
            int last = ((Number) comic.get("chapters")).intValue();
            list.add(message("s" + comic.get("id") + "-" + last, "更新提醒", comic.get("hThumb"), s.loaded,
                    "你关注的" + title + "已更新至第" + last + "话，快去看看吧。", title));
        }
        list.add(0, message("s0-" + user.id, "系统通知", null, since,
                "欢迎来到漫画，" + user.username + "！有问题可以在“在线客服”里找到我们。", "在线客服"));
        return mark(user, list);
    }

    private Map<String, Object> message(String id, String title, Object avatar, long time, String content, String highlight) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("avatar", avatar);
        m.put("title", title);
        m.put("time", time);
        m.put("content", content);
        m.put("highlights", List.of(highlight));
        return m;
    }

    List<Map<String, Object>> interact(ComicServer.User user) {
        List<Map<String, Object>> list = new ArrayList<>(interactions.getOrDefault(user.id, List.of()));
        java.util.Collections.reverse(list);
        return mark(user, list);
    }

    /**
     * Adds an interaction message for a user (type 2/3 like, 4 comment, 5 reply), from the routes
     * where another user likes, comments or replies.
     */
    public static void interact(ComicServer.User to, ComicServer.User from, int type, String commentId,
                         String fromContent, String content, String toName) {
        Map<Long, List<Map<String, Object>>> interactions = current.interactions;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "i" + to.id + "-" + System.nanoTime());
        m.put("fromAvatar", null);
        m.put("fromName", from.username);
        m.put("level", level(from));
        m.put("time", System.currentTimeMillis());
        m.put("type", type);
        m.put("commentId", commentId);
        m.put("fromContent", fromContent);
        m.put("content", content);
        m.put("toName", toName);
        interactions.computeIfAbsent(to.id, id -> java.util.Collections.synchronizedList(new ArrayList<>())).add(m);
    }

    /** The level the app shows for a user: 5 (its own icon) for isvip 7, 2 for the other VIPs. */
    static int level(ComicServer.User user) {
        return user.isvip == 7 ? 5 : user.isvip > 0 ? 2 : 0;
    }

    /** Copies with the user's read state (isRead 1 read, 0 not). */
    private List<Map<String, Object>> mark(ComicServer.User user, List<Map<String, Object>> list) {
        Set<String> done = read.getOrDefault(user.id, Set.of());
        List<Map<String, Object>> marked = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.put("isRead", done.contains((String) m.get("id")) ? 1 : 0);
            marked.add(copy);
        }
        return marked;
    }

    /** One page of a list (MessageList): page from 1, size rows. */
    private Map<String, Object> page(List<Map<String, Object>> all, ComicServer.Req r) {
        int page = page(r);
        int size = Integer.parseInt(r.param("size"));
        int from = Math.min((page - 1) * size, all.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", all.subList(from, Math.min(from + size, all.size())));
        return answer;
    }

    /** Marks one message read, or all of the user's messages when no id is given. Answers the count read. */
    Integer markRead(ComicServer.User user, String id) {
        Set<String> done = read.computeIfAbsent(user.id, u -> ConcurrentHashMap.newKeySet());
        if (id != null && !id.isEmpty()) {
            done.add(id);
        } else {
            for (Map<String, Object> m : system(user)) {
                done.add((String) m.get("id"));
            }
            for (Map<String, Object> m : interactions.getOrDefault(user.id, List.of())) {
                done.add((String) m.get("id"));
            }
        }
        return done.size();
    }
}
