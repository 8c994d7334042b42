package com.ralredor.tvlive.tvinstall.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.tvinstall.InstallCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The LAN APK push to a receiver played by a loopback peer on the protocol's port. */
@RunWith(RobolectricTestRunner.class)
public class LocalTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final InstallCallback callback = new InstallCallback() {
        public void onStatus(boolean success, int type, String name) { }
        public void onCheckResult(boolean success, int type, boolean result, String msg) { }
        public void onConnectResult(boolean success, int type, String msg) { events.add("connect " + success); }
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

    private static String answer(InputStream in, OutputStream out, String reply) throws Exception {
        byte[] buf = new byte[1024];
        int n = in.read(buf);
        out.write(reply.getBytes());
        out.flush();
        return new String(buf, 0, n);
    }

    @Test
    public void theApkReachesTheReceiverAfterTheHandshake() throws Exception {
        byte[] apk = new byte[70 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        File file = tmp.newFile("tvlive.apk");
        Files.write(file.toPath(), apk);
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        try (ServerSocket receiver = new ServerSocket(ProtocolConstants.port, 1, InetAddress.getLoopbackAddress())) {
            Thread tv = new Thread(() -> {
                try (Socket s = receiver.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    received.add(answer(in, out, ProtocolConstants.fileConnectAck));
                    received.add(answer(in, out, ProtocolConstants.fileTypeSupportPrefix + "#MP4#APK"));
                    received.add(answer(in, out, ProtocolConstants.fileInfoAck));
                    // file data: each send is one key-index byte, then the enciphered block
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    DataInputStream din = new DataInputStream(in);
                    while (data.size() < apk.length) {
                        int key = din.readUnsignedByte();
                        byte[] block = new byte[Math.min(32 * 1024, apk.length - data.size())];
                        din.readFully(block);
                        XorCipher.xorDecrypt(block, block.length, key);
                        data.write(block);
                    }
                    received.add(data.toByteArray());
                    byte[] end = new byte[64];
                    int n = din.read(end);
                    byte[] text = java.util.Arrays.copyOfRange(end, 1, n);
                    XorCipher.xorDecrypt(text, text.length, end[0]);
                    received.add(new String(text));
                } catch (Exception e) {
                    received.add(e);
                }
            });
            tv.start();

            LocalTransfer transfer = new LocalTransfer(RuntimeEnvironment.getApplication(), callback);
            transfer.install("127.0.0.1", file.getPath(), "com.ralredor.tvlive");

            assertEquals(ProtocolConstants.fileConnectRequest, received.poll(10, TimeUnit.SECONDS));
            assertEquals(ProtocolConstants.fileTypeSupportRequest, received.poll(10, TimeUnit.SECONDS));
            String info = (String) received.poll(10, TimeUnit.SECONDS);
            assertTrue(info, info.startsWith("FILEINFO#FILETYPE:apk#FILESIZE:" + apk.length + "#FILENAME:tvlive.apk"));
            assertArrayEquals(apk, (byte[]) received.poll(10, TimeUnit.SECONDS));
            assertEquals("install true -1", next());
            assertEquals("ready true", next());
            assertEquals(ProtocolConstants.fileFinish, received.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aSecondApkIsPushedRightAfterTheFirst() throws Exception {
        File file = tmp.newFile("tvlive.apk");
        Files.write(file.toPath(), new byte[4 * 1024]);
        BlockingQueue<String> closed = new LinkedBlockingQueue<>();
        try (ServerSocket receiver = new ServerSocket(ProtocolConstants.port, 2, InetAddress.getLoopbackAddress())) {
            Thread tv = new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket s = receiver.accept()) {
                        InputStream in = s.getInputStream();
                        OutputStream out = s.getOutputStream();
                        answer(in, out, ProtocolConstants.fileConnectAck);
                        answer(in, out, ProtocolConstants.fileTypeSupportPrefix + "#MP4#APK");
                        answer(in, out, ProtocolConstants.fileInfoAck);
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (Exception ignored) {
                    }
                    closed.add("push " + i);
                }
            });
            tv.start();

            LocalTransfer transfer = new LocalTransfer(RuntimeEnvironment.getApplication(), callback);
            transfer.install("127.0.0.1", file.getPath(), "com.ralredor.tvlive");
            assertEquals("install true -1", next());
            assertEquals("ready true", next());
            assertEquals("push 0", closed.poll(10, TimeUnit.SECONDS));
            Thread.sleep(200);

            transfer.install("127.0.0.1", file.getPath(), "com.ralredor.tvlive");
            assertEquals("install true -1", next());
            assertEquals("ready true", next());
            assertEquals("push 1", closed.poll(10, TimeUnit.SECONDS));
        }
    }
}
