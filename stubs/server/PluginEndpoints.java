package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Endpoints of the plugins and stream engines on the replacement backend
 * ({@link StubServer}):
 * <ul>
 * <li>{@code GET /api/v1/plugin?module=M}: the upgrade check of a downloadable module
 * ({@code com.lansario.scloud.SceUpgradeManager} for "sce", {@code com.lanrorex.update.DynamicLibManager}
 * for the p2p library). The data file {@code plugins.json} lists the modules the server offers:
 * {@code {"module": M, "verCode": N, "version": "x.y", "file": "plugins/libsce.so", "fileType": ""}},
 * the file under the data folder's {@code static/}, where the program downloads it. A request with
 * {@code verCode} (with {@code tm}, {@code aver} and {@code sign} = MD5 of tm + module + aver) gets
 * the module when the offered verCode is higher; one with {@code ver} gets it when the offered
 * version differs. The answer is {@code {"errCode":0,"data":{verCode, fileUrl, fileType, fileMd5}}},
 * or errCode 5 for no upgrade; a wrong sign is refused with errCode 403.</li>
 * <li>{@code POST /act?tag=plugin&ver=1}: the upgrade reports, kept in the list
 * {@code "plugin-reports"}.</li>
 * <li>{@code POST /api/v1/monitor/upload}: the play records of {@code service.MonitorService} (a JSON
 * array), kept in the list {@code "monitor-records"}.</li>
 * </ul>
 */
public class PluginEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.on("GET", "/api/v1/plugin", call -> {
            String module = call.param("module", "");
            String verCode = call.param("verCode");
            if (verCode != null && !md5(call.param("tm", "") + module + call.param("aver", "")).equals(call.param("sign"))) {
                return StubServer.fail(403, "bad sign");
            }
            JsonObject offer = StubServer.find(call.server.dataArray("plugins.json"), "module", module);
            if (offer == null) {
                return StubServer.fail(5, "no upgrade");
            }
            boolean newer = verCode != null
                    ? offer.get("verCode").getAsLong() > Long.parseLong(verCode)
                    : offer.has("version") && !offer.get("version").getAsString().equals(call.param("ver", ""));
            if (!newer) {
                return StubServer.fail(5, "no upgrade");
            }
            String file = offer.get("file").getAsString();
            byte[] bytes;
            try (InputStream in = new URL(call.server.baseUrl() + "/" + file).openStream()) {
                bytes = in.readAllBytes();
            }
            JsonObject data = new JsonObject();
            data.add("verCode", offer.get("verCode"));
            data.addProperty("fileUrl", call.server.baseUrl() + "/" + file);
            data.addProperty("fileType", offer.has("fileType") ? offer.get("fileType").getAsString() : "");
            data.addProperty("fileMd5", md5(bytes));
            return call.server.ok(data);
        });
        server.on("POST", "/api/v1/monitor/upload", call -> {
            JsonElement records = JsonParser.parseString(call.bodyText());
            call.kept("monitor-records").addAll(records.getAsJsonArray());
            return StubServer.fail(0, "");
        });
        server.on("POST", "/act", call -> {
            JsonElement report = JsonParser.parseString(call.bodyText());
            call.kept("plugin-reports").add(report);
            return StubServer.fail(0, "");
        });
    }

    private static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
