package com.hpplay.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.MediaStateInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ConnectStateCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The signalling channel and the reverse event channel against a TV played by a loopback peer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeLinkSocketClientTest {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private volatile Socket reverse;
    private ServerSocket tv;

    private final ConnectStateCallback stateCallback = new ConnectStateCallback() {
        public void onConnected() { states.add("connected"); }
        public void onConnectError() { states.add("error"); }
        public void onConnectionBusy() { states.add("busy"); }
        public void onDisConnect() { states.add("disconnect"); }
    };

    @After
    public void tearDown() throws Exception {
        LeLinkSocketClient.getInstance().release();
        LeLinkSocketClient.getInstance().closeHpplayLink();
        if (tv != null) {
            tv.close();
        }
    }

    /** The TV: answers server-info, the reverse upgrade and every command with 200 OK. */
    private int startTv() throws Exception {
        tv = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!tv.isClosed()) {
                try {
                    Socket s = tv.accept();
                    new Thread(() -> serve(s)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return tv.getLocalPort();
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                String request = new String(buf, 0, n);
                requests.add(request);
                if (request.startsWith("GET /server-info")) {
                    out.write("HTTP/1.1 200 OK\r\nLeLink-ET: 1\r\nContent-Length: 0\r\n\r\n".getBytes());
                } else if (request.startsWith("POST /reverse")) {
                    out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: PTTH/1.0\r\n\r\n".getBytes());
                } else if (request.startsWith("GET /app_scrub")) {
                    reverse = s;
                } else {
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                }
            }
        } catch (Exception ignored) {
        }
    }

    private Object nextResult() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object r = results.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("no result");
    }

    private String nextRequest(String prefix) throws Exception {
        for (String r = requests.poll(10, TimeUnit.SECONDS); r != null; r = requests.poll(10, TimeUnit.SECONDS)) {
            if (r.startsWith(prefix)) {
                return r;
            }
        }
        throw new AssertionError("no " + prefix);
    }

    private CastDeviceInfo device(int port) {
        CastDeviceInfo info = new CastDeviceInfo();
        info.setHpplayLinkName("Living room");
        info.setDeviceIp("127.0.0.1");
        info.setLelinkPort(port);
        return info;
    }

    @Test
    public void playAndStopAreSentOnTheSignallingChannelAndTheTvAnswers() throws Exception {
        LeLinkSocketClient client = LeLinkSocketClient.getInstance();
        client.connectDevice(RuntimeEnvironment.getApplication(), device(startTv()), stateCallback);

        client.playVideo((result, id) -> results.add(id + ":" + result), 7, "http://live.example/cctv1.m3u8", 0);
        assertEquals("7:true", nextResult());
        assertTrue(nextRequest("GET /server-info").contains("X-LeLink-Session-ID"));
        String play = nextRequest("POST /play");
        assertTrue(play, play.contains("Content-Location: http://live.example/cctv1.m3u8"));
        assertEquals("connected", states.poll(10, TimeUnit.SECONDS));
        // The event channel goes live on its own thread once its request is written.
        for (int i = 0; i < 200 && !client.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(client.isConnected());

        client.stopCasting((result, id) -> results.add(id + ":" + result), 8);
        assertEquals("8:true", nextResult());
        nextRequest("POST /stop");
    }

    @Test
    public void mediaStateFromTheReverseChannelReachesTheCallbackAndAMalformedEventEndsIt() throws Exception {
        LeLinkSocketClient client = LeLinkSocketClient.getInstance();
        client.connectDevice(RuntimeEnvironment.getApplication(), device(startTv()), stateCallback);
        client.seekProgress((result, id) -> results.add(result), 1, 30);
        assertEquals(true, nextResult());
        assertEquals("connected", states.poll(10, TimeUnit.SECONDS));
        BlockingQueue<MediaStateInfo> media = new LinkedBlockingQueue<>();
        client.setDeviceCallback(media::add);
        for (int i = 0; i < 100 && reverse == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(reverse);

        String event = "POST /event HTTP/1.1\r\nContent-Type: text/x-apple-plist+xml\r\n\r\n"
                + "<dict>\r\n<key>state</key>\r\n<string>playing</string>\r\n</dict>\r\n";
        reverse.getOutputStream().write(event.getBytes());
        MediaStateInfo state = media.poll(10, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals("playing", state.getState());

        reverse.getOutputStream().write("POST /event HTTP/1.1\r\n\r\nno property list".getBytes());
        assertEquals("disconnect", states.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void theReverseUpgradeEndsItsHeaderBlockWithABlankLine() throws Exception {
        LeLinkSocketClient client = LeLinkSocketClient.getInstance();
        client.connectDevice(RuntimeEnvironment.getApplication(), device(startTv()), stateCallback);
        client.seekProgress((result, id) -> results.add(result), 1, 30);
        assertEquals(true, nextResult());
        assertTrue(nextRequest("POST /reverse").endsWith("LeLink-ET: 0\r\n\r\n"));
    }

    @Test
    public void aTvThatDoesNotAnswerGivesAConnectErrorAndAFailedCommand() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        LeLinkSocketClient client = LeLinkSocketClient.getInstance();
        client.connectDevice(RuntimeEnvironment.getApplication(), device(port), stateCallback);
        client.playVideo((result, id) -> results.add(result), 3, "http://live.example/cctv1.m3u8", 0);
        assertEquals(false, nextResult());
        assertEquals("error", states.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aChineseDanmuWithASixDigitColourReachesTheTvWholeAndColoured() throws Exception {
        LeLinkSocketClient client = LeLinkSocketClient.getInstance();
        client.connectDevice(RuntimeEnvironment.getApplication(), device(startTv()), stateCallback);
        WebPushInfo danmu = new WebPushInfo();
        danmu.setContent("这个节目真好看");
        danmu.setFontColor("ff0000");
        client.sendDanmu((result, id) -> results.add(result), 5, danmu, 0);
        assertEquals(true, nextResult());
        String request = nextRequest("POST /app_danmu_sendtext");
        String body = request.substring(request.indexOf("\r\n\r\n") + 4);
        assertTrue(request, request.contains("Content-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n"));
        assertEquals(0xffff0000, new JSONObject(body).getJSONArray("data").getJSONObject(0).getInt("fontcolor"));
    }
}
