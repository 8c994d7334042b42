package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The timed coin games of the replacement backend ({@link StubServer}) for the app's own account
 * server: sleeping, walking and splitting a coin pool. They need a signed-in user
 * ({@code 7002} otherwise). {@code taskext.json} sets them:
 * <ul>
 * <li>{@code sleep} and {@code carveUp}: windows in minutes from the midnight of the day a round
 * starts ({@code joinBegin, joinEnd, recBegin, recEnd, end}; the round of now is the latest one
 * whose joinBegin has passed). {@code GET /api/taskext/getSleep?ext=} and
 * {@code /api/v2/taskext/getCarveUp?ext=} answer the round (SleepResultEntity / CoinCarveData:
 * the window times in seconds since 1970, taskStatus 1..4 for before, join, wait and take,
 * doneStatus 1 not joined, 2 joined, 3 coins to take, 4 taken, joinCount); ext=1 joins, refused
 * with 5002 outside the join window or when joined already. Sleep gives coinPerHour for each hour
 * from joining (at least one) up to coinMax; the split gives the pool shared by the round's joiners.
 * Kept: {@code taskext-joins} (userid, code, round, joinTime, coin, received).</li>
 * <li>{@code walk}: {@code GET /api/taskext/getWalk?step=} answers the coins the steps of today are
 * worth (one per stepsPerCoin, up to coinMax) less those taken (unGetCoin) with exMinCoin,
 * smallPopBegin and smallPopEnd of the data. Kept: {@code walk-steps} (userid, date, the day's highest
 * step count) and {@code walk-log} (userid, date, coin).</li>
 * <li>{@code GET /api/taskext/getCoin?code=sleep|carveUp|walk} takes the coins (walk: the
 * parameter coin, at most unGetCoin; 5003 when there are none to take) and answers their number;
 * {@code GET /api/taskext/getReceiveTop} lists the last takers of the split (name, getCoin).</li>
 * </ul>
 */
public class TaskExtEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/taskext/getSleep", call -> round(call, "sleep"));
        server.on("GET", "/api/v2/taskext/getCarveUp", call -> round(call, "carveUp"));
        server.on("GET", "/api/taskext/getWalk", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            JsonObject walk = config(call, "walk");
            JsonObject data = new JsonObject();
            data.addProperty("unGetCoin", walkCoins(call, user, walk, keepSteps(call, user, call.intParam("step", 0))));
            data.addProperty("exMinCoin", CoinTaskEndpoints.intOf(walk, "exMinCoin"));
            data.addProperty("smallPopBegin", CoinTaskEndpoints.intOf(walk, "smallPopBegin"));
            data.addProperty("smallPopEnd", CoinTaskEndpoints.intOf(walk, "smallPopEnd"));
            return call.server.ok(data);
        });
        server.on("GET", "/api/taskext/getCoin", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return CoinTaskEndpoints.notSignedIn();
            }
            String code = call.param("code", "");
            int coin;
            if ("walk".equals(code)) {
                int wanted = call.intParam("coin", 0);
                int left = walkCoins(call, user, config(call, "walk"), keepSteps(call, user, -1));
                coin = Math.min(wanted, left);
                if (coin <= 0) {
                    return StubServer.fail(5003, "暂无可领取的金币");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("userid", CoinTaskEndpoints.userid(user));
                entry.addProperty("date", CoinTaskEndpoints.today().toString());
                entry.addProperty("coin", coin);
                call.kept("walk-log").add(entry);
            } else {
                JsonObject join = joinOf(call, user, code, currentRound(call, code));
                long now = System.currentTimeMillis() / 1000L;
                if (join == null || join.get("received").getAsBoolean() || now < time(call, code, "recBegin")
                        || now >= time(call, code, "recEnd")) {
                    return StubServer.fail(5003, "暂无可领取的金币");
                }
                coin = reward(call, code, join);
                join.addProperty("coin", coin);
                join.addProperty("received", true);
                join.addProperty("name", CoinTaskEndpoints.str(user, "nickname"));
            }
            CoinTaskEndpoints.addCoins(call, user, coin, "walk".equals(code) ? "走路赚钱" : "sleep".equals(code) ? "睡觉赚钱" : "瓜分金币");
            JsonObject answer = StubServer.fail(0, "");
            answer.addProperty("data", coin);
            return answer;
        });
        server.on("GET", "/api/taskext/getReceiveTop", call -> {
            JsonArray top = new JsonArray();
            JsonArray joins = call.kept("taskext-joins");
            for (int i = joins.size() - 1; i >= 0 && top.size() < 10; i--) {
                JsonObject join = joins.get(i).getAsJsonObject();
                if ("carveUp".equals(CoinTaskEndpoints.str(join, "code")) && join.get("received").getAsBoolean()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", CoinTaskEndpoints.str(join, "name"));
                    item.addProperty("getCoin", CoinTaskEndpoints.intOf(join, "coin"));
                    top.add(item);
                }
            }
            return call.server.ok(top);
        });
    }

    /** The round of now of a timed game, after joining it when ext is 1. */
    private static Object round(Call call, String code) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            return CoinTaskEndpoints.notSignedIn();
        }
        String round = currentRound(call, code);
        long now = System.currentTimeMillis() / 1000L;
        JsonObject join = joinOf(call, user, code, round);
        if ("1".equals(call.param("ext"))) {
            if (join != null || now < time(call, code, "joinBegin") || now >= time(call, code, "joinEnd")) {
                return StubServer.fail(5002, join != null ? "已报名" : "不在报名时间");
            }
            join = new JsonObject();
            join.addProperty("userid", CoinTaskEndpoints.userid(user));
            join.addProperty("code", code);
            join.addProperty("round", round);
            join.addProperty("joinTime", now);
            join.addProperty("coin", 0);
            join.addProperty("received", false);
            call.kept("taskext-joins").add(join);
        }
        JsonObject cfg = config(call, code);
        JsonObject data = new JsonObject();
        String[] keys = {"joinBegin", "joinEnd", "recBegin", "recEnd", "end"};
        String[] names = {"joinBeginTime", "joinEndTime", "recBeginTime", "recEndTime", "endTime"};
        for (int i = 0; i < keys.length; i++) {
            data.addProperty(names[i], time(call, code, keys[i]));
        }
        int taskStatus = now < time(call, code, "joinBegin") ? 1 : now < time(call, code, "joinEnd") ? 2
                : now < time(call, code, "recBegin") ? 3 : 4;
        int doneStatus = join == null ? 1 : join.get("received").getAsBoolean() ? 4 : taskStatus == 4 ? 3 : 2;
        data.addProperty("taskStatus", taskStatus);
        data.addProperty("doneStatus", doneStatus);
        data.addProperty("joinTime", join == null ? 0L : join.get("joinTime").getAsLong());
        data.addProperty("getCoin", join == null ? 0 : CoinTaskEndpoints.intOf(join, "coin"));
        data.addProperty("canGetCoinMax", CoinTaskEndpoints.intOf(cfg, "coinMax"));
        data.addProperty("coinPool", CoinTaskEndpoints.intOf(cfg, "pool"));
        data.addProperty("joinCount", joiners(call, code, round));
        data.addProperty("name", cfg.has("name") ? CoinTaskEndpoints.str(cfg, "name") : code);
        data.addProperty("code", code);
        return call.server.ok(data);
    }

    /** Coins of a taken round: sleep by the hours since joining, the split by the joiners. */
    private static int reward(Call call, String code, JsonObject join) throws IOException {
        JsonObject cfg = config(call, code);
        if ("carveUp".equals(code)) {
            return CoinTaskEndpoints.intOf(cfg, "pool") / Math.max(1, joiners(call, code, CoinTaskEndpoints.str(join, "round")));
        }
        long hours = Math.max(1L, (System.currentTimeMillis() / 1000L - join.get("joinTime").getAsLong()) / 3600L);
        return (int) Math.min(CoinTaskEndpoints.intOf(cfg, "coinMax"), hours * CoinTaskEndpoints.intOf(cfg, "coinPerHour"));
    }

    /** The walk coins left today: what the steps are worth less the coins taken. */
    private static int walkCoins(Call call, JsonObject user, JsonObject walk, int steps) throws IOException {
        int taken = 0;
        String date = CoinTaskEndpoints.today().toString();
        for (JsonElement e : call.kept("walk-log")) {
            JsonObject entry = e.getAsJsonObject();
            if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(entry, "userid")) && date.equals(CoinTaskEndpoints.str(entry, "date"))) {
                taken += CoinTaskEndpoints.intOf(entry, "coin");
            }
        }
        int worth = Math.min(CoinTaskEndpoints.intOf(walk, "coinMax"), steps / Math.max(1, CoinTaskEndpoints.intOf(walk, "stepsPerCoin")));
        return Math.max(0, worth - taken);
    }

    /** Keeps today's step count of the user (steps below 0 keep it as it is) and answers it. */
    private static int keepSteps(Call call, JsonObject user, int steps) throws IOException {
        String date = CoinTaskEndpoints.today().toString();
        JsonObject entry = null;
        for (JsonElement e : call.kept("walk-steps")) {
            JsonObject o = e.getAsJsonObject();
            if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(o, "userid")) && date.equals(CoinTaskEndpoints.str(o, "date"))) {
                entry = o;
            }
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("userid", CoinTaskEndpoints.userid(user));
            entry.addProperty("date", date);
            entry.addProperty("steps", 0);
            call.kept("walk-steps").add(entry);
        }
        if (steps >= 0) {
            entry.addProperty("steps", Math.max(steps, CoinTaskEndpoints.intOf(entry, "steps")));
        }
        return CoinTaskEndpoints.intOf(entry, "steps");
    }

    private static int joiners(Call call, String code, String round) throws IOException {
        int count = 0;
        for (JsonElement e : call.kept("taskext-joins")) {
            JsonObject join = e.getAsJsonObject();
            if (code.equals(CoinTaskEndpoints.str(join, "code")) && round.equals(CoinTaskEndpoints.str(join, "round"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject joinOf(Call call, JsonObject user, String code, String round) throws IOException {
        for (JsonElement e : call.kept("taskext-joins")) {
            JsonObject join = e.getAsJsonObject();
            if (CoinTaskEndpoints.userid(user).equals(CoinTaskEndpoints.str(join, "userid"))
                    && code.equals(CoinTaskEndpoints.str(join, "code")) && round.equals(CoinTaskEndpoints.str(join, "round"))) {
                return join;
            }
        }
        return null;
    }

    /** The start day of the round of now: today once today's joinBegin has passed, else yesterday. */
    private static String currentRound(Call call, String code) throws IOException {
        LocalDate today = CoinTaskEndpoints.today();
        long joinBegin = CoinTaskEndpoints.intOf(config(call, code), "joinBegin") * 60L;
        return (System.currentTimeMillis() / 1000L >= midnight(today) + joinBegin ? today : today.minusDays(1)).toString();
    }

    /** A window time of the round of now, in seconds since 1970. */
    private static long time(Call call, String code, String key) throws IOException {
        return midnight(LocalDate.parse(currentRound(call, code))) + CoinTaskEndpoints.intOf(config(call, code), key) * 60L;
    }

    private static long midnight(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static JsonObject config(Call call, String code) throws IOException {
        JsonElement all = call.server.data("taskext.json");
        JsonElement cfg = all != null && all.isJsonObject() ? all.getAsJsonObject().get(code) : null;
        return cfg != null && cfg.isJsonObject() ? cfg.getAsJsonObject() : new JsonObject();
    }
}
