package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Coins, tasks and the daily sign-in of the replacement backend ({@link StubServer}) for the app's
 * own account server, from the data the run or test hands it. All of them need a
 * signed-in user ({@code 7002} otherwise); coins are the user's {@code totalCoin} (held) and
 * {@code getCoin} (earned) in {@code users.json}, so the user-info answers show them too; each coin
 * given is kept in {@code coin-log} (userid, ctime in ms, from, amount, type 1), which
 * {@code GET /api/coin/detail} lists (IncomeDetailResponse, newest first), as
 * {@code GET /api/cash/detail} lists {@code cash-log} (from the data file cash-log.json).
 * <ul>
 * <li>{@code tasks.json}: the daily tasks (TaskResponse.TaskInfo fields: code, name, subTitle,
 * getCoin, dayDoCountMax, replayType, type, rewardType, img, jumpUrl, chaWatchTime);
 * {@code welfare-tasks.json}: the newcomer tasks in the same form. {@code GET /api/v5/task/get} and
 * {@code /api/task/getWelfareTasks} list them with today's count of the user (dayCompCount,
 * doneStatus 2 once the day's count is reached). {@code GET /api/v5/task/complete?code=} and
 * {@code /api/task/completeWelfareTask?code=} count a task done and give its coins (TaskResult /
 * TaskResultV2 with getCoin, doneStatus 1); a task done as often as the day allows is refused with
 * 4000, an unknown code with 4004. Kept: {@code task-log} (userid, code, date, coin).</li>
 * <li>{@code GET /api/task/getWelfareStatus}: the end (seconds) of the user's newcomer period,
 * {@code welfareEndTime} of the user; 5001 when it has none or it is over.</li>
 * <li>{@code GET /api/v5/coin/info}: MineCoinResponse (coin, totalAcquiredCoin, totalUsedCoin and
 * the user's coin bubbles {@code tempCoin} from {@code coin-bubbles.json}, entries with a userid, id,
 * coin, from, taskTitle). {@code POST /api/v5/coin/bubble/receive} (id) gives a bubble's coins once;
 * kept: {@code coin-bubbles}.</li>
 * <li>{@code sign-rewards.json}: the coins of sign-in day 1..n (entries day, coin, name).
 * {@code GET /api/v8/sign/get}: SignQueryData (conDay, isSign 1/2, totalCount, recentDays with
 * their rewards, today's reward); {@code GET /api/v7/sign/signin}: signs in for today, gives the
 * day's coins and answers that SignQueryData, now signed (its reward is the day's coins); signed
 * already today (the app's ticket, ext=1 and accelerate calls), it gives nothing and answers the
 * same data. Kept: {@code signs} (userid, date).</li>
 * </ul>
 */
public class CoinTaskEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v5/task/get", call -> taskList(call, "tasks.json"));
        server.on("GET", "/api/task/getWelfareTasks", call -> taskList(call, "welfare-tasks.json"));
        server.on("GET", "/api/v5/task/complete", call -> complete(call, "tasks.json", false));
        server.on("GET", "/api/task/completeWelfareTask", call -> complete(call, "welfare-tasks.json", true));
        server.on("GET", "/api/task/getWelfareStatus", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return notSignedIn();
            }
            long end = user.has("welfareEndTime") ? user.get("welfareEndTime").getAsLong() : 0L;
            if (end * 1000L <= System.currentTimeMillis()) {
                return StubServer.fail(5001, "新人福利已结束");
            }
            JsonObject answer = StubServer.fail(0, "");
            answer.addProperty("data", end);
            return answer;
        });
        server.on("GET", "/api/v5/coin/info", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return notSignedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin", intOf(user, "totalCoin"));
            data.addProperty("totalAcquiredCoin", intOf(user, "getCoin"));
            data.addProperty("totalUsedCoin", intOf(user, "useCoin"));
            JsonArray bubbles = new JsonArray();
            for (JsonElement e : call.kept("coin-bubbles")) {
                if (userid(user).equals(str(e.getAsJsonObject(), "userid"))) {
                    bubbles.add(e);
                }
            }
            data.add("tempCoin", bubbles);
            return call.server.ok(data);
        });
        server.on("POST", "/api/v5/coin/bubble/receive", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return notSignedIn();
            }
            JsonArray bubbles = call.kept("coin-bubbles");
            for (int i = 0; i < bubbles.size(); i++) {
                JsonObject bubble = bubbles.get(i).getAsJsonObject();
                if (userid(user).equals(str(bubble, "userid")) && call.param("id", "").equals(str(bubble, "id"))) {
                    bubbles.remove(i);
                    addCoins(call, user, intOf(bubble, "coin"), str(bubble, "from"));
                    return StubServer.fail(0, "");
                }
            }
            return StubServer.fail(4001, "金币已领取");
        });
        server.on("GET", "/api/coin/detail", call -> detail(call, "coin-log"));
        server.on("GET", "/api/cash/detail", call -> detail(call, "cash-log"));
        server.on("GET", "/api/v8/sign/get", call -> {
            JsonObject user = call.user();
            return user == null ? notSignedIn() : call.server.ok(signData(call, user));
        });
        server.on("GET", "/api/v7/sign/signin", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return notSignedIn();
            }
            if (signedOn(call, user, today())) {
                return call.server.ok(signData(call, user));
            }
            int day = continuousDays(call, user) + 1;
            JsonObject reward = dayReward(call, day);
            int coin = reward == null ? 0 : intOf(reward, "coin");
            JsonObject sign = new JsonObject();
            sign.addProperty("userid", userid(user));
            sign.addProperty("date", today().toString());
            sign.addProperty("coin", coin);
            call.kept("signs").add(sign);
            addCoins(call, user, coin, "签到");
            return call.server.ok(signData(call, user));
        });
    }

    /** IncomeDetailResponse: the user's entries of a kept log (ctime, from, amount, type), newest first. */
    private static Object detail(Call call, String log) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        JsonArray entries = call.kept(log);
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (userid(user).equals(str(entries.get(i).getAsJsonObject(), "userid"))) {
                list.add(entries.get(i));
            }
        }
        return call.server.ok(list);
    }

    /** TaskResponse: the tasks of the data file with the user's count of today. */
    private static Object taskList(Call call, String file) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks(call, file)) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int done = countToday(call, user, str(task, "code"));
            task.addProperty("dayCompCount", done);
            task.addProperty("doneStatus", done >= max(task) ? 2 : 0);
            list.add(task);
        }
        return call.server.ok(list);
    }

    /** Counts the task done for the user today and gives its coins, within the day's limit. */
    private static Object complete(Call call, String file, boolean inData) throws IOException {
        JsonObject user = call.user();
        if (user == null) {
            return notSignedIn();
        }
        String code = call.param("code", "");
        JsonObject task = StubServer.find(tasks(call, file), "code", code);
        if (task == null) {
            return StubServer.fail(4004, "任务不存在");
        }
        int done = countToday(call, user, code);
        if (done >= max(task)) {
            return StubServer.fail(4000, "今日任务已完成");
        }
        int coin = intOf(task, "getCoin");
        JsonObject entry = new JsonObject();
        entry.addProperty("userid", userid(user));
        entry.addProperty("code", code);
        entry.addProperty("date", today().toString());
        entry.addProperty("coin", coin);
        call.kept("task-log").add(entry);
        addCoins(call, user, coin, str(task, "name"));
        JsonObject result = task.deepCopy();
        result.addProperty("dayCompCount", done + 1);
        result.addProperty("doneStatus", 1);
        if (inData) {
            return call.server.ok(result);
        }
        JsonObject answer = StubServer.fail(0, "");
        for (String key : result.keySet()) {
            answer.add(key, result.get(key));
        }
        return answer;
    }

    /** SignQueryData.SignData for the user: the days of the current run and their rewards. */
    private static JsonObject signData(Call call, JsonObject user) throws IOException {
        boolean signedToday = signedOn(call, user, today());
        int conDay = continuousDays(call, user);
        JsonArray days = new JsonArray();
        JsonArray rewards = call.server.dataArray("sign-rewards.json");
        for (JsonElement e : rewards) {
            JsonObject reward = e.getAsJsonObject();
            int day = intOf(reward, "day");
            JsonObject recent = new JsonObject();
            recent.addProperty("day", day);
            recent.addProperty("isSign", day <= conDay ? 1 : 2);
            JsonArray dayRewards = new JsonArray();
            dayRewards.add(rewardItem(reward));
            recent.add("rewards", dayRewards);
            days.add(recent);
        }
        JsonObject data = new JsonObject();
        data.addProperty("conDay", conDay);
        data.addProperty("currentDay", signedToday ? conDay : conDay + 1);
        data.addProperty("isSign", signedToday ? 1 : 2);
        data.addProperty("totalCount", countSigns(call, user));
        data.add("recentDays", days);
        JsonArray today = new JsonArray();
        JsonObject todayReward = dayReward(call, signedToday ? conDay : conDay + 1);
        if (todayReward != null) {
            today.add(rewardItem(todayReward));
        }
        data.add("reward", today);
        return data;
    }

    /** entity.RecentDay: a coin reward (rewardsType 0). */
    private static JsonObject rewardItem(JsonObject reward) {
        JsonObject item = new JsonObject();
        int coin = intOf(reward, "coin");
        item.addProperty("day", intOf(reward, "day"));
        item.addProperty("count", coin);
        item.addProperty("price", coin);
        item.addProperty("rewardsType", 0);
        item.addProperty("name", reward.has("name") ? str(reward, "name") : coin + "金币");
        return item;
    }

    /** The reward of day n of a run; past the last day the last one repeats. */
    private static JsonObject dayReward(Call call, int day) throws IOException {
        JsonArray rewards = call.server.dataArray("sign-rewards.json");
        JsonObject found = null;
        for (JsonElement e : rewards) {
            JsonObject reward = e.getAsJsonObject();
            if (intOf(reward, "day") <= day && (found == null || intOf(reward, "day") > intOf(found, "day"))) {
                found = reward;
            }
        }
        return found;
    }

    /** Days in a row the user signed in, ending today or, before today's sign-in, yesterday. */
    private static int continuousDays(Call call, JsonObject user) throws IOException {
        LocalDate day = today();
        if (!signedOn(call, user, day)) {
            day = day.minusDays(1);
        }
        int count = 0;
        while (signedOn(call, user, day)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    private static boolean signedOn(Call call, JsonObject user, LocalDate date) throws IOException {
        for (JsonElement e : call.kept("signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (userid(user).equals(str(sign, "userid")) && date.toString().equals(str(sign, "date"))) {
                return true;
            }
        }
        return false;
    }

    private static int countSigns(Call call, JsonObject user) throws IOException {
        int count = 0;
        for (JsonElement e : call.kept("signs")) {
            if (userid(user).equals(str(e.getAsJsonObject(), "userid"))) {
                count++;
            }
        }
        return count;
    }

    private static int countToday(Call call, JsonObject user, String code) throws IOException {
        int count = 0;
        String date = today().toString();
        for (JsonElement e : call.kept("task-log")) {
            JsonObject entry = e.getAsJsonObject();
            if (userid(user).equals(str(entry, "userid")) && code.equals(str(entry, "code"))
                    && date.equals(str(entry, "date"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonArray tasks(Call call, String file) throws IOException {
        JsonArray tasks = call.server.dataArray(file);
        return tasks != null ? tasks : new JsonArray();
    }

    /** How often a task may be done a day (dayDoCountMax, at least once). */
    private static int max(JsonObject task) {
        return Math.max(1, intOf(task, "dayDoCountMax"));
    }

    /** The user holds and has earned coin more coins, from the named source (kept in {@code coin-log}). */
    static void addCoins(Call call, JsonObject user, int coin, String from) throws IOException {
        user.addProperty("totalCoin", intOf(user, "totalCoin") + coin);
        user.addProperty("getCoin", intOf(user, "getCoin") + coin);
        JsonObject entry = new JsonObject();
        entry.addProperty("userid", userid(user));
        entry.addProperty("ctime", System.currentTimeMillis());
        entry.addProperty("from", from);
        entry.addProperty("amount", coin);
        entry.addProperty("type", 1);
        call.kept("coin-log").add(entry);
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    static JsonObject notSignedIn() {
        return StubServer.fail(7002, "未登录");
    }

    static String userid(JsonObject user) {
        return str(user, "userid");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
