package com.hpplay.airplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hpplay.bean.CastDeviceInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The AirPlay-style photo push to a TV played by a loopback peer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSocketParcelFileDescriptor.class)
public class AirplayControllerTest {
    private final byte[] photo = "JPEG-photo-bytes".getBytes();
    private final BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
    private HttpServer images;
    private ServerSocket tv;

    @After
    public void tearDown() throws Exception {
        images.stop(0);
        tv.close();
    }

    /** An image host, and a TV that answers each request with the given status line. */
    private CastDeviceInfo start(String statusLine) throws Exception {
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/p.jpg", ex -> {
            ex.sendResponseHeaders(200, photo.length);
            ex.getResponseBody().write(photo);
            ex.close();
        });
        images.start();
        tv = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!tv.isClosed()) {
                try {
                    Socket s = tv.accept();
                    new Thread(() -> serve(s, statusLine)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        CastDeviceInfo info = new CastDeviceInfo();
        info.setDeviceIp("127.0.0.1");
        info.setHpplayPort(tv.getLocalPort());
        return info;
    }

    private void serve(Socket s, String statusLine) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            StringBuilder head = new StringBuilder();
            while (true) {
                head.setLength(0);
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) {
                        return;
                    }
                    head.append((char) c);
                }
                String h = head.toString();
                int length = 0;
                for (String line : h.split("\r\n")) {
                    if (line.startsWith("Content-Length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                in.readFully(body);
                seen.add(h.substring(0, h.indexOf("\r\n")));
                if (h.startsWith("PUT /photo")) {
                    seen.add(body);
                    s.getOutputStream().write((statusLine + "\r\nContent-Length: 0\r\n\r\n").getBytes());
                }
            }
        } catch (Exception ignored) {
        }
    }

    private String url() {
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/p.jpg";
    }

    private Object nextPhoto() throws Exception {
        for (Object o = seen.poll(5, TimeUnit.SECONDS); o != null; o = seen.poll(5, TimeUnit.SECONDS)) {
            if (o instanceof byte[]) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void thePhotoIsPutToTheTvAndItsAnswerRead() throws Exception {
        AirplayController controller = new AirplayController(start("HTTP/1.1 200 OK"));
        assertTrue(controller.showPhoto(url()));
        assertArrayEquals(photo, (byte[]) nextPhoto());
        controller.release();
    }

    @Test
    public void aTvThatWantsTheScreenCodeRefusesThePhoto() throws Exception {
        AirplayController controller = new AirplayController(start("HTTP/1.1 401 Unauthorized"));
        assertFalse(controller.showPhoto(url()));
        controller.release();
    }
}
