package com.lansario.scloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SceManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void withoutTheNativeProxyAPlayLinkIsStoppedOnTheDefaultLocalPort() throws Exception {
        SceManager sce = SceManager.getInstance();
        assertEquals(6990, sce.getServicePort());
        assertNull(sce.getPlayUrl("http://live.example/cctv1.m3u8"));

        String link = "http://live.example/cctv1.m3u8";
        String b64 = Base64.encodeToString(link.getBytes(), Base64.NO_WRAP);
        LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 6990), 0);
        proxy.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        try {
            sce.stopPlay(link);
            String request = seen.poll(5, TimeUnit.SECONDS);
            assertEquals("/play/stop?enc=base64&url=" + b64 + "&&mediatype=m3u8", request);
        } finally {
            proxy.stop(0);
        }
        assertTrue(new PlayUrl(6990, link, "t 1", "").getPlay()
                .matches("http://127\\.0\\.0\\.1:6990/play\\?enc=base64&url=" + b64.replace("+", "\\+") + "&&mediatype=m3u8&taskid=t\\+1&tagtime=\\d+"));
    }

    @Test
    public void proxyAddressRules() {
        String flv = Base64.encodeToString("http://live.example/a.flv".getBytes(), Base64.NO_WRAP);
        assertEquals("http://127.0.0.1:7001/play/pause?enc=base64&url=" + flv + "&x=1",
                new PlayUrl(7001, "http://live.example/a.flv", null, "x=1").getPause());
        // "m3u8" at the very start does not count as an HLS link
        String m3u8First = Base64.encodeToString("m3u8://a".getBytes(), Base64.NO_WRAP);
        assertEquals("http://127.0.0.1:7001/play/resume?enc=base64&url=" + m3u8First + "&",
                new PlayUrl(7001, "m3u8://a", "", "").getResume());
        assertTrue(SceManager.buildSceParams("tvlive", "u1", "test")
                .startsWith("app_id=tvlive&uuid=u1&port=6990&ostype=android&os_version="));
    }

    @Test
    public void upgradeCheckDownloadsANewerLibraryFromTheServerAndReportsIt() throws Exception {
        File data = tmp.newFolder("data");
        byte[] lib = "not really a library".getBytes(StandardCharsets.UTF_8);
        new File(data, "static/plugins").mkdirs();
        Files.write(new File(data, "static/plugins/libsce.so").toPath(), lib);
        Files.write(new File(data, "plugins.json").toPath(),
                "[{\"module\":\"sce\",\"verCode\":3,\"file\":\"plugins/libsce.so\"}]".getBytes(StandardCharsets.UTF_8));
        Context context = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start(data)) {
            SceUpgradeManager upgrade = SceUpgradeManager.getInstance();
            CountDownLatch done = new CountDownLatch(1);
            upgrade.setUpgradeCallback(done::countDown);
            Map<String, String> info = new HashMap<>();
            info.put("uuid", "u1");
            info.put("app_id", "tvlive");
            // no upgrade host: the module's own host, which the backend setting points here
            upgrade.init(context, 7, "", server.baseUrl().substring("http://".length()), info, true);
            assertTrue(done.await(10, TimeUnit.SECONDS));

            assertArrayEquals(lib, Files.readAllBytes(upgrade.getDestFile(context, "sce").toPath()));
            assertEquals(3, context.getSharedPreferences("sce_config", Context.MODE_PRIVATE).getLong("so_version_new", 0));
            JsonArray reports = waitForReports(server, 2);
            assertEquals("u1", reports.get(0).getAsJsonObject().get("uuid").getAsString());
            // request answered with an upgrade (act 0, ret 0), then the download succeeded (act 1, ret 0)
            assertEquals("{\"act\":0,\"ret\":0}", actRet(reports, 0));
            assertEquals("{\"act\":1,\"ret\":0}", actRet(reports, 1));
        }
    }

    @Test
    public void theLibraryIsAskedForOverTlsOffTheBackendHost() throws Exception {
        // 'G' starts a plain GET, 0x16 a TLS handshake
        ServerSocket raw = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        raw.setSoTimeout(10000);
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/", exchange -> {
            byte[] body = ("{\"errCode\":0,\"data\":{\"verCode\":3,\"fileType\":\"\",\"fileMd5\":\"0\",\"fileUrl\":\"http://127.0.0.1:"
                    + raw.getLocalPort() + "/libsce.so\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        System.setProperty("tvlive.api.base", "http://localhost:" + backend.getAddress().getPort());
        try {
            SceUpgradeManager upgrade = SceUpgradeManager.getInstance();
            CountDownLatch done = new CountDownLatch(1);
            upgrade.setUpgradeCallback(done::countDown);
            // the check goes to the backend setting's host as set; the file address it answers is asked over TLS
            upgrade.init(RuntimeEnvironment.getApplication(), 7, "", "", new HashMap<>(), true);
            assertEquals(0x16, firstByte(raw));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // a given upgrade host is asked over TLS too
            upgrade.init(RuntimeEnvironment.getApplication(), 7, "127.0.0.1:" + raw.getLocalPort(), "", new HashMap<>(), true);
            assertEquals(0x16, firstByte(raw));
        } finally {
            System.clearProperty("tvlive.api.base");
            backend.stop(0);
            raw.close();
        }
    }

    private static int firstByte(ServerSocket server) throws Exception {
        try (Socket s = server.accept()) {
            return s.getInputStream().read();
        }
    }

    private static JsonArray waitForReports(StubServer server, int n) throws Exception {
        for (int i = 0; i < 100 && server.kept("plugin-reports").size() < n; i++) {
            Thread.sleep(50);
        }
        return server.kept("plugin-reports");
    }

    private static String actRet(JsonArray reports, int i) {
        com.google.gson.JsonObject el = reports.get(i).getAsJsonObject().getAsJsonArray("el").get(0).getAsJsonObject();
        return "{\"act\":" + el.get("act") + ",\"ret\":" + el.get("ret") + "}";
    }
}
