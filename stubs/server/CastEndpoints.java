package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of casting, the remote and voice control on the replacement backend
 * ({@link StubServer}):
 * <ul>
 * <li>{@code POST /api/voice/directive} ({@code manager.VoicetRequestRouter}): a recognised phrase
 * for a TV; it is kept in the list {@code "voice-directives"} and answered with errCode 0. A body
 * that names neither a channel nor a query is refused with errCode 1.</li>
 * <li>{@code GET /api/voice/list} ({@code ui.fragment.VoiceFragment}): the user's voice-controlled
 * devices, the array of the data file {@code voice-devices.json} (VoiceDeviceInfo JSON).</li>
 * <li>{@code GET /api/chanunlock/scan?ticket=} ({@code ui.activity.TvCastMakeSureActivity}): a cast
 * code scanned from a TV; a ticket listed in the data file {@code cast-tickets.json} (an array of
 * strings) is accepted once, and kept in {@code "cast-tickets-used"}; any other is refused with
 * errCode 1.</li>
 * <li>{@code GET /phoneapi/andconf} ({@code com.hpplay.link.HpplayLinkControl}): the build fingerprints that
 * need the cast library's special handling, {"data": [{"kv": ..}]} from the data file {@code cast-andconf.json}
 * (an array; empty when absent).</li>
 * <li>{@code POST /api/cast/stats} ({@code com.hpplay.stats.StatsReporter}): usage events of the
 * cast library, kept in {@code "cast-stats"}.</li>
 * </ul>
 */
public class CastEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("POST", "/api/voice/directive", call -> {
            JsonObject directive = call.bodyJson().getAsJsonObject();
            if (!directive.has("channelName") && !directive.has("query") && !directive.has("name")) {
                return StubServer.fail(1, "empty directive");
            }
            call.kept("voice-directives").add(directive);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/api/voice/list", call -> {
            JsonElement devices = server.data("voice-devices.json");
            return server.ok(devices == null ? new JsonArray() : devices);
        });
        server.on("GET", "/api/chanunlock/scan", call -> {
            String ticket = call.param("ticket");
            JsonElement tickets = server.data("cast-tickets.json");
            JsonArray used = call.kept("cast-tickets-used");
            boolean known = false;
            if (tickets != null && ticket != null) {
                for (JsonElement t : tickets.getAsJsonArray()) {
                    known |= ticket.equals(t.getAsString());
                }
            }
            for (JsonElement t : used) {
                known &= !t.getAsString().equals(ticket);
            }
            if (!known) {
                return StubServer.fail(1, "二维码已失效");
            }
            used.add(ticket);
            return StubServer.fail(0, "");
        });
        server.on("GET", "/phoneapi/andconf", call -> {
            JsonElement kinds = server.data("cast-andconf.json");
            JsonObject answer = new JsonObject();
            answer.add("data", kinds == null ? new JsonArray() : kinds);
            return answer;
        });
        server.on("POST", "/api/cast/stats", call -> {
            call.kept("cast-stats").add(call.bodyJson());
            return StubServer.fail(0, "");
        });
    }
}
