// Stand-in server (see ComicServer): the bookshelf (follows), comic details and chapters, chapter
// contents for reading offline, downloads, and comments with their likes and replies.
package comic.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShelfRoutes {
    /** Followed comic ids per user id, the latest last. */
    final Map<Long, List<String>> follows = new HashMap<>();
    /** Chapters each user has asked to download. */
    final Map<Long, Integer> downloads = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    private int nextId = 1;

    static final class Comment {
        String id, bookId, chapterId, content, userName;
        long userId, time;
        int level;
        final Set<Long> likes = new HashSet<>();
        final List<Map<String, Object>> replies = new ArrayList<>();
    }

    static void register(ComicServer s) {
        ShelfRoutes t = s.shelf = new ShelfRoutes();
        s.route("shelf/follows", r -> {
            List<String> ids = t.followsOf(r.user());
            int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = ids.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                list.add(s.comic(ids.get(i)));
            }
            return Map.of("list", list);
        });
        s.route("shelf/follow", r -> {
            String id = (String) s.comic(r.param("work_id")).get("id");
            List<String> ids = t.followsOf(r.user());
            ids.remove(id);
            ids.add(id);
            MyRoutes.done(MyRoutes.mine(s.mine, r.user()), "2");
            return id;
        });
        s.route("shelf/unfollow", r -> {
            t.followsOf(r.user()).remove(r.param("work_id"));
            return r.param("work_id");
        });
        s.route("shelf/remove", r -> {
            List<String> ids = t.followsOf(r.user());
            for (String id : r.param("word_ids").split(",")) {
                ids.remove(id);
            }
            return String.valueOf(ids.size());
        });
        // comics the user does not follow yet, the most read first
        s.route("comic/likes", r -> {
            List<String> mine = r.user == null ? List.of() : t.followsOf(r.user);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comic : s.comics()) {
                if (!mine.contains(comic.get("id"))) {
                    list.add(comic);
                }
            }
            list.sort(Comparator.comparingDouble(c -> -((Number) c.get("heat")).doubleValue()));
            return list.subList(0, Math.min(6, list.size()));
        });
        s.route("comic/details", r -> t.book(s, r.user, r.param("work_id")));
        s.route("comic/chapter", r -> {
            String chapterId = r.param("chapter_id");
            Map<String, Object> chapter = ReaderRoutes.chapter(s, r.param("work_id"), chapterId);
            if ((Integer) chapter.get("status") == 1 && (r.user == null || !ReaderRoutes.readable(r.user, chapter))) {
                throw new ComicServer.Fail(403, "本章需要购买");
            }
            List<Map<String, Object>> content = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("id", chapterId);
                page.put("count", 4);
                page.put("position", i);
                page.put("url", s.img("p" + (i + 1) + ".png"));
                page.put("width", 720);
                page.put("height", 1080);
                page.put("type", 0);
                content.add(page);
            }
            String json = s.gson.toJson(Map.of("content", content));
            return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        });
        s.route("comic/download", r -> {
            int count = Integer.parseInt(r.param("count"));
            int total = t.downloads.merge(r.user().id, count, Integer::sum);
            return Map.of("count", count, "total", total);
        });
        s.route("comment/list", r -> {
            String bookId = r.param("bookId");
            int page = Integer.parseInt(r.param("pageNum")), size = Integer.parseInt(r.param("pageSize"));
            List<Comment> list = new ArrayList<>();
            for (Comment c : t.comments) {
                if (c.bookId.equals(bookId)) {
                    list.add(0, c);
                }
            }
            if ("2".equals(r.params.get("order"))) {
                list.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * size; i < list.size() && rows.size() < size; i++) {
                Comment c = list.get(i);
                rows.add(Map.of("comment", t.json(s, c, r.user), "replies", c.replies.subList(0, Math.min(2, c.replies.size()))));
            }
            return rows;
        });
        s.route("comment/send", r -> {
            ComicServer.User user = r.user();
            Comment c = new Comment();
            c.bookId = (String) s.comic(r.param("bookId")).get("id");
            c.chapterId = r.params.getOrDefault("chapterId", "");
            c.content = r.param("content");
            c.userId = user.id;
            c.userName = user.username;
            c.level = VipTabRoutes.level(user);
            c.time = System.currentTimeMillis();
            synchronized (t) {
                c.id = String.valueOf(t.nextId++);
                t.comments.add(c);
            }
            MyRoutes.done(MyRoutes.mine(s.mine, user), "3");
            return c.id;
        });
        s.route("comment/details", r -> {
            Comment c = t.comment(r.param("commentId"));
            return Map.of("comment", t.json(s, c, r.user), "book", t.book(s, r.user, c.bookId));
        });
        s.route("comment/like", r -> {
            Comment c = t.comment(r.param("commentId"));
            boolean like = Boolean.parseBoolean(r.param("like"));
            if (like) {
                if (c.likes.add(r.user().id) && c.userId != r.user().id) {
                    VipTabRoutes.interact(s.users.get(c.userId), r.user(), 2, c.id, "赞了你的评论", c.content, c.userName);
                }
            } else {
                c.likes.remove(r.user().id);
            }
            return like;
        });
        s.route("comment/replies", r -> {
            Comment c = t.comment(r.param("commentId"));
            if (c.replies.isEmpty()) {
                return null; // no replies: the app shows its empty row
            }
            int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
            String root = r.params.get("root");
            for (int i = 0; root != null && i < c.replies.size(); i++) {
                if (root.equals(c.replies.get(i).get("id"))) {
                    page = i / size + 1;
                }
            }
            int from = Math.min((page - 1) * size, c.replies.size());
            return Map.of("page", page, "list", c.replies.subList(from, Math.min(from + size, c.replies.size())));
        });
        s.route("comment/reply", r -> {
            ComicServer.User user = r.user();
            Comment c = t.comment(r.param("commentId"));
            Map<String, Object> reply = new LinkedHashMap<>();
            String replyId = r.params.get("replyId");
            Map<String, Object> to = null;
            for (Map<String, Object> other : c.replies) {
                if (other.get("id").equals(replyId)) {
                    to = other;
                }
            }
            synchronized (t) {
                reply.put("id", String.valueOf(t.nextId++));
            }
            reply.put("commentId", c.id);
            reply.put("fromId", String.valueOf(user.id));
            reply.put("fromName", user.username);
            reply.put("toId", to == null ? "" : to.get("fromId"));
            reply.put("toName", to == null ? c.userName : to.get("fromName"));
            reply.put("content", r.param("content"));
            c.replies.add(reply);
            long toId = to == null ? c.userId : Long.parseLong((String) to.get("fromId"));
            if (toId != user.id) {
                VipTabRoutes.interact(s.users.get(toId), user, to == null ? 4 : 5, c.id, (String) reply.get("content"),
                        (String) (to == null ? c.content : to.get("content")), (String) reply.get("toName"));
            }
            return reply.get("id");
        });
    }

    synchronized List<String> followsOf(ComicServer.User user) {
        return follows.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    /** A comic with isLike 1 when the user follows it. */
    Map<String, Object> book(ComicServer s, ComicServer.User user, String id) {
        Map<String, Object> comic = s.comic(id);
        comic.put("isLike", user != null && followsOf(user).contains(id) ? 1 : 0);
        return comic;
    }

    Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new ComicServer.Fail(404, "评论不存在");
    }

    Map<String, Object> json(ComicServer s, Comment c, ComicServer.User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("userName", c.userName);
        m.put("level", c.level);
        m.put("commentTime", c.time);
        m.put("chapterId", c.chapterId);
        m.put("chapterTitle", "");
        for (Map<String, Object> chapter : s.chapters(c.bookId)) {
            if (chapter.get("chapter_id").equals(c.chapterId)) {
                m.put("chapterTitle", chapter.get("title"));
            }
        }
        m.put("isLike", user != null && c.likes.contains(user.id) ? 1 : 0);
        m.put("likeCount", c.likes.size());
        m.put("content", c.content);
        m.put("count", c.replies.size());
        return m;
    }
}
