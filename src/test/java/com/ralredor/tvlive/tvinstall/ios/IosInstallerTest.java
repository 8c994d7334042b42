package com.ralredor.tvlive.tvinstall.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Connect and install against a TV receiver played by a loopback HTTP peer on port 1993. */
@RunWith(RobolectricTestRunner.class)
public class IosInstallerTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final InstallCallback callback = new InstallCallback() {
        public void onStatus(boolean success, int type, String name) { }
        public void onCheckResult(boolean success, int type, boolean result, String msg) { }
        public void onConnectResult(boolean success, int type, String msg) { events.add("connect " + success + " " + type); }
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

    /**
     * Binds the TV receiver's fixed port 1993, waiting while a test of the other fork
     * (CHBrandInstallActivityTest) holds it.
     */
    public static HttpServer bindPort1993() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1993), 0);
            } catch (BindException busy) {
                if (i == 300) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
    }

    private HttpServer receiver(String installAnswer, BlockingQueue<String> bodies) throws Exception {
        HttpServer tv = bindPort1993();
        tv.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            bodies.add(ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            String answer = ex.getRequestURI().getPath().equals("/connect")
                    ? "{\"data\":{\"devmodel\":\"CH-55\",\"dnum\":\"D-1\",\"pkgName\":\"com.ch.store\"}}" : installAnswer;
            byte[] b = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        tv.start();
        return tv;
    }

    @Test
    public void connectThenInstallTheApkFromItsUrl() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer tv = receiver("{\"code\":0}", bodies);
        try {
            IosInstaller installer = new IosInstaller(RuntimeEnvironment.getApplication(), callback);
            installer.connect("127.0.0.1");
            assertEquals("connect true -1", next());
            assertTrue(bodies.poll(5, TimeUnit.SECONDS).startsWith("/connect {\"devName\""));

            installer.install("127.0.0.1", "http://cdn.tvapp.example/tvlive.apk", "com.ralredor.newlive");
            assertEquals("install true -1", next());
            assertEquals("ready true", next());
            String install = bodies.poll(5, TimeUnit.SECONDS);
            assertTrue(install, install.startsWith("/install ") && install.contains("tvlive.apk") && install.contains("\"dnum\":\"D-1\""));
        } finally {
            tv.stop(0);
        }
    }

    @Test
    public void installFailsWithoutAConnectedTvOrWhenTheTvRefuses() throws Exception {
        IosInstaller installer = new IosInstaller(RuntimeEnvironment.getApplication(), callback);
        installer.install("127.0.0.1", "http://cdn.tvapp.example/tvlive.apk", "");
        assertEquals("install false -2", next());

        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer tv = receiver("{\"code\":7}", bodies);
        try {
            installer.connect("127.0.0.1");
            assertEquals("connect true -1", next());
            installer.install("127.0.0.1", "http://cdn.tvapp.example/tvlive.apk", "");
            assertEquals("install false 7", next());
        } finally {
            tv.stop(0);
        }
    }
}
