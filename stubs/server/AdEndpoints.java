package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the ads on the replacement backend ({@link StubServer}), which stands in
 * for the app's own server:
 * <ul>
 * <li>{@code GET /api/ad/v1/switch/config}: the ad switch and weights of each ad position
 * ({@code adinit.step.AdStep5} hands it to {@code utils.adutil.adswitch.AdSwitchUtil}); data file
 * {@code ad-switch.json} = the answer's {@code data} ({@code globalConfig}, {@code adConfigs}).</li>
 * <li>{@code GET /api/ad/mobile/config?type=1,2,..&version=}: the app's own ads per ad type
 * ({@code manager.DsjAdManager}); data file {@code ad-config.json} = one {@code AdConfigBean}
 * (screen, frontPaster, pasterDocs, mine, homePopWindow, player, playerVipDocs, videoVipDocs,
 * homeVipOperate, middlePaster); the answer holds the asked types only, with
 * {@code dataPullTime} = now.</li>
 * </ul>
 */
public class AdEndpoints implements StubServer.Endpoints {
    private static final String[][] TYPES = {
            {"1", "screen"}, {"2", "frontPaster"}, {"3", "pasterDocs"}, {"4", "mine"},
            {"5", "homePopWindow"}, {"6", "player"}, {"7", "playerVipDocs"}, {"8", "videoVipDocs"},
            {"9", "homeVipOperate"}, {"21", "middlePaster"}};

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/ad/v1/switch/config", call -> {
            JsonElement config = call.server.data("ad-switch.json");
            return config == null ? StubServer.fail(1, "no ad switch config") : call.server.ok(config);
        });
        server.on("GET", "/api/ad/mobile/config", call -> {
            JsonElement all = call.server.data("ad-config.json");
            if (all == null || !all.isJsonObject()) {
                return StubServer.fail(1, "no ad config");
            }
            JsonObject answer = new JsonObject();
            for (String type : call.param("type", "").split(",")) {
                for (String[] t : TYPES) {
                    if (t[0].equals(type.trim()) && all.getAsJsonObject().has(t[1])) {
                        answer.add(t[1], all.getAsJsonObject().get(t[1]));
                    }
                }
            }
            answer.addProperty("dataPullTime", System.currentTimeMillis());
            return call.server.ok(answer);
        });
    }
}
