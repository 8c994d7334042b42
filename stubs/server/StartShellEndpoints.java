package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the home shell on the replacement backend ({@link StubServer}), which stands in
 * for the app's own server: what the home feed and the operations sites show.
 * <ul>
 * <li>{@code GET /api/v2/banner/get?position=}: the banners of that position
 * ({@code utils.HomeBannerUtil}: 20) from {@code banners.json} (an object: position to its
 * BannerInfo list); an empty list for a position with none.</li>
 * <li>{@code GET /api/programs/home/text}: the text loop of the feed's header
 * ({@code RecommendLoopData}: texts, image) from {@code home-text.json}.</li>
 * <li>{@code GET /api/recommend/home/hotPlay}: the "hot now" block ({@code HotRecommendBean}) from
 * {@code hot-play.json}.</li>
 * <li>{@code GET /api/v3/ad/operate?pos=}: the operations materials
 * ({@code operate.display.OperateManager2}) from {@code operate.json} (an object: site key of
 * {@code OperateManager.SITE_KEYS} to its Operate); {@code pos=all} answers every site, another
 * value that site alone.</li>
 * <li>{@code GET /api/update/new_version}: the newest version of the app ({@code update.UpdateMsg}:
 * actions[0].data = version, versionCode, message, url, forceUpdate, fileSize) from
 * {@code update.json}; no actions when the file is absent.</li>
 * </ul>
 */
public class StartShellEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v2/banner/get", call -> {
            JsonElement all = call.server.data("banners.json");
            String position = call.param("position", "");
            JsonElement banners = all != null && all.isJsonObject() ? all.getAsJsonObject().get(position) : null;
            return call.server.ok(banners != null ? banners : new JsonArray());
        });
        server.on("GET", "/api/programs/home/text", call -> {
            JsonElement text = call.server.data("home-text.json");
            return text == null ? StubServer.fail(404, "没有内容") : call.server.ok(text);
        });
        server.on("GET", "/api/recommend/home/hotPlay", call -> {
            JsonElement hot = call.server.data("hot-play.json");
            return hot == null ? StubServer.fail(404, "没有内容") : call.server.ok(hot);
        });
        server.on("GET", "/api/v3/ad/operate", call -> {
            JsonElement all = call.server.data("operate.json");
            if (all == null || !all.isJsonObject()) {
                return StubServer.fail(404, "没有运营位");
            }
            String pos = call.param("pos", "all");
            if ("all".equals(pos)) {
                return call.server.ok(all);
            }
            JsonObject one = new JsonObject();
            JsonElement site = all.getAsJsonObject().get(pos);
            if (site != null) {
                one.add(pos, site);
            }
            return call.server.ok(one);
        });
        server.on("GET", "/api/update/new_version", call -> {
            JsonElement update = call.server.data("update.json");
            if (update != null) {
                return update;
            }
            JsonObject none = StubServer.fail(0, "");
            none.add("actions", new JsonArray());
            return none;
        });
    }
}
