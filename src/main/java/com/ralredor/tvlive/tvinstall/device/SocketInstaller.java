package com.ralredor.tvlive.tvinstall.device;

import android.content.Context;
import android.os.Build;

import com.ralredor.tvlive.tvinstall.BaseInstaller;
import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.tg.brick.utils.HandlerUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Locale;

/**
 * Installer for TVs with a socket install service (Konka). The phone connects to the control
 * port and introduces itself with an InstallMessage; the TV answers with its DeviceInfoPacket,
 * which names the HTTP port and path an APK is uploaded to. After the upload the phone sends the
 * install command (a ShortPairPacket); the TV reports progress (FloatPacket) and ends with a
 * StringPacket, "ok" when the app is installed.
 */
public class SocketInstaller extends BaseInstaller {
    public static final int CONTROL_PORT = 8629;
    public static final short TYPE_INFO = 0x5000;
    public static final short SUBTYPE_DEVICE_INFO = 0x500b;
    public static final short SUBTYPE_PROGRESS = 0x500c;
    public static final short TYPE_RESULT = 0x4209;
    public static final short TYPE_COMMAND = 0x4208;
    public static final short COMMAND_INSTALL = 1;
    public static final int ERROR_NOT_CONNECTED = 1;
    public static final int ERROR_UPLOAD = 2;
    public static final int ERROR_REFUSED = 3;

    private volatile Socket socket;
    private volatile DeviceInfoPacket.DeviceInfo tvInfo;
    private volatile boolean connecting;

    public SocketInstaller(Context context, InstallCallback listener) {
        super(context, listener);
    }

    /** Reads one whole packet (header, then header.length bytes). */
    static byte[] readPacket(DataInputStream in) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        Header header = new Header((short) 0, (short) 0);
        header.read(head, 0);
        if (header.length < 0) {
            throw new IllegalStateException("bad packet length " + header.length);
        }
        byte[] packet = new byte[4 + header.length];
        System.arraycopy(head, 0, packet, 0, 4);
        in.readFully(packet, 4, header.length);
        return packet;
    }

    static short subtype(byte[] packet) {
        return packet.length >= 6 ? ByteCodec.readShort(new byte[]{packet[4], packet[5]}) : 0;
    }

    private void post(Runnable r) {
        if (listener != null) {
            HandlerUtils.post(r);
        }
    }

    @Override
    public void connect(final String ip) {
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    close();
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(ip, CONTROL_PORT), 3000);
                    s.setSoTimeout(15000);
                    InstallMessage hello = new InstallMessage();
                    hello.init(Build.MODEL, Build.MANUFACTURER, Build.FINGERPRINT, Build.VERSION.RELEASE,
                            Locale.getDefault().getCountry(), Build.VERSION.SDK_INT, 0);
                    byte[] out = new byte[hello.getSize()];
                    hello.decode(out);
                    s.getOutputStream().write(out);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] packet = readPacket(in);
                    DeviceInfoPacket info = new DeviceInfoPacket();
                    info.decode(packet);
                    if (info.header.type != TYPE_INFO || subtype(packet) != SUBTYPE_DEVICE_INFO || info.deviceInfo.getHttpPort() <= 0) {
                        s.close();
                        throw new IllegalStateException("not a device info packet");
                    }
                    socket = s;
                    tvInfo = info.deviceInfo;
                    final String mac = info.deviceInfo.getMacAddress();
                    post(() -> listener.onConnectResult(true, -1, mac));
                } catch (Exception e) {
                    post(() -> listener.onConnectResult(false, 0, ""));
                } finally {
                    connecting = false;
                }
            }
        }, "socket-install-connect").start();
    }

    private boolean upload(String host, File apk) throws Exception {
        String path = tvInfo.getTvPath() == null ? "/" : tvInfo.getTvPath();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + tvInfo.getHttpPort()
                + (path.startsWith("/") ? path : "/" + path)).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(60000);
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(apk.length());
            c.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
            c.setRequestProperty("X-File-Name", apk.getName());
            try (InputStream in = new FileInputStream(apk); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[32 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return c.getResponseCode() / 100 == 2;
        } finally {
            c.disconnect();
        }
    }

    /** path: the downloaded APK on the phone. */
    @Override
    public void install(final String host, final String path, String extra) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s == null || tvInfo == null) {
                    post(() -> listener.onInstallResult(false, ERROR_NOT_CONNECTED));
                    return;
                }
                try {
                    if (!upload(host, new File(path))) {
                        post(() -> listener.onInstallResult(false, ERROR_UPLOAD));
                        return;
                    }
                    ShortPairPacket command = new ShortPairPacket(COMMAND_INSTALL, (short) 0);
                    byte[] out = new byte[4 + command.getSize()];
                    new Header((short) command.getSize(), TYPE_COMMAND).write(out, 0);
                    command.write(out, 4);
                    s.getOutputStream().write(out);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        byte[] packet = readPacket(in);
                        Header header = new Header((short) 0, (short) 0);
                        header.read(packet, 0);
                        if (header.type == TYPE_INFO && subtype(packet) == SUBTYPE_PROGRESS) {
                            FloatPacket progress = new FloatPacket();
                            progress.decode(packet);
                            final int percent = progress.getValue() / 100;
                            post(() -> listener.onStatus(true, percent, "progress"));
                        } else if (header.type == TYPE_RESULT) {
                            StringPacket result = new StringPacket();
                            result.decode(packet);
                            if ("ok".equalsIgnoreCase(result.text == null ? null : result.text.trim())) {
                                post(() -> {
                                    listener.onInstallResult(true, -1);
                                    listener.onReady(true, -1);
                                });
                            } else {
                                post(() -> listener.onInstallResult(false, ERROR_REFUSED));
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    post(() -> listener.onInstallResult(false, ERROR_NOT_CONNECTED));
                }
            }
        }, "socket-install").start();
    }

    private void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    /** The TV is entered by address; there is no LAN search for this service. */
    @Override
    public void refresh() {
        if (listener != null) {
            HandlerUtils.post(() -> listener.onDevicesScanned(new java.util.ArrayList<DeviceInfo>()));
        }
    }

    @Override
    public void stopScan() {
        close();
    }
}
