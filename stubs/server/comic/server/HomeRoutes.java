// Stand-in server (see ComicServer): the home tab — newest chapters, recommend sections, the
// category screen's filters and the search, all computed from the comic catalog.
package comic.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeRoutes {
    static void register(ComicServer s) {
        s.route("home/update", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comic : sorted(s.comics(), NEWEST)) {
                List<Map<String, Object>> chapters = s.chapters((String) comic.get("id"));
                Map<String, Object> last = chapters.get(chapters.size() - 1);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("bookId", comic.get("id"));
                item.put("chapterId", last.get("chapter_id"));
                item.put("title", comic.get("title"));
                item.put("thumb", comic.get("vThumb"));
                item.put("chapterTitle", last.get("title"));
                list.add(item);
            }
            return page(r, list);
        });
        s.route("home/recommend/list", r -> {
            String id = r.param("id");
            if (!id.equals("hot") && !id.equals("tanbi")) {
                throw new ComicServer.Fail(404, "没有这个栏目");
            }
            return page(r, banners(sorted(s.comics(), id.equals("hot") ? HOT : NEWEST)));
        });
        s.route("category/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : categories(s)) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("id", list.size() + 1);
                category.put("name", name);
                list.add(category);
            }
            return list;
        });
        s.route("category/comics", r -> {
            int category = number(r, "category");
            int rank = number(r, "rank");
            int state = number(r, "state");
            int order = number(r, "order");
            List<String> names = categories(s);
            if (category < 0 || category > names.size()) {
                throw new ComicServer.Fail(404, "分类不存在");
            }
            List<Map<String, Object>> list = filter(s.comics(), comic ->
                    (category == 0 || ((List<?>) comic.get("categories")).contains(names.get(category - 1)))
                            && (state == 0 || number(comic, "finish") == (state == 2 ? 1 : 0)));
            list = sorted(list, order == 1 ? HOT : NEWEST);
            if (rank == 2) {
                list = sorted(list, HOT);
            } else if (rank == 3) {
                list = sorted(list, Comparator.comparingInt((Map<String, Object> c) -> number(c, "collect")).reversed());
            }
            return Map.of("list", page(r, list));
        });
        s.route("search/hot", r -> {
            String keyword = r.params.get("keyword");
            List<Map<String, Object>> list = filter(sorted(s.comics(), HOT),
                    comic -> keyword == null || ((String) comic.get("title")).contains(keyword));
            return banners(list.subList(0, Math.min(10, list.size())));
        });
        s.route("search/comics", r -> {
            String value = r.param("value").toLowerCase();
            return Map.of("list", page(r, filter(sorted(s.comics(), HOT), comic ->
                    ((String) comic.get("title")).toLowerCase().contains(value)
                            || ((String) comic.get("author")).toLowerCase().contains(value)
                            || ((List<?>) comic.get("categories")).contains(value))));
        });
    }

    static final Comparator<Map<String, Object>> HOT =
            Comparator.comparingInt((Map<String, Object> c) -> number(c, "heat")).reversed();
    static final Comparator<Map<String, Object>> NEWEST =
            Comparator.comparingInt((Map<String, Object> c) -> Integer.parseInt((String) c.get("id"))).reversed();

    static int number(Map<String, Object> comic, String key) {
        return ((Number) comic.get(key)).intValue();
    }

    static int number(ComicServer.Req r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            throw new ComicServer.Fail(400, "参数错误 " + name);
        }
    }

    /** The catalog's categories, in the order they first appear. */
    static List<String> categories(ComicServer s) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> comic : s.comics()) {
            for (Object name : (List<?>) comic.get("categories")) {
                if (!names.contains(name)) {
                    names.add((String) name);
                }
            }
        }
        return names;
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> list, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (keep.test(item)) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** Page `page` (from 1) of `pageSize` items; past the end, an empty page. */
    static List<Map<String, Object>> page(ComicServer.Req r, List<Map<String, Object>> list) {
        int page = number(r, "page");
        int size = number(r, "pageSize");
        if (page < 1 || size < 1) {
            throw new ComicServer.Fail(400, "参数错误 page");
        }
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** Comics as banner rows (BannerInfo). */
    static List<Map<String, Object>> banners(List<Map<String, Object>> comics) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comic : comics) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("id", comic.get("id"));
            banner.put("thumb", comic.get("vThumb"));
            banner.put("title", comic.get("title"));
            banner.put("desc", comic.get("describe"));
            banner.put("categories", comic.get("categories"));
            list.add(banner);
        }
        return list;
    }
}
