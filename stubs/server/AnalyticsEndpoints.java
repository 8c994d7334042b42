package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Endpoints of the analytics on the replacement backend ({@link StubServer}):
 * <ul>
 * <li>{@code POST /u}: the event batches of {@code com.ralredor.analytics.Moneyball} (a JSON array
 * whose MD5 is in the header {@code csum}); the events are kept in the list
 * {@code "analytics-events"}, each with the sender's {@code uuid} header as {@code _uuid}. A wrong
 * checksum is refused with 400 and nothing is kept.</li>
 * <li>{@code GET /ipInfo} ({@code analytics.DeviceInfo}) and
 * {@code GET /xlive/web-room/v1/index/getIpInfo} (the IP probe of {@code utils.m4.SnowflakeIdGenerator}):
 * the caller's address and region from the data file {@code ip-info.json} ({@code {"addr": .., "geo": ..}}),
 * and the server's time; /ipInfo also carries the file's {@code desc} and {@code remote} when it has them
 * (read by {@code location.LocationRepository}).</li>
 * <li>{@code GET /api/programs/v1/epg?cid=&date=} ({@code tv.epg.request.EpgRequester}): the
 * channel's programs, the object under the channel id in the data file {@code epg.json}
 * (ProgramEntity JSON: id, content[]); 404 for another channel.</li>
 * <li>{@code POST /applog/v3/event}: the events of the Tea reporters, as the AppLog SDK stand-in sends
 * them ({@code {"event", "params", "header"}}), kept in the list {@code "applog-events"}.</li>
 * <li>{@code POST /api/programs/hotReport} ({@code channel.ChannelReporter}): a hot program or channel
 * clicked (form type, id), kept in the list {@code "hot-reports"}.</li>
 * <li>{@code POST /api/v2/device/info} ({@code EventReporter2.uploadDeviceInfo}): the install's counters
 * (firstInstallTime, launchTimes, watchTime), kept in {@code "device-reports"}; the answer gives the
 * install its device id ("D" + firstInstallTime) and identity 1 (new) on its first report, 3 (loyal)
 * after.</li>
 * </ul>
 */
public class AnalyticsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("POST", "/u", call -> {
            String body = call.bodyText();
            if (!md5(body).equals(call.header("csum"))) {
                return new StubServer.Reply(400, StubServer.fail(400, "checksum does not match"));
            }
            JsonArray events = JsonParser.parseString(body).getAsJsonArray();
            JsonArray kept = call.kept("analytics-events");
            for (JsonElement event : events) {
                JsonObject copy = event.getAsJsonObject().deepCopy();
                copy.addProperty("_uuid", call.header("uuid"));
                kept.add(copy);
            }
            return StubServer.fail(0, "");
        });
        server.on("GET", "/ipInfo", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("geo", ipInfo(call, "geo"));
            answer.addProperty("curtime", System.currentTimeMillis() / 1000);
            for (String field : new String[]{"desc", "remote"}) {
                JsonElement info = call.server.data("ip-info.json");
                if (info != null && info.isJsonObject() && info.getAsJsonObject().has(field)) {
                    answer.add(field, info.getAsJsonObject().get(field));
                }
            }
            return answer;
        });
        server.on("GET", "/xlive/web-room/v1/index/getIpInfo", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("addr", ipInfo(call, "addr"));
            data.addProperty("geo", ipInfo(call, "geo"));
            JsonObject answer = StubServer.fail(0, "ok");
            answer.addProperty("code", 0);
            answer.add("data", data);
            return answer;
        });
        server.on("POST", "/applog/v3/event", call -> {
            call.kept("applog-events").add(JsonParser.parseString(call.bodyText()));
            return StubServer.fail(0, "");
        });
        server.on("POST", "/api/programs/hotReport", call -> {
            JsonObject report = new JsonObject();
            report.addProperty("type", call.param("type", ""));
            report.addProperty("id", call.param("id", ""));
            call.kept("hot-reports").add(report);
            return StubServer.fail(0, "");
        });
        server.on("POST", "/api/v2/device/info", call -> {
            String installed = call.param("firstInstallTime", "");
            JsonArray reports = call.kept("device-reports");
            int identity = StubServer.find(reports, "firstInstallTime", installed) == null ? 1 : 3;
            reports.add(call.params());
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", "D" + installed);
            data.addProperty("userIdentity", identity);
            data.addProperty("deviceIdentity", identity);
            return call.server.ok(data);
        });
        server.on("GET", "/api/programs/v1/epg", call -> {
            JsonElement epg = call.server.data("epg.json");
            String cid = call.param("cid", "");
            if (epg == null || !epg.isJsonObject() || !epg.getAsJsonObject().has(cid)) {
                return null;
            }
            return epg.getAsJsonObject().get(cid);
        });
    }

    private static String ipInfo(Call call, String field) throws Exception {
        JsonElement info = call.server.data("ip-info.json");
        if (info == null || !info.isJsonObject() || !info.getAsJsonObject().has(field)) {
            return "";
        }
        return info.getAsJsonObject().get(field).getAsString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
