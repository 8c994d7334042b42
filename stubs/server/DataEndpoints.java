package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.model.stream.StreamOuterClass;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Endpoints of the data layer on the replacement backend ({@link StubServer}): the streams of a
 * channel (protobuf {@code StreamOuterClass.Response} from {@code streams.json}, an object of
 * channel id to ChannelStream), the channel list of the older shell (an actions document of
 * {@code legacy-channels.json}), and the signed endpoints of {@code api.ApiEndpoints}: program
 * search ({@code programs.json}), the user's watch records (kept list {@code records/USERID}) and
 * the VIP activity reward (kept list {@code vip-received/USERID}). A signed endpoint checks the
 * headers {@code timestamp} and {@code sign}: the MD5 of the query parameters that have a value,
 * with the timestamp, sorted by name and joined as {@code k=v&k=v}; a wrong sign is refused with
 * errCode 4001.
 */
public class DataEndpoints implements StubServer.Endpoints {

    static final int BAD_SIGN = 4001;
    static final int NOT_SIGNED_IN = 7002;

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v1/channel/streams", call -> {
            JsonElement all = call.server.data("streams.json");
            JsonElement stream = all != null && all.isJsonObject()
                    ? all.getAsJsonObject().get(call.param("channelId", "")) : null;
            JsonObject answer = StubServer.fail(stream == null ? 1 : 0, stream == null ? "no such channel" : "");
            if (stream != null) {
                answer.add("data", stream);
            }
            return Proto.build(StreamOuterClass.Response.parser(), StreamOuterClass.Response.getDescriptor(), answer);
        });
        server.on("GET", "/api/v1/channels", call -> {
            JsonObject action = new JsonObject();
            action.add("data", call.server.dataArray("legacy-channels.json"));
            JsonArray actions = new JsonArray();
            actions.add(action);
            JsonObject document = new JsonObject();
            document.add("actions", actions);
            return document;
        });
        server.on("GET", "/api/programs/search", call -> {
            if (!signed(call)) {
                return StubServer.fail(BAD_SIGN, "签名错误");
            }
            String word = call.param("word", "");
            JsonArray found = new JsonArray();
            for (JsonElement program : call.server.dataArray("programs.json")) {
                JsonElement title = program.getAsJsonObject().get("title");
                if (!word.isEmpty() && title != null && title.getAsString().contains(word)) {
                    found.add(program);
                }
            }
            return call.server.ok(found);
        });
        server.on("GET", "/api/user/record/get", call -> {
            if (!signed(call)) {
                return StubServer.fail(BAD_SIGN, "签名错误");
            }
            JsonObject user = call.user();
            if (user == null) {
                return StubServer.fail(NOT_SIGNED_IN, "未登录");
            }
            long before = Long.parseLong(call.param("utime", "0"));
            int size = call.intParam("size", 20);
            JsonArray page = new JsonArray();
            for (JsonElement record : call.kept("records/" + user.get("userid").getAsString())) {
                long utime = record.getAsJsonObject().get("utime").getAsLong();
                if ((before <= 0 || utime < before) && page.size() < size) {
                    page.add(record);
                }
            }
            return call.server.ok(page);
        });
        server.on("GET", "/api/activity/vip/receive", call -> {
            if (!signed(call)) {
                return StubServer.fail(BAD_SIGN, "签名错误");
            }
            JsonObject user = call.user();
            if (user == null) {
                return StubServer.fail(NOT_SIGNED_IN, "未登录");
            }
            JsonArray received = call.kept("vip-received/" + user.get("userid").getAsString());
            String activity = call.param("activityId", "");
            if (StubServer.find(received, "activityId", activity) != null) {
                return StubServer.fail(4, "已领取");
            }
            JsonObject record = new JsonObject();
            record.addProperty("activityId", activity);
            received.add(record);
            return StubServer.fail(0, "");
        });
    }

    /** Whether the headers carry the right sign of the query parameters and the timestamp. */
    static boolean signed(Call call) throws Exception {
        String timestamp = call.header("timestamp");
        String sign = call.header("sign");
        if (timestamp == null || sign == null) {
            return false;
        }
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> param : call.params().entrySet()) {
            String value = param.getValue().isJsonPrimitive() ? param.getValue().getAsString() : param.getValue().toString();
            if (!value.isEmpty()) {
                sorted.put(param.getKey(), value);
            }
        }
        sorted.put("timestamp", timestamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(sign);
    }
}
