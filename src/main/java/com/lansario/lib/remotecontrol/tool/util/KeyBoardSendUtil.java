package com.lansario.lib.remotecontrol.tool.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PFileInfo;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.param.ParamStrEntity;
import com.lansario.lib.remotecontrol.tool.p2p.p2pinterface.ReceiveFile_Callback;
import com.tg.brick.utils.HandlerUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * LAN link to the TV helper app (UDP on PORT, one message per datagram, fields joined by '|'):
 * the phone broadcasts "LRC|DISCOVER|alias" and TVs answer "LRC|HERE|alias" (or say
 * "LRC|BYE|alias" when they leave); a text goes out as "LRC|STR|id|text" and the TV confirms with
 * "LRC|RECEIPT|id|text", may send its own "LRC|STR|id|text" and offer files with
 * "LRC|FILE|name|size". The broadcast address is the system property lrc.broadcast.address
 * (default 255.255.255.255), so a test can point it at this machine.
 */
public class KeyBoardSendUtil {
    private static final String TAG = "KeyBoardSendUtil";
    public static final int PORT = 52525;
    public static final String BROADCAST_PROPERTY = "lrc.broadcast.address";
    private static final int SCAN_ROUNDS = 5;
    private static final int ROUND_MS = 1000;
    private static final int RECEIPT_WAIT_MS = 10000;
    private static final KeyBoardSendUtil INSTANCE = new KeyBoardSendUtil();
    private volatile DatagramSocket scanSocket;
    private volatile DatagramSocket sendSocket;

    public static KeyBoardSendUtil getInstance() {
        return INSTANCE;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Broadcasts for TVs for a few seconds, introducing the phone by alias; each TV that answers
     * reaches the callback once, on the main thread, and so does scanError when the network could
     * not be used.
     */
    public void scanDevices(final KeyboardScanCallback callback, Context context, final String alias) {
        release(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket own = null;
                try (DatagramSocket socket = new DatagramSocket()) {
                    own = socket;
                    scanSocket = socket;
                    socket.setBroadcast(true);
                    socket.setSoTimeout(ROUND_MS);
                    InetAddress target = InetAddress.getByName(System.getProperty(BROADCAST_PROPERTY, "255.255.255.255"));
                    byte[] hello = bytes("LRC|DISCOVER|" + (alias == null ? Build.MODEL : alias));
                    byte[] buf = new byte[2048];
                    Set<String> found = new HashSet<>();
                    for (int round = 0; round < SCAN_ROUNDS && scanSocket == socket; round++) {
                        socket.send(new DatagramPacket(hello, hello.length, target, PORT));
                        long end = System.currentTimeMillis() + ROUND_MS;
                        while (System.currentTimeMillis() < end && scanSocket == socket) {
                            DatagramPacket p = new DatagramPacket(buf, buf.length);
                            try {
                                socket.receive(p);
                            } catch (SocketTimeoutException e) {
                                break;
                            }
                            String[] f = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\\|", 3);
                            if (f.length == 3 && "LRC".equals(f[0])) {
                                P2PNeighbor neighbor = new P2PNeighbor();
                                neighbor.alias = f[2];
                                neighbor.ip = p.getAddress().getHostAddress();
                                if ("HERE".equals(f[1]) && found.add(neighbor.ip + "|" + neighbor.alias)) {
                                    HandlerUtils.post(() -> callback.scanDevice(neighbor));
                                } else if ("BYE".equals(f[1])) {
                                    found.remove(neighbor.ip + "|" + neighbor.alias);
                                    HandlerUtils.post(() -> callback.removeDevice(neighbor));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "scan ended: " + e);
                    if (scanSocket == own) {
                        HandlerUtils.post(callback::scanError);
                    }
                } finally {
                    if (scanSocket == own) {
                        scanSocket = null;
                    }
                }
            }
        }, "lrc-scan").start();
    }

    /** Sends one text to the device and hands its receipt (or its own messages) to the callback. */
    public void sendMsg(Context context, final String content, final P2PNeighbor neighbor, final ReceiveFile_Callback callback) {
        if (neighbor == null || neighbor.ip == null || content == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = UUID.randomUUID().toString();
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    sendSocket = socket;
                    byte[] out = bytes("LRC|STR|" + id + "|" + content);
                    socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(neighbor.ip), PORT));
                    socket.setSoTimeout(RECEIPT_WAIT_MS);
                    byte[] buf = new byte[8192];
                    while (sendSocket == socket) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        String[] f = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\\|", 4);
                        if (f.length < 4 || !"LRC".equals(f[0]) || callback == null) {
                            continue;
                        }
                        if ("RECEIPT".equals(f[1]) && id.equals(f[2])) {
                            callback.ReceiptStr(new ParamStrEntity(neighbor, f[3]));
                            return;
                        } else if ("STR".equals(f[1])) {
                            callback.ReceiverStr(new ParamStrEntity(neighbor, f[3]));
                        } else if ("FILE".equals(f[1])) {
                            P2PFileInfo file = new P2PFileInfo();
                            file.name = f[2];
                            file.size = Long.parseLong(f[3]);
                            P2PFileInfo[] files = {file};
                            if (callback.QueryReceiving(neighbor, files)) {
                                callback.BeforeReceiving(neighbor, files);
                            }
                        }
                    }
                } catch (SocketTimeoutException e) {
                    if (callback != null) {
                        callback.AbortReceiving(1, "no receipt from " + neighbor.ip);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.AbortReceiving(2, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    if (sendSocket == socket) {
                        sendSocket = null;
                    }
                }
            }
        }, "lrc-send").start();
    }

    /** Ends the search and any wait for a receipt; neighbors: the devices the caller forgets. */
    public void release(List<P2PNeighbor> neighbors) {
        DatagramSocket s = scanSocket;
        scanSocket = null;
        if (s != null) {
            s.close();
        }
        s = sendSocket;
        sendSocket = null;
        if (s != null) {
            s.close();
        }
    }
}
