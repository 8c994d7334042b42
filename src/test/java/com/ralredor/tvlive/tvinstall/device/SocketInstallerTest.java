package com.ralredor.tvlive.tvinstall.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The socket install service (device packets) against a TV played by a loopback peer. */
@RunWith(RobolectricTestRunner.class)
public class SocketInstallerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final InstallCallback callback = new InstallCallback() {
        public void onStatus(boolean success, int type, String name) { events.add("progress " + type); }
        public void onCheckResult(boolean success, int type, boolean result, String msg) { }
        public void onConnectResult(boolean success, int type, String msg) { events.add("connect " + success + " " + msg); }
        public void onDownloadResult(boolean success, int type, String msg) { }
        public void onInstallResult(boolean success, int type) { events.add("install " + success + " " + type); }
        public void onReady(boolean success, int result) { events.add("ready " + success); }
    };

    private String next() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String e = events.poll(50, TimeUnit.MILLISECONDS);
            if (e != null) {
                return e;
            }
        }
        throw new AssertionError("no callback");
    }

    private static byte[] packet(short type, short subtype, String text) throws Exception {
        byte[] payload = text.getBytes("UTF-8");
        int extra = subtype == 0 ? 0 : 2;
        byte[] p = new byte[4 + extra + payload.length];
        new Header((short) (extra + payload.length), type).write(p, 0);
        if (extra > 0) {
            ByteCodec.writeShort(subtype, p, 4);
        }
        System.arraycopy(payload, 0, p, 4 + extra, payload.length);
        return p;
    }

    @Test
    public void theTvTellsItsUploadAddressTakesTheApkAndReportsTheInstall() throws Exception {
        byte[] apk = "PK-not-really-an-apk".getBytes();
        File file = tmp.newFile("tvlive.apk");
        Files.write(file.toPath(), apk);
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        HttpServer upload = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        upload.createContext("/upload", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            seen.add(ex.getRequestMethod() + " " + body.size());
            seen.add(body.toByteArray());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        upload.start();
        int httpPort = upload.getAddress().getPort();
        try (ServerSocket control = new ServerSocket(SocketInstaller.CONTROL_PORT, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = control.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    OutputStream out = s.getOutputStream();
                    byte[] hello = SocketInstaller.readPacket(in);
                    seen.add(SocketInstaller.subtype(hello) + " " + new String(hello, 10, hello.length - 10, "UTF-8"));
                    out.write(packet(SocketInstaller.TYPE_INFO, SocketInstaller.SUBTYPE_DEVICE_INFO,
                            "<deviceinfo><name>Konka</name><macaddress>AA:BB:CC</macaddress><httpport>" + httpPort
                                    + "</httpport><tvpath>/upload</tvpath></deviceinfo>"));
                    byte[] command = SocketInstaller.readPacket(in);
                    seen.add("command " + ByteCodec.readShort(new byte[]{command[2], command[3]}));
                    out.write(packet(SocketInstaller.TYPE_INFO, SocketInstaller.SUBTYPE_PROGRESS, "50.0"));
                    out.write(packet(SocketInstaller.TYPE_RESULT, (short) 0, "ok"));
                    in.read();
                } catch (Exception e) {
                    seen.add(e);
                }
            }).start();

            SocketInstaller installer = new SocketInstaller(RuntimeEnvironment.getApplication(), callback);
            installer.connect("127.0.0.1");
            assertEquals("connect true AA:BB:CC", next());
            String hello = (String) seen.poll(5, TimeUnit.SECONDS);
            assertTrue(hello, hello.startsWith(0x500a + " ") && hello.split("##").length == 6);

            installer.install("127.0.0.1", file.getPath(), "");
            assertEquals("progress 50", next());
            assertEquals("install true -1", next());
            assertEquals("ready true", next());
            assertEquals("PUT " + apk.length, seen.poll(5, TimeUnit.SECONDS));
            assertArrayEquals(apk, (byte[]) seen.poll(5, TimeUnit.SECONDS));
            assertEquals("command " + SocketInstaller.TYPE_COMMAND, seen.poll(5, TimeUnit.SECONDS));
        } finally {
            upload.stop(0);
        }
    }

    @Test
    public void aTvAnsweringWithAnotherPacketIsNotConnected() throws Exception {
        try (ServerSocket control = new ServerSocket(SocketInstaller.CONTROL_PORT, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = control.accept()) {
                    SocketInstaller.readPacket(new DataInputStream(s.getInputStream()));
                    s.getOutputStream().write(packet((short) 0x100f, (short) 0, "\u0001\u0002\u0003\u0004"));
                } catch (Exception ignored) {
                }
            }).start();
            SocketInstaller installer = new SocketInstaller(RuntimeEnvironment.getApplication(), callback);
            installer.connect("127.0.0.1");
            assertEquals("connect false ", next());
            installer.install("127.0.0.1", "/nowhere.apk", "");
            assertEquals("install false " + SocketInstaller.ERROR_NOT_CONNECTED, next());
        }
    }
}
