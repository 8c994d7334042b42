package stubs.server;

import com.google.gson.JsonElement;

/**
 * Endpoints of the player and play page on the replacement backend ({@link StubServer}), which
 * stands in for the app's own server:
 * <ul>
 * <li>{@code GET /api/v1/ad/highDefinitionSource/query}: the per-day ultra-clear trial rules
 * (TrialConfigResponse: {@code isEndImmediately} and {@code isNotEndImmediately}, each a
 * TrialConfigModel with its comma-separated {@code channels}, {@code trialTime} seconds and
 * {@code times} a day), from the data file {@code ultra-clear-trial.json}.</li>
 * <li>{@code GET /api/config/v1/mobileLookBackAndTry/list}: the look-back trial rules (a list of
 * VideoBackResponse: {@code channels}, {@code lookBackDays} free to all, {@code tryWatchSeconds}
 * for older programs), from {@code look-back-trial.json}.</li>
 * <li>{@code GET /api/activity/vote/get?channelId=}: the vote running on a channel's play page
 * (VoteInfo: {@code voteTitle}, {@code startTime}, {@code endTime}, {@code voters}), the entry
 * under the channel's id in {@code votes.json}.</li>
 * </ul>
 * A missing data file answers errCode 1 (no rules: no trial is offered; no vote is shown).
 */
public class PlayerEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v1/ad/highDefinitionSource/query", call -> rules(call, "ultra-clear-trial.json"));
        server.on("GET", "/api/config/v1/mobileLookBackAndTry/list", call -> rules(call, "look-back-trial.json"));
        server.on("GET", "/api/activity/vote/get", PlayerEndpoints::vote);
    }

    private static Object vote(Call call) throws Exception {
        JsonElement votes = call.server.data("votes.json");
        String channelId = call.param("channelId", "");
        if (votes == null || !votes.isJsonObject() || !votes.getAsJsonObject().has(channelId)) {
            return StubServer.fail(1, "no vote");
        }
        return call.server.ok(votes.getAsJsonObject().get(channelId));
    }

    private static Object rules(Call call, String file) throws Exception {
        JsonElement rules = call.server.data(file);
        return rules == null ? StubServer.fail(1, "no rules") : call.server.ok(rules);
    }
}
