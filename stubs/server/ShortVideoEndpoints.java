package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Short videos, news and topic pages on the replacement backend ({@link StubServer}),
 * which stands in for the app's own server.
 * <ul>
 * <li>{@code GET /api/v1/shortvideo/uconfig/cate}: the short-video categories, kept list
 * {@code sv-categories} (starts as the data file; ShortVideoTypeEntity: cateId, name, type,
 * checked, disable, webUrl). {@code POST} the same path with {@code cates=3,7,9}: those categories
 * become the checked ones, first and in that order; the others stay after them, unchecked.</li>
 * <li>{@code GET /api/v2/shortvideo/homepage/catevideo}, {@code .../new_list} and
 * {@code /api/v1/shortvideo/homepage/catevideo} with {@code cateId} and {@code page_num} (from 1):
 * page {@code page_num} ({@value #PAGE} videos) of the category's videos, from the data file
 * {@code sv-videos.json} (an object: cateId to its ShortVideo list).</li>
 * <li>{@code POST /api/v1/shortvideo/homepage/item/like} ({@code userId}, {@code videoId},
 * {@code t}: 0 like, -1 unlike): kept list {@code sv-likes} holds each user's liked videos.</li>
 * <li>{@code GET /api/shortVideo/v1/svCollection/detail?id=}: the collection with that id from
 * {@code sv-collections.json} (SvCollectionData list), errCode 404 when there is none.</li>
 * <li>{@code GET /api/v1/shortvideo/news/program/recommend?page=&globalId=}: page {@code page}
 * ({@value #NEWS_PAGE} items) of {@code news.json} (NewsInfo list) with the feed's globalId: the one
 * sent, or a new one for a request without it. {@code GET .../detail?code=}: one news item.
 * {@code GET .../report?info=} and {@code POST .../exposure} ({@code codes}): kept lists
 * {@code news-reports} and {@code news-exposures}.</li>
 * <li>{@code GET /api/programs/specialinfo?id=}: the topic with that id from
 * {@code special-topics.json} (GoodEpisodeSubjectDetail list; {@code name} names a topic for
 * {@code GET /api/programs/specialnameinfo?name=}), errCode 404 when there is none.
 * {@code GET /api/programs/speciallist}: {@code special-list.json} (GoodEpisodeSubjectList).</li>
 * </ul>
 */
public class ShortVideoEndpoints implements StubServer.Endpoints {

    static final int PAGE = 10;
    static final int NEWS_PAGE = 10;

    private int globalIds;

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v1/shortvideo/uconfig/cate", call -> call.server.ok(call.kept("sv-categories")));
        server.on("POST", "/api/v1/shortvideo/uconfig/cate", call -> {
            JsonArray categories = call.kept("sv-categories");
            List<JsonElement> chosen = new ArrayList<>();
            for (String id : call.param("cates", "").split(",")) {
                JsonObject category = StubServer.find(categories, "cateId", id.trim());
                if (category != null && !chosen.contains(category)) {
                    chosen.add(category);
                }
            }
            List<JsonElement> rest = new ArrayList<>();
            for (JsonElement category : categories) {
                if (!chosen.contains(category)) {
                    rest.add(category);
                }
            }
            while (categories.size() > 0) {
                categories.remove(0);
            }
            for (JsonElement category : chosen) {
                category.getAsJsonObject().addProperty("checked", 1);
                categories.add(category);
            }
            for (JsonElement category : rest) {
                category.getAsJsonObject().addProperty("checked", 0);
                categories.add(category);
            }
            return StubServer.fail(0, "");
        });
        StubServer.Handler videos = call -> {
            JsonElement all = call.server.data("sv-videos.json");
            JsonElement list = all == null ? null : all.getAsJsonObject().get(call.param("cateId", ""));
            return call.server.ok(page(list == null ? new JsonArray() : list.getAsJsonArray(), call.intParam("page_num", 1), PAGE));
        };
        server.on("GET", "/api/v2/shortvideo/homepage/catevideo", videos);
        server.on("GET", "/api/v2/shortvideo/homepage/new_list", videos);
        server.on("GET", "/api/v1/shortvideo/homepage/catevideo", videos);
        server.on("POST", "/api/v1/shortvideo/homepage/item/like", call -> {
            String userId = call.param("userId", "");
            String videoId = call.param("videoId", "");
            if (userId.isEmpty() || videoId.isEmpty()) {
                return StubServer.fail(1, "缺少参数");
            }
            JsonArray likes = call.kept("sv-likes");
            JsonObject like = null;
            for (JsonElement e : likes) {
                JsonObject o = e.getAsJsonObject();
                if (userId.equals(o.get("userId").getAsString()) && videoId.equals(o.get("videoId").getAsString())) {
                    like = o;
                }
            }
            boolean unlike = "-1".equals(call.param("t", "0"));
            if (unlike && like != null) {
                likes.remove(like);
            } else if (!unlike && like == null) {
                like = new JsonObject();
                like.addProperty("userId", userId);
                like.addProperty("videoId", videoId);
                likes.add(like);
            }
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/shortVideo/v1/svCollection/detail", call ->
                found(call, StubServer.find(call.server.dataArray("sv-collections.json"), "id", call.param("id", ""))));

        server.on("GET", "/api/v1/shortvideo/news/program/recommend", call -> {
            String globalId = call.param("globalId", "");
            if (globalId.isEmpty()) {
                globalId = "feed-" + (++globalIds);
            }
            JsonObject data = new JsonObject();
            data.addProperty("globalId", globalId);
            data.add("list", page(call.server.dataArray("news.json"), call.intParam("page", 1), NEWS_PAGE));
            return call.server.ok(data);
        });
        server.on("GET", "/api/v1/shortvideo/news/program/detail", call ->
                found(call, StubServer.find(call.server.dataArray("news.json"), "code", call.param("code", ""))));
        server.on("GET", "/api/v1/shortvideo/news/program/report", call -> {
            call.kept("news-reports").add(call.param("info", ""));
            return StubServer.fail(0, "");
        });
        server.on("POST", "/api/v1/shortvideo/news/program/exposure", call -> {
            call.kept("news-exposures").add(call.params().get("codes"));
            return StubServer.fail(0, "");
        });

        server.on("GET", "/api/programs/specialinfo", call ->
                found(call, StubServer.find(call.server.dataArray("special-topics.json"), "id", call.param("id", ""))));
        server.on("GET", "/api/programs/specialnameinfo", call ->
                found(call, StubServer.find(call.server.dataArray("special-topics.json"), "name", call.param("name", ""))));
        server.on("GET", "/api/programs/speciallist", call -> {
            JsonElement list = call.server.data("special-list.json");
            return list == null ? StubServer.fail(404, "没有专题") : call.server.ok(list);
        });
    }

    private static Object found(Call call, JsonObject item) {
        return item == null ? StubServer.fail(404, "内容不存在") : call.server.ok(item);
    }

    /** Page number n (from 1) of size items; an empty array past the end. */
    static JsonArray page(JsonArray all, int n, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, n - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
