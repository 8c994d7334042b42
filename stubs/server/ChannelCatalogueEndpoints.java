package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Endpoints of the channel catalogue on the replacement backend ({@link StubServer}),
 * which stands in for the app's own server and for the two IP-location services it asks:
 * <ul>
 * <li>Favourites of the signed-in user ({@code manager.CollectManager}), kept in the list
 * {@code favorites/USERID} ({"id", "channelId", "ChannelName", "channelName", "ctime"}):
 * {@code POST /api/v1/user/favorite/add} (form channelId, channelName; the answer carries the new
 * favourite), {@code POST /api/v1/user/favorite/del} (form favoriteIds, a JSON array of ids),
 * {@code GET /api/v1/user/favorite/get} and {@code POST /api/v1/user/favorite/sync} (a JSON array of
 * {channelId, channelName}). Without a signed-in user they answer errCode 8 (sign-in expired).</li>
 * <li>Watch records ({@code utils.WatchHistoryUtils}), in the list {@code records/USERID} that
 * {@link DataEndpoints} pages ({"id", "channelId", "channelName", "channelTag", "utime"}, newest first):
 * {@code POST /api/user/record/add} (JSON channelId, channelName, channelTag) and
 * {@code POST /api/user/record/del} (JSON channelIds, comma-joined).</li>
 * <li>Channel lists shared by a 6-digit code ({@code ui.activity.ShareCodeAddChannelActivity}):
 * {@code GET /api/v1/channelShared?code=} answers the file of that code from the data file
 * {@code shared-channels.json} ({"CODE": "file name under static/shared/"}) as an actions document
 * (lower-case errcode; errcode 1 for an unknown code). The channel list itself ("name,url" lines)
 * is the static file {@code static/shared/NAME}. {@code GET /api/v1/shin}
 * ({@code manager.AutoGetUserChannelsManager}) answers the injected list of
 * {@code injected-channels.json} ({"file": NAME, "md5": ..}) the same way.</li>
 * <li>Sports ({@code ui.activity.SportListActivity}, {@code ui.fragment.SportListFragment},
 * {@code loader.SportEventsFetcher}): {@code GET /api/v2/sport/list[?catId=]} answers the categories
 * and the matches of {@code sports.json} ({"categories": [..], "matches": [..]}), the matches of one
 * category when catId is given and not "0"; {@code GET /api/sport/kbs?mid=} answers the event page
 * of that match, the object under its id in {@code sport-events.json} (errCode 1 when absent).</li>
 * <li>Search ({@code ui.activity.SearchActivity}): {@code GET /api/programs/hotList} answers the hot
 * programs and channels of {@code search-hot.json} ({"program": [..], "channel": [..]}).</li>
 * <li>Channel covers ({@code utils.ChannelImageCache}): {@code GET /api/channel/images?channelIds=}
 * answers the covers of the asked channels found in {@code channel-images.json} ({"ID": url}).</li>
 * <li>Channel group tags ({@code ui.activity.ChannelGroupFilterActivity}):
 * {@code GET /api/channel/v1/channelGroup/tags?channelGroupId=}, the list under that id in
 * {@code group-tags.json}.</li>
 * <li>IP location ({@code location.LocationRepository}, whose probes reach this server through the
 * setting): {@code GET /json} (the ip-api lookup: lat, lon) and {@code GET /reverse_geocoding/v3}
 * (status 0 and the address, adcode and city), both from {@code ip-location.json}
 * ({"lat", "lon", "adcode", "city", "province"}); status 1 when the file is absent.</li>
 * </ul>
 */
public class ChannelCatalogueEndpoints implements StubServer.Endpoints {

    /** What the app reads as "the sign-in has expired" (CollectManager: 6 or 8). */
    static final int SIGN_IN_EXPIRED = 8;

    @Override
    public void register(StubServer server) {
        registerFavorites(server);
        registerRecords(server);
        registerSharedChannels(server);
        registerSports(server);
        server.on("GET", "/api/programs/hotList", call -> {
            JsonElement hot = call.server.data("search-hot.json");
            return hot == null ? StubServer.fail(1, "no hot list") : call.server.ok(hot);
        });
        server.on("GET", "/api/channel/images", call -> {
            JsonElement all = call.server.data("channel-images.json");
            JsonObject covers = new JsonObject();
            for (String id : call.param("channelIds", "").split(",")) {
                if (all != null && all.isJsonObject() && all.getAsJsonObject().has(id)) {
                    covers.add(id, all.getAsJsonObject().get(id));
                }
            }
            return call.server.ok(covers);
        });
        server.on("GET", "/api/channel/v1/channelGroup/tags", call -> {
            JsonElement all = call.server.data("group-tags.json");
            String group = call.param("channelGroupId", "");
            JsonElement tags = all != null && all.isJsonObject() ? all.getAsJsonObject().get(group) : null;
            return call.server.ok(tags == null ? new JsonArray() : tags);
        });
        registerIpLocation(server);
    }

    private static void registerFavorites(StubServer server) {
        server.on("POST", "/api/v1/user/favorite/add", call -> {
            JsonArray favorites = favoritesOf(call);
            if (favorites == null) {
                return StubServer.fail(SIGN_IN_EXPIRED, "登录失效");
            }
            String channelId = call.param("channelId", "");
            if (channelId.isEmpty()) {
                return StubServer.fail(1, "缺少频道");
            }
            JsonObject favorite = StubServer.find(favorites, "channelId", channelId);
            if (favorite == null) {
                favorite = newFavorite(favorites, channelId, call.param("channelName", ""));
                favorites.add(favorite);
            }
            return call.server.ok(favorite);
        });
        server.on("POST", "/api/v1/user/favorite/del", call -> {
            JsonArray favorites = favoritesOf(call);
            if (favorites == null) {
                return StubServer.fail(SIGN_IN_EXPIRED, "登录失效");
            }
            Set<Long> ids = new HashSet<>();
            for (JsonElement id : JsonParser.parseString(call.param("favoriteIds", "[]")).getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
            for (int i = favorites.size() - 1; i >= 0; i--) {
                if (ids.contains(favorites.get(i).getAsJsonObject().get("id").getAsLong())) {
                    favorites.remove(i);
                }
            }
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/v1/user/favorite/get", call -> {
            JsonArray favorites = favoritesOf(call);
            return favorites == null ? StubServer.fail(SIGN_IN_EXPIRED, "登录失效") : call.server.ok(favorites);
        });
        server.on("POST", "/api/v1/user/favorite/sync", call -> {
            JsonArray favorites = favoritesOf(call);
            if (favorites == null) {
                return StubServer.fail(SIGN_IN_EXPIRED, "登录失效");
            }
            for (JsonElement item : call.bodyJson().getAsJsonArray()) {
                JsonObject channel = item.getAsJsonObject();
                String channelId = channel.has("channelId") ? channel.get("channelId").getAsString() : "";
                if (!channelId.isEmpty() && StubServer.find(favorites, "channelId", channelId) == null) {
                    String name = channel.has("channelName") ? channel.get("channelName").getAsString() : "";
                    favorites.add(newFavorite(favorites, channelId, name));
                }
            }
            return StubServer.fail(0, "");
        });
    }

    private static JsonArray favoritesOf(Call call) throws Exception {
        JsonObject user = call.user();
        return user == null ? null : call.kept("favorites/" + user.get("userid").getAsString());
    }

    private static JsonObject newFavorite(JsonArray favorites, String channelId, String channelName) {
        long id = 1;
        for (JsonElement favorite : favorites) {
            id = Math.max(id, favorite.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject favorite = new JsonObject();
        favorite.addProperty("id", id);
        favorite.addProperty("channelId", channelId);
        favorite.addProperty("ChannelName", channelName);
        favorite.addProperty("channelName", channelName);
        favorite.addProperty("ctime", System.currentTimeMillis() / 1000);
        return favorite;
    }

    private static void registerRecords(StubServer server) {
        server.on("POST", "/api/user/record/add", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return StubServer.fail(DataEndpoints.NOT_SIGNED_IN, "未登录");
            }
            JsonObject body = call.bodyJson().getAsJsonObject();
            String channelId = body.has("channelId") ? body.get("channelId").getAsString() : "";
            if (channelId.isEmpty()) {
                return StubServer.fail(1, "缺少频道");
            }
            JsonArray records = call.kept("records/" + user.get("userid").getAsString());
            List<JsonElement> rest = new ArrayList<>();
            long id = 1;
            for (JsonElement record : records) {
                id = Math.max(id, record.getAsJsonObject().get("id").getAsLong() + 1);
                if (!channelId.equals(record.getAsJsonObject().get("channelId").getAsString())) {
                    rest.add(record);
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", id);
            record.addProperty("channelId", channelId);
            record.add("channelName", body.get("channelName"));
            record.add("channelTag", body.get("channelTag"));
            record.addProperty("utime", System.currentTimeMillis() / 1000);
            // The newest record comes first, as the pages of record/get expect.
            while (records.size() > 0) {
                records.remove(0);
            }
            records.add(record);
            rest.forEach(records::add);
            return StubServer.fail(0, "");
        });
        server.on("POST", "/api/user/record/del", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return StubServer.fail(DataEndpoints.NOT_SIGNED_IN, "未登录");
            }
            JsonObject body = call.bodyJson().getAsJsonObject();
            Set<String> channelIds = new HashSet<>(Arrays.asList(
                    (body.has("channelIds") ? body.get("channelIds").getAsString() : "").split(",")));
            JsonArray records = call.kept("records/" + user.get("userid").getAsString());
            for (int i = records.size() - 1; i >= 0; i--) {
                if (channelIds.contains(records.get(i).getAsJsonObject().get("channelId").getAsString())) {
                    records.remove(i);
                }
            }
            return StubServer.fail(0, "");
        });
    }

    private static void registerSharedChannels(StubServer server) {
        server.on("GET", "/api/v1/channelShared", call -> {
            JsonElement codes = call.server.data("shared-channels.json");
            String code = call.param("code", "");
            JsonElement file = codes != null && codes.isJsonObject() ? codes.getAsJsonObject().get(code) : null;
            return file == null ? shareDocument(1, "分享码无效", null)
                    : shareDocument(0, "", shareData(call, code, file.getAsString(), ""));
        });
        server.on("GET", "/api/v1/shin", call -> {
            JsonElement injected = call.server.data("injected-channels.json");
            if (injected == null || !injected.isJsonObject() || !injected.getAsJsonObject().has("file")) {
                return shareDocument(1, "no injected channels", null);
            }
            JsonObject inject = injected.getAsJsonObject();
            String md5 = inject.has("md5") ? inject.get("md5").getAsString() : "";
            return shareDocument(0, "", shareData(call, "", inject.get("file").getAsString(), md5));
        });
    }

    private static JsonObject shareData(Call call, String code, String file, String md5) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("fileUrl", call.server.baseUrl() + "/shared/" + file);
        data.addProperty("fileMd5", md5);
        return data;
    }

    /** The actions document of the share answers (lower-case errcode). */
    private static JsonObject shareDocument(int errcode, String msg, JsonObject data) {
        JsonObject document = new JsonObject();
        document.addProperty("errcode", errcode);
        document.addProperty("msg", msg);
        document.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray actions = new JsonArray();
        if (data != null) {
            JsonObject action = new JsonObject();
            action.add("data", data);
            action.addProperty("version", "1");
            actions.add(action);
        }
        document.add("actions", actions);
        return document;
    }

    private static void registerSports(StubServer server) {
        server.on("GET", "/api/v2/sport/list", call -> {
            JsonElement sports = call.server.data("sports.json");
            if (sports == null || !sports.isJsonObject()) {
                return StubServer.fail(1, "no sports");
            }
            String catId = call.param("catId", "");
            JsonArray matches = new JsonArray();
            JsonElement all = sports.getAsJsonObject().get("matches");
            for (JsonElement match : all == null ? new JsonArray() : all.getAsJsonArray()) {
                JsonElement cat = match.getAsJsonObject().get("catId");
                if (catId.isEmpty() || "0".equals(catId) || (cat != null && catId.equals(cat.getAsString()))) {
                    matches.add(match);
                }
            }
            JsonObject data = new JsonObject();
            JsonElement categories = sports.getAsJsonObject().get("categories");
            data.add("categories", categories == null ? new JsonArray() : categories);
            data.add("dataList", matches);
            return call.server.ok(data);
        });
        server.on("GET", "/api/sport/kbs", call -> {
            JsonElement events = call.server.data("sport-events.json");
            JsonElement event = events != null && events.isJsonObject()
                    ? events.getAsJsonObject().get(call.param("mid", "")) : null;
            return event == null ? StubServer.fail(1, "no such match") : call.server.ok(event);
        });
    }

    private static void registerIpLocation(StubServer server) {
        server.on("GET", "/json", call -> {
            JsonElement location = call.server.data("ip-location.json");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", location == null ? "fail" : "success");
            if (location != null) {
                answer.add("lat", location.getAsJsonObject().get("lat"));
                answer.add("lon", location.getAsJsonObject().get("lon"));
            }
            return answer;
        });
        server.on("GET", "/reverse_geocoding/v3", call -> {
            JsonElement location = call.server.data("ip-location.json");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", location == null ? 1 : 0);
            if (location != null) {
                JsonObject place = location.getAsJsonObject();
                JsonObject address = new JsonObject();
                address.add("adcode", place.get("adcode"));
                address.add("city", place.get("city"));
                address.add("province", place.get("province"));
                address.addProperty("country", "中国");
                JsonObject result = new JsonObject();
                result.add("addressComponent", address);
                answer.add("result", result);
            }
            return answer;
        });
    }
}
