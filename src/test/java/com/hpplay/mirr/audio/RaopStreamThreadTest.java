package com.hpplay.mirr.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hpplay.airplay.ShadowSocketParcelFileDescriptor;
import com.hpplay.utils.SystemUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The mirroring audio session: RTSP to a loopback receiver, then RTP audio packets to its port. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSocketParcelFileDescriptor.class)
public class RaopStreamThreadTest {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private ServerSocket rtsp;
    private DatagramSocket audio;

    @After
    public void tearDown() throws Exception {
        SystemUtils.setRootEnabled(false);
        rtsp.close();
        audio.close();
    }

    @Test
    public void theSessionIsSetUpAndMicrophoneAudioReachesTheReceiver() throws Exception {
        SystemUtils.setRootEnabled(true);
        audio = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        rtsp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = rtsp.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    String request = new String(buf, 0, n);
                    requests.add(request.substring(0, request.indexOf(' ')));
                    String cseq = request.replaceAll("(?s).*CSeq: (\\d+).*", "$1");
                    String extra = request.startsWith("SETUP") && request.contains("/audio")
                            ? "Transport: RTP/AVP/UDP;unicast;mode=screen;server_port=" + audio.getLocalPort() + "\r\n" : "";
                    out.write(("RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\n" + extra + "\r\n").getBytes());
                }
            } catch (Exception ignored) {
            }
        }).start();

        RaopStreamThread raop = new RaopStreamThread(RuntimeEnvironment.getApplication(), "127.0.0.1", rtsp.getLocalPort());
        raop.start();
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        audio.setSoTimeout(10000);
        audio.receive(packet);
        raop.stopSession();

        byte[] rtp = packet.getData();
        assertEquals((byte) 0x80, rtp[0]);
        assertEquals(96, rtp[1]);
        assertTrue(packet.getLength() > 12);
        assertEquals("ANNOUNCE", requests.poll(5, TimeUnit.SECONDS));
        assertEquals("SETUP", requests.poll(5, TimeUnit.SECONDS));
        assertEquals("SETUP", requests.poll(5, TimeUnit.SECONDS));
        assertEquals("RECORD", requests.poll(5, TimeUnit.SECONDS));
        assertNotNull(requests.poll(5, TimeUnit.SECONDS));
    }
}
