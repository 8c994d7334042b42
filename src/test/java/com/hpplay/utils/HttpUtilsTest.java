package com.hpplay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The TV's app-list answers, read from a loopback peer that sends a Chinese name across the 4096-byte read. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static final String BODY = "123({\"apps\":[{\"package\":\"" + "a".repeat(4061) + "\",\"usr\":\"电视直播\"}]})";
    private ServerSocket tv;

    @After
    public void tearDown() throws Exception {
        tv.close();
    }

    /** Answers one request with BODY, in two writes split inside the first Chinese character, at the 4096th byte. */
    private String startTv() throws Exception {
        tv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = tv.accept()) {
                InputStream in = s.getInputStream();
                in.read(new byte[8192]);
                byte[] body = BODY.getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                out.write(body, 0, 4096);
                out.flush();
                Thread.sleep(200);
                out.write(body, 4096, body.length - 4096);
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + tv.getLocalPort() + "/www.hpplay.com.cn/tv/app/SearchInst?callback=123";
    }

    @Test
    public void aGetAnswerWithAChineseNameAcrossTheReadBufferComesBackWhole() throws Exception {
        assertEquals(BODY, HttpUtils.httpGet(RuntimeEnvironment.getApplication(), startTv()));
    }

    @Test
    public void aPostAnswerWithAChineseNameAcrossTheReadBufferComesBackWhole() throws Exception {
        assertEquals(BODY, HttpUtils.httpPost(RuntimeEnvironment.getApplication(), startTv()));
    }
}
