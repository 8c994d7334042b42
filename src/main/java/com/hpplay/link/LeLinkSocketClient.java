/*
 * Keeps one shared client that talks to a cast receiver over a single TCP socket. It sends
 * HTTP-style text requests for playback, seeking, volume, remote-control strings, danmu and ad
 * features, and reads one reply of up to 1024 bytes for each. connectDevice only stores the target
 * device and callbacks. The socket is opened on demand by sendRequest through initSocket, which
 * creates a new session id, runs the server-info exchange and hands device, session id and state
 * callback to the LeReversedConnection singleton. Each public command builds its request inside a
 * NativeRunnable and reports success by looking for substrings such as "200 OK" in the reply, or
 * routes to DLNACastDevice when the device has no domain but has a DLNA device.
 */
package com.hpplay.link;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.ClientInfo;
import com.hpplay.bean.NetWarningCallBack;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.callback.YPHDAdCallBack;
import com.hpplay.device.DLNACastDevice;
import com.hpplay.net.NativeRunnable;
import com.hpplay.stats.StatsReporter;
import com.hpplay.utils.AppListManager;
import com.hpplay.utils.CryptoUtils;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接者与TV端信令实现类
 */
public class LeLinkSocketClient {
    private static final String TAG = LeLinkSocketClient.class.getSimpleName();
    /**
     * The single socket to the receiver's LeLink port. Each initSocket call replaces it, and
     * closeHpplayLink closes it but leaves the field pointing at the closed socket.
     */
    private Socket socket;
    /**
     * Streams of the current socket. sendRequest reads a null outputStream as "no socket opened
     * yet". Once a socket has existed, these fields stay non-null even after it is closed.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Shared LeReversedConnection, fetched through getInstance on first need by the callback
     * setters, initSocket and the play methods. It is given the device, session id and state
     * callback, and only release sets this field back to null.
     */
    private LeReversedConnection leSessionManager;
    /**
     * Receives onConnectionBusy and onConnectError from initSocket. It is replaced on each
     * connectDevice call and cleared by release.
     */
    private ConnectStateCallback connectStateCallback;
    /**
     * Target receiver set by connectDevice. Nearly every command returns false while it is null.
     * Its domain and DLNA device decide whether a command goes over the LeLink socket or to
     * DLNACastDevice.
     */
    private CastDeviceInfo deviceInfo;
    /**
     * Socket-level session id. initSocket sets it to a fresh random UUID each time it opens a
     * socket, and every request sends it as X-LeLink-Session-ID. It stays null until the first
     * socket is opened.
     */
    private String sessionId;
    /**
     * Application context stored by connectDevice. It is used for the stats login and logout
     * reports and for the display metrics in getDeviceInfoJson.
     */
    private Context context;
    /**
     * Last value read from leSessionManager.isConnected() in requestServerInfo.
     */
    private boolean mIsConnected = false;
    /**
     * Device callback that initSocket hands to the session manager again after rebinding it to a
     * new socket. It is cleared by closeHpplayLink and release.
     */
    private CastDeviceCallback castDeviceCallback;
    /**
     * Danmu overrides, where -1 means unset. setDanmuAlpha stores a value clamped to 0..255 and
     * setDanmuFontSize a value of at least 1. The danmu senders use an override only when it is
     * greater than 0 and otherwise take each item's own value. release does not reset these
     * fields, so they carry over to later connections.
     */
    private int danmuAlpha = -1;
    private int danmuFontSize = -1;
    /**
     * Hashed screen code from the most recent 401 prompt, produced by SystemUtils.md5WithPrefix.
     * The WithAuth methods send it as the Authorization header.
     */
    private String authorization;
    /**
     * True only while the exception path of sendRequest runs initSocket. A failure inside that
     * reconnect's own server-info exchange then returns at once instead of starting another
     * reconnect.
     */
    private boolean reconnecting = false;

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private LeLinkSocketClient() {
    }

    public static LeLinkSocketClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Ignored unless both the callback and deviceInfo are set, so connectDevice has to come first.
     * The session manager is created on demand with the current sessionId, which is still null if
     * no socket has been opened yet. initSocket calls setCastDevice again later with the real id.
     */
    public void setNetWarningCallback(NetWarningCallBack callBack) {
        if (callBack != null && deviceInfo != null) {
            if (leSessionManager == null) {
                leSessionManager = LeReversedConnection.getInstance();
                leSessionManager.setCastDevice(deviceInfo, sessionId, connectStateCallback);
            }
            leSessionManager.setNetWarningCallback(callBack);
        }
    }

    /**
     * Same preconditions and lazy creation as setNetWarningCallback. The callback is also kept in
     * a field, because initSocket passes it to the session manager again after rebinding it for a
     * new socket.
     */
    public void setDeviceCallback(CastDeviceCallback castDeviceCallback) {
        if (castDeviceCallback != null && deviceInfo != null) {
            if (leSessionManager == null) {
                leSessionManager = LeReversedConnection.getInstance();
                leSessionManager.setCastDevice(deviceInfo, sessionId, connectStateCallback);
            }
            this.castDeviceCallback = castDeviceCallback;
            leSessionManager.setCastDeviceCallback(castDeviceCallback);
        }
    }

    /**
     * Same preconditions and lazy creation as the other setters. This object keeps no copy of the
     * transport callback, so initSocket does not pass it on again.
     */
    public void setTransportCallback(TransportCallBack callBack) {
        if (callBack != null && deviceInfo != null) {
            if (leSessionManager == null) {
                leSessionManager = LeReversedConnection.getInstance();
                leSessionManager.setCastDevice(deviceInfo, sessionId, connectStateCallback);
            }
            leSessionManager.setTransportCallback(callBack);
        }
    }

    /**
     * Same pattern as the other setters. The ad callback is passed only to the session manager.
     */
    public void setAdCallback(YPHDAdCallBack callBack) {
        if (callBack != null && deviceInfo != null) {
            if (leSessionManager == null) {
                leSessionManager = LeReversedConnection.getInstance();
                leSessionManager.setCastDevice(deviceInfo, sessionId, connectStateCallback);
            }
            leSessionManager.setYPHDAdCallback(callBack);
        }
    }

    /**
     * Switches to a new receiver: it closes any previous link, stores the callback and device, and
     * reports a login to stats. It does not open the socket itself. The first sendRequest opens
     * it, which happens here only in the server-info branch below and otherwise on the first
     * command. A null deviceInfo makes the whole call do nothing.
     */
    public void connectDevice(Context context, final CastDeviceInfo deviceInfo, ConnectStateCallback connectStateCallback) {
        LeLog.w(TAG, "~~~~castConnectDevice~~~~");
        if (deviceInfo != null) {
            // The old state callback is cleared before closeHpplayLink runs and the new one is
            // stored after it, so this object holds no state callback while the old link is
            // closed.
            this.connectStateCallback = null;
            closeHpplayLink();
            this.connectStateCallback = connectStateCallback;
            this.deviceInfo = deviceInfo;
            LeLog.w(TAG, (this.deviceInfo == null) + "~~~~castConnectDevice~~~~" + this.deviceInfo.getLelinkPort());
            // The runnable is only constructed here, with no result callback and request id 0.
            // Running doInBackground is left to NativeRunnable.
            new NativeRunnable(null, 0) {

                @Override
                public Object doInBackground() {
                    StatsReporter.reportLogin(context);
                    return null;
                }
            };
            if (context != null) {
                // The application context is stored instead of the caller's, so this long-lived
                // singleton does not keep an Activity alive.
                this.context = context.getApplicationContext();
                // A receiver with a non-null channel that lacks "APK" and a version below 50 gets
                // the app list loaded. Otherwise, and only when isHappyCastPackage reports true, a
                // server-info request is sent, which makes sendRequest open the socket right away.
                // For example, channel "TV" at version 40 takes the first branch, while "TV_APK"
                // at version 40 or "TV" at version 60 takes the second.
                if (deviceInfo.getChannel() != null && !deviceInfo.getChannel().contains("APK") && deviceInfo.getVersion() < 50) {
                    AppListManager.getInstance().loadLeboApps(this.context, this.deviceInfo);
                } else if (SystemUtils.isHappyCastPackage(this.context)) {
                    requestServerInfo(null, 0);
                }
            }
        }
    }

    /**
     * Reports the session manager's state. Before any manager exists, or after release has dropped
     * it, the answer is false.
     */
    public boolean isConnected() {
        if (leSessionManager != null) {
            return leSessionManager.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Sends GET /server-info on the current socket and returns whether the reply contained "200
     * OK". If the session manager already reports a connection, nothing is sent and the result is
     * true. initSocket calls this while sendRequest already holds the monitor on this object. Java
     * monitors are reentrant, so the nested sendRequest call does not block.
     */
    private boolean requestServerInfo(ExecuteResultCallBack resultCallBack, int requestId) {
        boolean request = true;
        if (leSessionManager != null) {
            mIsConnected = leSessionManager.isConnected();
            if (mIsConnected) {
                return request;
            }
        }
        // The connected flag is reset before the exchange. It is set back to true below only when
        // the reply carries LeLink-ET, and sendRemoteControl encrypts only while the flag is true.
        SystemUtils.setConnected(false);
        final StringBuffer sb = new StringBuffer();
        sb.append("GET /server-info HTTP/1.1\r\n");
        sb.append("X-LeLink-Device-ID: " + SystemUtils.getMacAddress() + "\r\n");
        try {
            sb.append("Mobile-Devices-Name: " + Build.MODEL + "\r\n");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        try {
            sb.append("Mobile-Devices-Channel: lebocast\r\n");
            sb.append("Mobile-Devices-Version: 2.6.2\r\n");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        sb.append("DeviceType: Android\r\n");
        sb.append("Content-Length: 0\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        // When called from initSocket, sessionId is the id created just before, so the server-info
        // request already carries the new session.
        sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
        sb.append("\r\n");
        LeLog.w(TAG, sb.toString());
        // If no socket could be opened, the reply is an empty string. The "200 OK" test then fails
        // and the method returns false.
        String backInfo = sendRequest(sb.toString().getBytes());
        LeLog.w(TAG, "--------connectDevice----------" + backInfo);
        // A reply with "200 OK" but no LeLink-ET still returns true, with the connected flag left
        // false. Remote-control strings are then sent unencrypted.
        if (backInfo.contains("200 OK")) {
            if (backInfo.contains("LeLink-ET")) {
                SystemUtils.setConnected(true);
                // Hashes of two fixed strings are stored as cast name and cast id.
                // sendRemoteControl passes them to CryptoUtils.encrypt as its first and third
                // arguments.
                SystemUtils.setCastName(CryptoUtils.hash("lebo-keylebocast"));
                SystemUtils.setCastId(CryptoUtils.hash("lebo-ivlebocast"));
                LeLog.i(TAG, "LeLink-ET");

            }
        } else {
            request = false;
        }
        return request;
    }

    /**
     * Opens a fresh socket to the device's IP and LeLink port, runs the server-info exchange on
     * it, and on success rebinds the session manager to the new session id. Only sendRequest calls
     * it, and it closes the previous link first. Errors are not thrown but reported to stats and
     * to connectStateCallback. When the connect itself fails, the stream fields keep their
     * previous values.
     */
    private void initSocket() {
        LeLog.i(TAG, "initSocket");
        try {
            // A missing device and a port below 1 are reported as separate stats events. Both then
            // fall through to the else branch below, which reports busy.
            if (deviceInfo == null) {
                StatsReporter.reportEvent("connect_error_101", null);
            }
            if (deviceInfo != null && deviceInfo.getLelinkPort() < 1) {
                StatsReporter.reportEvent("connect_error_102", null);
            }
            if (deviceInfo != null && deviceInfo.getLelinkPort() > 0) {
                // A new session id for each socket. It has to be assigned before requestServerInfo
                // so that the server-info header carries it.
                sessionId = UUID.randomUUID().toString();
                LeLog.w(TAG, "~~~~initSocket~~~~" + deviceInfo.getLelinkPort());
                socket = new Socket();
                InetSocketAddress remoteAddress = new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getLelinkPort());
                // The connect and every later read on this socket wait at most 5000 ms. A read
                // that times out throws SocketTimeoutException, which sendRequest treats as a
                // failure and reconnects on.
                int connectTimeOut = 5000;
                socket.connect(remoteAddress, connectTimeOut);
                socket.setReuseAddress(true);
                socket.setSoTimeout(5000);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                // This nested request goes through sendRequest again while the outer sendRequest
                // still holds the lock. If it fails, requestServer is false and the session
                // manager is not rebound, but the new socket and streams stay in place.
                boolean requestServer = requestServerInfo(null, 0);
                if (requestServer) {
                    // An existing manager is closed and then given the new device, session id and
                    // state callback. A manager obtained here for the first time is just given
                    // them.
                    if (leSessionManager == null) {
                        leSessionManager = LeReversedConnection.getInstance();
                    } else {
                        leSessionManager.close();
                    }
                    leSessionManager.setCastDevice(deviceInfo, sessionId, connectStateCallback);
                    // The callback is restored only if it is still set. closeHpplayLink clears it,
                    // but sendRequest keeps it across the close it makes before reconnecting.
                    if (castDeviceCallback != null) {
                        leSessionManager.setCastDeviceCallback(castDeviceCallback);
                    }
                }
            } else {
                // No usable device or port: a registered listener hears busy, and the globally
                // stored cast device info is cleared. Without a listener, the global info is left
                // as it is.
                if (connectStateCallback != null) {
                    connectStateCallback.onConnectionBusy();
                    SystemUtils.setCastDeviceInfo(null);
                }
            }
        } catch (Exception e) {
            // Any exception from connecting, setting up the streams or binding the session manager
            // ends here. Error 103 is reported, and if a listener is set it gets onConnectError
            // and the global cast device info is cleared.
            StatsReporter.reportEvent("connect_error_103", null);
            if (connectStateCallback != null) {
                connectStateCallback.onConnectError();
                SystemUtils.setCastDeviceInfo(null);
            }
            LeLog.w(TAG, e);
        }
    }

    // Reconnects once and resends when writing or reading fails.
    private synchronized String sendRequest(byte[] out) {
        // Bytes not filled by the read stay zero. String.trim strips every char up to U+0020,
        // these NULs included, so a 200-byte reply comes back as 200 chars and no reply comes back
        // as "". Replies longer than 1024 bytes are cut, and the rest stays in the stream for the
        // next read.
        byte[] ret = new byte[1024];
        // A null output stream means no socket has been opened yet, so this request opens one
        // first. After a close the stream fields are not null; the write then fails and the
        // exception path below reconnects.
        if (outputStream == null) {
            closeKeepingCallback();
            initSocket();
        }
        try {
            if (outputStream != null) {
                outputStream.write(out);
            }
            if (inputStream != null) {
                // A single read call can return only part of a reply. Only what arrived in that
                // call is returned and checked by the callers.
                inputStream.read(ret);
            }
            LeLog.w(TAG, (outputStream == null) + "~~~read~~222~~~" + (inputStream == null));
        } catch (Exception e) {
            // The resend also happens when the write had already succeeded and only the read timed
            // out. The receiver can then get the same request twice, once on each socket.
            // A failure inside the server-info exchange of a reconnect is not reconnected again.
            if (reconnecting) {
                LeLog.w(TAG, e);
                return new String(ret).trim();
            }
            // The flag covers only the initSocket call. It is cleared before the resend below, so
            // a later request can reconnect again.
            reconnecting = true;
            closeKeepingCallback();
            initSocket();
            reconnecting = false;
            // Errors during the resend are only logged. The returned text is then whatever ended
            // up in the buffer, which is often nothing.
            try {
                if (outputStream != null) {
                    outputStream.write(out);
                }
                LeLog.w(TAG, (outputStream == null) + "~~~read~~~~~Exception~~~~~~~~" + (inputStream == null));
                if (inputStream != null) {
                    inputStream.read(ret);
                }
            } catch (Exception e1) {
                LeLog.w(TAG, e1);
            }
            LeLog.w(TAG, e);
        }
        // Decoded with the platform default charset, the same one used by the callers' getBytes.
        String def = new String(ret).trim();
        if ("com.hpplay.lebo".equals("lebocast") && new String(out).trim().equals(def)) {
            def = "200 OK";
        }
        return def;
    }

    /**
     * Serializes the ClientInfo fields into the compact one-line JSON used as the Client-Info
     * header value. Android's JSONObject.put removes a key whose value is null, so missing fields
     * are left out rather than sent as null. If an exception is thrown part-way, the keys put
     * before it are kept.
     */
    private String buildClientInfoJson(ClientInfo clientInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", clientInfo.getName());
            json.put("mac", clientInfo.getMac());
            json.put("model", clientInfo.getModel());
            json.put("ver", clientInfo.getVer());
            json.put("imei", clientInfo.getImei());
            json.put("idfa", clientInfo.getIdfa());
            json.put("ip", clientInfo.getIp());
            json.put("cpu", clientInfo.getCpu());
            json.put("mem", clientInfo.getMem());
            json.put("flash", clientInfo.getFlash());
            json.put("router", clientInfo.getRouter());
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return json.toString();
    }

    /**
     * Describes this phone for the Mobile-Devices-Info header. size and resolution both get the
     * pixel dimensions as width*height, for example "1080*2340". Without a context, size,
     * resolution and density are missing.
     */
    private String getDeviceInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mac", SystemUtils.getMacAddress());
            json.put("ip", SystemUtils.getIpAddress());
            json.put("device", Build.MODEL);
            json.put("product", Build.PRODUCT);
            json.put("linux", SystemUtils.getLinuxVersion());
            json.put("bord", Build.BOARD);
            json.put("api", Build.VERSION.SDK_INT);
            json.put("build", Build.VERSION.RELEASE);
            if (context != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                json.put("size", displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
                json.put("resolution", displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
                json.put("density", displayMetrics.densityDpi);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return json.toString();
    }

    /**
     * Routes to DLNACastDevice when the device has an empty domain and a DLNA device. Otherwise it
     * posts /play with a text/parameters body holding the location, start position and a fresh
     * content id, and judges the reply. 401 starts screen-code authorization and a retry through
     * playVideoWithAuth, 453 reports a refused connection, "200 OK" is success, and 499 waits for
     * a follow-up from the receiver.
     */
    public void playVideo(ExecuteResultCallBack resultCallBack, int requestId, final String url, final int startPosition) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            LeLog.i(TAG, "DLNA setPlayVideoPosition-->" + url);
            DLNACastDevice.getInstance().pushDLNAVideo(url, resultCallBack, requestId);
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    // Rejects a null or empty URL and a negative start position before anything is
                    // sent.
                    if (url == null || TextUtils.isEmpty(url) || startPosition < 0) {
                        return false;
                    }
                    if (deviceInfo == null) {
                        return false;
                    }
                    StatsReporter.startCast("lelink_video", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
                    // This local id names the content as Content-URLID and becomes the manager's
                    // play session. X-LeLink-Session-ID below still uses the socket-level field,
                    // which is why that line qualifies it with LeLinkSocketClient.this.
                    String sessionId = UUID.randomUUID().toString();
                    if (sessionId != null) {
                        if (leSessionManager == null) {
                            leSessionManager = LeReversedConnection.getInstance();
                        }
                        leSessionManager.setPlaySession(sessionId);
                    }

                    // The cast state is set to 1 before sending, so it stays 1 even when the
                    // request fails. stopCasting sets it to -1.
                    SystemUtils.setCastState(1);
                    StringBuffer sbPlay = new StringBuffer();
                    // Content-Length below is the char count of this body. For an ASCII URL that
                    // equals the byte count. For example, a 30-char URL, position 0 and a 36-char
                    // UUID give 18+30+2 + 16+1+2 + 15+36+2 = 122.
                    String content = "Content-Location: " + url + "\r\n"
                            + "Start-Position: " + "" + startPosition + "\r\n"
                            + "Content-URLID: " + sessionId + "\r\n";
                    sbPlay.append("POST /play HTTP/1.1\r\n");
                    sbPlay.append("User-Agent: HappyCast3,1\r\n");
                    sbPlay.append("DeviceType: Android\r\n");
                    sbPlay.append("Content-Length: " + content.length() + "\r\n");
                    sbPlay.append("Content-Type: text/parameters\r\n");
                    sbPlay.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    try {
                        sbPlay.append("Mobile-Devices-Channel: lebocast\r\n");
                        sbPlay.append("Mobile-Devices-Version: 2.6.2\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    try {
                        sbPlay.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                    if (SystemUtils.getClientInfo() != null) {
                        try {
                            sbPlay.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }

                    // The empty line ends the headers, and the body follows directly.
                    sbPlay.append("\r\n");
                    sbPlay.append(content);
                    LeLog.w(TAG, sbPlay.toString());
                    // sendRequest can reconnect and resend on its own, so this one call may open a
                    // new socket and session.
                    String playInfo = sendRequest(sbPlay.toString().getBytes());
                    LeLog.w(TAG, "~~~~~~~" + playInfo);
                    // Substring tests on the whole reply, checked in this order, so a reply
                    // containing both "401" and "200 OK" counts as 401. This attempt returns false
                    // at once. The retry started from the screen-code callback receives the same
                    // resultCallBack and requestId, so a second result can follow for the same
                    // request id.
                    if (playInfo.contains("401")) {
                        HpplayLinkControl.getInstance().sendScreenCode(new AuthorizationCodeCallBack() {
                            @Override
                            public void onAuthorizationCode(String authorizationCode) {
                                authorization = SystemUtils.md5WithPrefix(authorizationCode);
                                playVideoWithAuth(resultCallBack, requestId, url, startPosition, authorization);
                            }
                        });
                        return false;
                    } else if (playInfo.contains("453")) {
                        // 453 is reported to HpplayLinkControl as connectRefuse(1), and the play
                        // request counts as failed.
                        HpplayLinkControl.getInstance().connectRefuse(1);
                        return false;
                    } else if (playInfo.contains("200 OK")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("视频地址", url);
                        StatsReporter.reportEvent("乐联视频播放", map);
                        return true;
                    } else if (playInfo.contains("499")) {
                        // wait up to 30 seconds for the receiver's answer, then resend
                        int i = 0;
                        // available() is polled once per second, up to 30 times. i reaches 30 only
                        // when nothing has arrived; data arriving after 3 s leaves i at 3 and is
                        // taken by the read below. If inputStream is null the call throws, and the
                        // catch turns it into false.
                        try {
                            while (inputStream.available() == 0) {
                                if (i >= 30) {
                                    break;
                                }
                                i++;
                                Thread.sleep(1000);
                            }
                            if (i >= 30) {
                                return false;
                            }
                            byte[] buf = new byte[1024];
                            // If the follow-up contains "200 OK", the whole play request is sent
                            // again, and only a second "200 OK" counts as success. Any other
                            // follow-up falls through to false.
                            if (inputStream.read(buf) > 0) {
                                playInfo = new String(buf).trim();
                            } else {
                                return false;
                            }
                            if (playInfo.contains("200 OK")) {
                                playInfo = sendRequest(sbPlay.toString().getBytes());
                                if (new String(playInfo).trim().contains("200 OK")) {
                                    StatsReporter.reportEvent("视频播放下一集", null);
                                    return true;
                                }
                                return false;
                            }
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Same request as the LeLink branch of playVideo, plus an Authorization header. It has no
     * start-position check and no 453 branch, so a 453 reply ends in false without connectRefuse.
     * Another 401 asks for a new code and calls this method again, so prompting repeats as long as
     * the receiver answers 401.
     */
    private void playVideoWithAuth(ExecuteResultCallBack resultCallBack, int requestId, final String url, final int startPosition, final String auth) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (url == null || TextUtils.isEmpty(url)) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                StatsReporter.startCast("lelink_video", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
                String sessionId = UUID.randomUUID().toString();
                if (sessionId != null) {
                    if (leSessionManager == null) {
                        leSessionManager = LeReversedConnection.getInstance();
                    }
                    leSessionManager.setPlaySession(sessionId);
                }
                SystemUtils.setCastState(1);

                StringBuffer sbPlay = new StringBuffer();
                String content = "Content-Location: " + url + "\r\n" + "Start-Position: " + startPosition + "\r\n"
                        + "Content-URLID: " + sessionId + "\r\n";
                sbPlay.append("POST /play HTTP/1.1\r\n");
                sbPlay.append("User-Agent: HappyCast3,1\r\n");
                sbPlay.append("DeviceType: Android\r\n");
                sbPlay.append("Content-Length: " + content.length() + "\r\n");
                sbPlay.append("Content-Type: text/parameters\r\n");
                sbPlay.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                sbPlay.append("Authorization: " + auth + "\r\n");
                try {
                    sbPlay.append("Mobile-Devices-Channel: lebocast\r\n");
                    sbPlay.append("Mobile-Devices-Version: 2.6.2\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    sbPlay.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sbPlay.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sbPlay.append("\r\n");
                sbPlay.append(content);
                // The logged copy shows *** in place of the Authorization value. The request
                // actually sent keeps the hashed code.
                LeLog.w(TAG, sbPlay.toString().replace("Authorization: " + auth, "Authorization: ***"));
                String playInfo = sendRequest(sbPlay.toString().getBytes());
                LeLog.w(TAG, playInfo);
                if (playInfo.contains("401")) {
                    HpplayLinkControl.getInstance().sendScreenCode(new AuthorizationCodeCallBack() {
                        @Override
                        public void onAuthorizationCode(String authorizationCode) {
                            authorization = SystemUtils.md5WithPrefix(authorizationCode);
                            playVideoWithAuth(resultCallBack, requestId, url, startPosition, authorization);
                        }
                    });
                    return false;
                } else if (playInfo.contains("200 OK")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("视频地址", url);
                    StatsReporter.reportEvent("乐联视频播放", map);
                    return true;
                } else if (playInfo.contains("499")) {
                    int i = 0;
                    try {
                        while (inputStream.available() == 0) {
                            if (i >= 30) {
                                break;
                            }
                            i++;
                            Thread.sleep(1000);
                        }
                        if (i >= 30) {
                            return false;
                        }
                        byte[] buf = new byte[1024];
                        if (inputStream.read(buf) > 0) {
                            playInfo = new String(buf).trim();
                        } else {
                            return false;
                        }
                        if (playInfo.contains("200 OK")) {
                            playInfo = sendRequest(sbPlay.toString().getBytes());
                            if (new String(playInfo).trim().contains("200 OK")) {
                                StatsReporter.reportEvent("视频播放下一集", null);
                                return true;
                            }
                            return false;
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                return false;
            }
        };
    }

    /**
     * Audio counterpart of playVideo, with the same DLNA routing, body layout and reply handling.
     * The differences are the /music_play path, no Mobile-Devices-Version header and the music
     * stats events.
     */
    public void playMusic(final ExecuteResultCallBack resultCallBack, final int requestId, final String url, final int startPosition) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            LeLog.i(TAG, "DLNA setPlayMusicPosition-->" + url);
            DLNACastDevice.getInstance().pushDLNAMusic(url, resultCallBack, requestId);
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (url == null || TextUtils.isEmpty(url) || startPosition < 0) {
                        return false;
                    }
                    if (deviceInfo == null) {
                        return false;
                    }
                    StatsReporter.startCast("lelink_music", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
                    String sessionId = UUID.randomUUID().toString();
                    if (sessionId != null) {
                        if (leSessionManager == null) {
                            leSessionManager = LeReversedConnection.getInstance();
                        }
                        leSessionManager.setPlaySession(sessionId);
                    }
                    SystemUtils.setCastState(1);
                    StringBuffer sbPlay = new StringBuffer();
                    String content = "Content-Location: " + url + "\r\n"
                            + "Start-Position: " + "" + startPosition + "\r\n"
                            + "Content-URLID: " + sessionId + "\r\n";
                    sbPlay.append("POST /music_play HTTP/1.1\r\n");
                    sbPlay.append("User-Agent: HappyCast3,1\r\n");
                    sbPlay.append("DeviceType: Android\r\n");
                    sbPlay.append("Content-Length: " + content.length() + "\r\n");
                    sbPlay.append("Content-Type: text/parameters\r\n");
                    sbPlay.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    try {
                        sbPlay.append("Mobile-Devices-Channel: lebocast\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    try {
                        sbPlay.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    if (SystemUtils.getClientInfo() != null) {
                        try {
                            sbPlay.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }
                    sbPlay.append("\r\n");
                    sbPlay.append(content);
                    LeLog.w(TAG, sbPlay.toString());
                    String playInfo = sendRequest(sbPlay.toString().getBytes());
                    LeLog.w(TAG, "------" + playInfo);
                    if (playInfo.contains("401")) {
                        HpplayLinkControl.getInstance().sendScreenCode(new AuthorizationCodeCallBack() {
                            @Override
                            public void onAuthorizationCode(String authorizationCode) {
                                authorization = SystemUtils.md5WithPrefix(authorizationCode);
                                playMusicWithAuth(resultCallBack, requestId, url, startPosition, authorization);
                            }
                        });
                        return false;
                    } else if (playInfo.contains("453")) {
                        LeLog.d(TAG, "--connectRefuse--");
                        HpplayLinkControl.getInstance().connectRefuse(1);
                        return false;
                    } else if (playInfo.contains("200 OK")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("音频地址", url);
                        StatsReporter.reportEvent("乐联音频播放", map);
                        return true;
                    } else if (playInfo.contains("499")) {
                        int i = 0;
                        try {
                            while (inputStream.available() == 0) {
                                if (i >= 30) {
                                    break;
                                }
                                i++;
                                Thread.sleep(1000);
                            }
                            if (i >= 30) {
                                return false;
                            }
                            byte[] buf = new byte[1024];
                            if (inputStream.read(buf) > 0) {
                                playInfo = new String(buf).trim();
                            } else {
                                return false;
                            }
                            if (playInfo.contains("200 OK")) {
                                playInfo = sendRequest(sbPlay.toString().getBytes());
                                if (new String(playInfo).trim().contains("200 OK")) {
                                    // Success after a 499 follow-up is counted under the same
                                    // stats event as the video and send_videoInfo paths.
                                    StatsReporter.reportEvent("视频播放下一集", null);
                                    return true;
                                }
                                return false;
                            }
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }

                    return false;
                }
            };
        }
    }

    /**
     * Authorized retry of playMusic. Unlike playVideoWithAuth it keeps the start-position check
     * and the 453 branch. A further 401 prompts again and calls this method once more.
     */
    private void playMusicWithAuth(final ExecuteResultCallBack resultCallBack, final int requestId, final String url, final int startPosition, final String auth) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (url == null || TextUtils.isEmpty(url) || startPosition < 0) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                StatsReporter.startCast("lelink_music", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
                String sessionId = UUID.randomUUID().toString();
                if (sessionId != null) {
                    if (leSessionManager == null) {
                        leSessionManager = LeReversedConnection.getInstance();
                    }
                    leSessionManager.setPlaySession(sessionId);
                }
                SystemUtils.setCastState(1);
                StringBuffer sbPlay = new StringBuffer();
                String content = "Content-Location: " + url + "\r\n"
                        + "Start-Position: " + "" + startPosition + "\r\n"
                        + "Content-URLID: " + sessionId + "\r\n";
                sbPlay.append("POST /music_play HTTP/1.1\r\n");
                sbPlay.append("User-Agent: HappyCast3,1\r\n");
                sbPlay.append("DeviceType: Android\r\n");
                sbPlay.append("Content-Length: " + content.length() + "\r\n");
                sbPlay.append("Content-Type: text/parameters\r\n");
                sbPlay.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                sbPlay.append("Authorization: " + auth + "\r\n");
                try {
                    sbPlay.append("Mobile-Devices-Channel: lebocast\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    sbPlay.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sbPlay.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sbPlay.append("\r\n");
                sbPlay.append(content);
                LeLog.w(TAG, sbPlay.toString().replace("Authorization: " + auth, "Authorization: ***"));
                String playInfo = sendRequest(sbPlay.toString().getBytes());
                LeLog.w(TAG, playInfo);
                if (playInfo.contains("401")) {
                    HpplayLinkControl.getInstance().sendScreenCode(new AuthorizationCodeCallBack() {
                        @Override
                        public void onAuthorizationCode(String authorizationCode) {
                            authorization = SystemUtils.md5WithPrefix(authorizationCode);
                            playMusicWithAuth(resultCallBack, requestId, url, startPosition, authorization);
                        }
                    });
                    return false;
                } else if (playInfo.contains("453")) {
                    HpplayLinkControl.getInstance().connectRefuse(1);
                    return false;
                } else if (playInfo.contains("200 OK")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("音频地址", url);
                    StatsReporter.reportEvent("乐联音频播放", map);
                    return true;
                } else if (playInfo.contains("499")) {
                    int i = 0;
                    try {
                        while (inputStream.available() == 0) {
                            if (i >= 30) {
                                break;
                            }
                            i++;
                            Thread.sleep(1000);
                        }
                        if (i >= 30) {
                            return false;
                        }
                        byte[] buf = new byte[1024];
                        if (inputStream.read(buf) > 0) {
                            playInfo = new String(buf).trim();
                        } else {
                            return false;
                        }
                        if (playInfo.contains("200 OK")) {
                            playInfo = sendRequest(sbPlay.toString().getBytes());
                            if (new String(playInfo).trim().contains("200 OK")) {
                                StatsReporter.reportEvent("视频播放下一集", null);
                                return true;
                            }
                            return false;
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                return false;
            }
        };
    }

    /**
     * Sends the caller's string unchanged as the body of POST /send_videoInfo. The sessionId
     * parameter shadows the field: it only sets the manager's play session and is skipped when
     * null, while the header still carries the socket-level field.
     */
    public void sendVideoInfo(ExecuteResultCallBack resultCallBack, int requestId, final String sendVideoInfo, final String sessionId) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (sendVideoInfo == null) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                if (sessionId != null) {
                    if (leSessionManager == null) {
                        leSessionManager = LeReversedConnection.getInstance();
                    }
                    leSessionManager.setPlaySession(sessionId);
                }
                StringBuffer sb = new StringBuffer();
                sb.append("POST /send_videoInfo HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                // Content-Length is the char count of the caller's string, which matches the
                // encoded length only for ASCII text.
                sb.append("Content-Length: " + sendVideoInfo.length() + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("Content-Type: text/parameters\r\n");
                sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                sb.append("Mobile-Devices-Channel: lebocast\r\n");
                sb.append("Mobile-Devices-Version: 2.6.2\r\n");
                try {
                    sb.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sb.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sb.append("\r\n");
                sb.append(sendVideoInfo);
                String req = sendRequest(sb.toString().getBytes());
                String result = new String(req).trim();
                LeLog.w(TAG, result);
                // "200 OK" is success, and 499 gets the same wait-and-resend as playVideo. Any
                // other reply, 401 included, gives false, since this method has no authorization
                // branch.
                if (result.contains("200 OK")) {
                    StatsReporter.reportEvent("视频播放下一集", null);
                    return true;
                } else if (result.contains("499")) {
                    int i = 0;
                    try {
                        while (inputStream.available() == 0) {
                            if (i >= 30) {
                                break;
                            }
                            i++;
                            Thread.sleep(1000);
                        }
                        if (i >= 30) {
                            return false;
                        }
                        byte[] buf = new byte[1024];
                        if (inputStream.read(buf) > 0) {
                            result = new String(buf).trim();
                        } else {
                            return false;
                        }
                        if (result.contains("200 OK")) {
                            req = sendRequest(sb.toString().getBytes());
                            if (new String(req).trim().contains("200 OK")) {
                                StatsReporter.reportEvent("视频播放下一集", null);
                                return true;
                            }
                            return false;
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                return false;
            }
        };
    }

    /**
     * DLNA devices get progressControl. Otherwise a negative progress is sent as position=0, and
     * any other value goes unchanged into the query, for example 95 gives /scrub?position=95.
     */
    public void seekProgress(ExecuteResultCallBack resultCallBack, int requestId, final int progress) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            DLNACastDevice.getInstance().progressControl(progress, resultCallBack, requestId);
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (deviceInfo == null) {
                        return false;
                    }
                    StringBuffer sb = new StringBuffer();
                    if (progress < 0) {
                        sb.append("POST /scrub?position=0 HTTP/1.1\r\n");
                    } else {
                        sb.append("POST /scrub?position=" + progress + " HTTP/1.1\r\n");
                    }
                    sb.append("DeviceType: Android\r\n");
                    sb.append("User-Agent: HappyCast3,1\r\n");
                    sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    sb.append("Content-Length: 0\r\n");
                    sb.append("\r\n");
                    LeLog.w(TAG, sb.toString());
                    String s = sendRequest(sb.toString().getBytes());
                    LeLog.w(TAG, s);
                    if (s.contains("200 OK")) {
                        StatsReporter.reportEvent("乐联控制TV端播放进度", null);
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    public ConnectStateCallback getConnectStateCallback() {
        return connectStateCallback;
    }

    /**
     * Accepts a control string of 1 to 4096 chars that parses as a JSON object or passes
     * SystemUtils.isXmlValid. Anything else returns false without touching the socket. When the
     * server-info reply carried LeLink-ET, the string is encrypted with the stored cast name and
     * id before sending.
     */
    public void sendRemoteControl(ExecuteResultCallBack resultCallBack, int requestId, final String remoteInfo) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                if (remoteInfo == null || TextUtils.isEmpty(remoteInfo) || remoteInfo.length() > 4096) {
                    return false;
                }
                boolean isGsonString = false;
                boolean isXmlString = false;
                try {
                    // Parsing only tests validity, and the object is thrown away. A JSON array
                    // such as [1,2] fails here and is accepted only if it also passes the XML
                    // check.
                    new JSONObject(remoteInfo);
                    isGsonString = true;
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    isXmlString = SystemUtils.isXmlValid(remoteInfo);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (!isGsonString && !isXmlString) {
                    return false;
                }

                String encryptRemoteInfo = remoteInfo;
                // This flag is the one requestServerInfo sets from the LeLink-ET header, so
                // encryption follows the outcome of the last server-info exchange.
                if (SystemUtils.isConnected()) {
                    encryptRemoteInfo = CryptoUtils.encrypt(SystemUtils.getCastName(), remoteInfo, SystemUtils.getCastId());
                }
                StringBuffer sb = new StringBuffer();
                // The possibly encrypted string is sent on a single Content-Location line.
                // Content-Length counts that line including its CRLF.
                String content = "Content-Location: " + encryptRemoteInfo + "\r\n";
                sb.append("POST /remote_control_str HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("Content-Type: text/parameters\r\n");
                sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                try {
                    sb.append("Mobile-Devices-Channel: lebocast\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                // LeLink-ET: 0 is sent with every remote-control request, encrypted or not.
                sb.append("LeLink-ET: 0\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String s = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, s);
                if (s.contains("200 OK")) {
                    StatsReporter.reportEvent("摇控接口", null);
                    return true;
                }
                return false;
            }
        };
    }

    public CastDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The condition is the negation of the DLNA test used by the other commands. DLNA devices go
     * to DLNACastDevice.stop, and everything else, a null deviceInfo included, takes the LeLink
     * branch, which returns false for null. That branch ends the lelink_video stats session and
     * sets cast state -1 before sending, whatever kind of media is playing.
     */
    public void stopCasting(ExecuteResultCallBack resultCallBack, int requestId) {
        if (deviceInfo == null || !TextUtils.isEmpty(deviceInfo.getDomain()) || deviceInfo.getDLNADevice() == null) {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (deviceInfo == null) {
                        return false;
                    }
                    StatsReporter.endCast("lelink_video");
                    SystemUtils.setCastState(-1);
                    StringBuffer sb = new StringBuffer();
                    sb.append("POST /stop HTTP/1.1\r\n");
                    sb.append("User-Agent: HappyCast3,1\r\n");
                    sb.append("DeviceType: Android\r\n");
                    sb.append("Content-Length: 0\r\n");
                    sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    sb.append("\r\n");
                    LeLog.w(TAG, sb.toString());
                    String req = sendRequest(sb.toString().getBytes());
                    LeLog.w(TAG, req);
                    if (req.contains("200 OK")) {
                        StatsReporter.reportEvent("乐联视频播放退出", null);
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        } else {
            DLNACastDevice.getInstance().stop(resultCallBack, requestId);
        }
    }

    // The close that sendRequest makes before reconnecting: the device callback stays set.
    private void closeKeepingCallback() {
        CastDeviceCallback callback = castDeviceCallback;
        closeHpplayLink();
        castDeviceCallback = callback;
    }

    /**
     * Reports a logout, then closes the socket, both streams and the session manager, logging and
     * ignoring close errors. The fields keep their values, and deviceInfo and connectStateCallback
     * stay set. A later sendRequest therefore fails on its write and reconnects to the same
     * device. It is called from connectDevice, closeKeepingCallback and release.
     */
    public void closeHpplayLink() {
        // Cleared on every close; sendRequest puts it back after the close it makes before
        // reconnecting.
        castDeviceCallback = null;
        LeLog.d(TAG, "------closeHpplayLink------");
        if (context != null) {
            new NativeRunnable(null, 0) {

                @Override
                public Object doInBackground() {
                    StatsReporter.reportLogout(context);
                    return null;
                }
            };
        }
        // Closing a socket also closes its streams, so the two stream closes below act on streams
        // that are already closed.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        // The manager is closed, not released: the field keeps it, and the next initSocket reuses
        // it. Only release drops it.
        if (leSessionManager != null) {
            leSessionManager.close();
        }
    }

    /**
     * Posts /ifypybhd with no body. Success is any reply containing "true", not a status check.
     * sessionId here is the socket-level field, because this anonymous class declares no local of
     * that name.
     */
    public void requestInteractiveAd(ExecuteResultCallBack resultCallBack, int requestId) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                sb.append("POST /ifypybhd HTTP/1.1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("Content-Length: 0\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                try {
                    sb.append("Mobile-Devices-Channel: lebocast\r\n");
                    sb.append("Mobile-Devices-Version: 2.6.2\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    sb.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sb.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("true")) {
                    StatsReporter.reportEvent("优朋互动异步广告", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Sends the caller's ad data as the body, with the usual device and client headers.
     * Content-Length is adData's char count.
     */
    public void sendAdPassway(ExecuteResultCallBack resultCallBack, int requestId, final String adData) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                sb.append("POST /adhdpassway HTTP/1.1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("Content-Length: " + adData.length() + "\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                try {
                    sb.append("Mobile-Devices-Channel: lebocast\r\n");
                    sb.append("Mobile-Devices-Version: 2.6.2\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    sb.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sb.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sb.append("\r\n");
                sb.append(adData);
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                // Only a "200 OK" reply counts. The body of the reply is not read further.
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("优朋互动广告", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Wraps one string value in a JSON object. Callers turn numbers and booleans into strings with
     * + "", so those arrive as strings: setDanmuSpeed(1.5f) gives {"speed":"1.5"} and
     * setDanmuOverlap(true) gives {"overtext":"true"}. A null key makes put throw JSONException,
     * which is logged, and the result is {}.
     */
    private String buildJsonPair(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LeLog.w(TAG, e);
        }
        return json.toString();
    }

    /**
     * Builds one danmu item from the WebPushInfo and the stored alpha and font-size overrides. It
     * wraps the item as {"type":type,"data":[item]} and posts it to the live endpoint when type is
     * 1, otherwise to the normal one.
     */
    public void sendDanmu(ExecuteResultCallBack resultCallBack, int requestId, final WebPushInfo danmu, final int type) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (danmu == null) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                JSONArray array = new JSONArray();
                String fontColor = danmu.getFontColor();
                String underlineColor = danmu.getUnderlineColor();
                String shadowColor = danmu.getShadowColor();
                String bordercolor = danmu.getBordercolor();
                JSONObject object = new JSONObject();
                try {
                    object.put("userid", danmu.getUserid());
                    object.put("danmakuid", danmu.getWebpushid());
                    object.put("name", danmu.getName());
                    object.put("content", danmu.getContent());
                    object.put("delaytime", danmu.getDelaytime());
                    // After setDanmuFontSize(30), every item is sent with fontsize 30 whatever its
                    // own text size. While the field still holds its initial -1, the item's own
                    // size is used.
                    if (danmuFontSize > 0) {
                        object.put("fontsize", danmuFontSize);
                    } else {
                        object.put("fontsize", danmu.getTextsize());
                    }
                    object.put("type", danmu.getType());
                    object.put("padding", danmu.getPadding());
                    if (danmuAlpha > 0) {
                        // A stored alpha of 0 is not greater than 0, so it acts as unset and the
                        // item's alpha is sent. setDanmuAlpha(-20) clamps to 0 and has no effect
                        // here, while 300 clamps to 255 and overrides every item.
                        object.put("aplha", danmuAlpha);
                    } else {
                        object.put("aplha", danmu.getAlpha());
                    }
                    // Colors are hex strings, and null becomes 0. Up to six digits get an ff
                    // prefix: "FF0000" becomes ffFF0000, 4294901760 as a long, and the int cast
                    // gives -65536, an ARGB int with full alpha. Longer strings go through
                    // Integer.valueOf, which accepts at most 7fffffff. "80FF0000" or a non-hex
                    // string throws NumberFormatException, the catch logs it, and the keys not yet
                    // put are left out.
                    if (fontColor == null) {
                        object.put("fontcolor", 0);
                    } else {
                        if (fontColor.length() <= 6) {
                            object.put("fontcolor", (int) Long.parseLong("ff" + danmu.getFontColor(), 16));
                        } else {
                            object.put("fontcolor", Integer.valueOf(danmu.getFontColor(), 16));
                        }
                    }
                    // Underline, shadow and border colors use the same conversion. Keys are put in
                    // this order, so a bad underline color also drops the shadow and border keys.
                    if (underlineColor == null) {
                        object.put("underlincolor", 0);
                    } else {
                        if (underlineColor.length() <= 6) {
                            object.put("underlincolor", (int) Long.parseLong("ff" + danmu.getUnderlineColor(), 16));
                        } else {
                            object.put("underlincolor", Integer.valueOf(danmu.getUnderlineColor(), 16));
                        }
                    }
                    if (shadowColor == null) {
                        object.put("shadowcolor", 0);
                    } else {
                        if (shadowColor.length() <= 6) {
                            object.put("shadowcolor", (int) Long.parseLong("ff" + danmu.getShadowColor(), 16));
                        } else {
                            object.put("shadowcolor", Integer.valueOf(danmu.getShadowColor(), 16));
                        }
                    }
                    if (bordercolor == null) {
                        object.put("bordercolor", 0);
                    } else {
                        if (bordercolor.length() <= 6) {
                            object.put("bordercolor", (int) Long.parseLong("ff" + danmu.getBordercolor(), 16));
                        } else {
                            object.put("bordercolor", Integer.valueOf(danmu.getBordercolor(), 16));
                        }
                    }
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                // The item is added even when its conversion threw part-way, so the receiver can
                // get an item missing its later keys.
                array.put(object);
                JSONObject object1 = new JSONObject();
                try {
                    object1.put("type", type);
                    object1.putOpt("data", array);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                String content = object1.toString();
                StringBuffer sb = new StringBuffer();
                // type 1 selects the live endpoint, and any other value the normal one. The same
                // type also goes into the JSON wrapper.
                if (type == 1) {
                    sb.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                // Content-Length counts the encoded bytes of the JSON, so non-ASCII text in the
                // content is measured in bytes. For example, each CJK character is three bytes in
                // UTF-8. The same default charset encodes the whole request in sendRequest.
                sb.append("Content-Length: " + content.getBytes().length + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕发送单组数据", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * List form of sendDanmu: one item per WebPushInfo, in list order, all in one request. An
     * empty list sends "data":[]. A null element makes doInBackground throw, because the getters
     * are called before the per-item try.
     */
    public void sendDanmuList(ExecuteResultCallBack resultCallBack, int requestId, final List<WebPushInfo> danmu, final int type) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (danmu == null) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                JSONArray array = new JSONArray();
                for (WebPushInfo info : danmu) {
                    String fontColor = info.getFontColor();
                    String underlineColor = info.getUnderlineColor();
                    String shadowColor = info.getShadowColor();
                    String bordercolor = info.getBordercolor();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userid", info.getUserid());
                        object.put("danmakuid", info.getWebpushid());
                        object.put("name", info.getName());
                        object.put("content", info.getContent());
                        object.put("delaytime", info.getDelaytime());
                        if (danmuFontSize > 0) {
                            object.put("fontsize", danmuFontSize);
                        } else {
                            object.put("fontsize", info.getTextsize());
                        }
                        object.put("type", info.getType());
                        object.put("padding", info.getPadding());
                        if (danmuAlpha > 0) {
                            object.put("aplha", danmuAlpha);
                        } else {
                            object.put("aplha", info.getAlpha());
                        }
                        if (fontColor == null) {
                            object.put("fontcolor", 0);
                        } else {
                            if (fontColor.length() <= 6) {
                                object.put("fontcolor", (int) Long.parseLong("ff" + info.getFontColor(), 16));
                            } else {
                                object.put("fontcolor", Integer.valueOf(info.getFontColor(), 16));
                            }
                        }
                        if (underlineColor == null) {
                            object.put("underlincolor", 0);
                        } else {
                            if (underlineColor.length() <= 6) {
                                object.put("underlincolor", (int) Long.parseLong("ff" + info.getUnderlineColor(), 16));
                            } else {
                                object.put("underlincolor", Integer.valueOf(info.getUnderlineColor(), 16));
                            }
                        }
                        if (shadowColor == null) {
                            object.put("shadowcolor", 0);
                        } else {
                            if (shadowColor.length() <= 6) {
                                object.put("shadowcolor", (int) Long.parseLong("ff" + info.getShadowColor(), 16));
                            } else {
                                object.put("shadowcolor", Integer.valueOf(info.getShadowColor(), 16));
                            }
                        }
                        if (bordercolor == null) {
                            object.put("bordercolor", 0);
                        } else {
                            if (bordercolor.length() <= 6) {
                                object.put("bordercolor", (int) Long.parseLong("ff" + info.getBordercolor(), 16));
                            } else {
                                object.put("bordercolor", Integer.valueOf(info.getBordercolor(), 16));
                            }
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    array.put(object);
                }

                JSONObject object1 = new JSONObject();
                try {
                    object1.put("type", type);
                    object1.putOpt("data", array);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                String content = object1.toString();
                StringBuffer sb = new StringBuffer();
                if (type == 1) {
                    sb.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.getBytes().length + "\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕发送数组数据", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Builds and sends the same request as sendDanmu. Only the stats event differs.
     */
    public void sendSelfDanmu(ExecuteResultCallBack resultCallBack, int requestId, final WebPushInfo danmu, final int type) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (danmu == null) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                JSONArray array = new JSONArray();
                String fontColor = danmu.getFontColor();
                String underlineColor = danmu.getUnderlineColor();
                String shadowColor = danmu.getShadowColor();
                String bordercolor = danmu.getBordercolor();
                JSONObject object = new JSONObject();
                try {
                    object.put("userid", danmu.getUserid());
                    object.put("danmakuid", danmu.getWebpushid());
                    object.put("name", danmu.getName());
                    object.put("content", danmu.getContent());
                    object.put("delaytime", danmu.getDelaytime());
                    if (danmuFontSize > 0) {
                        object.put("fontsize", danmuFontSize);
                    } else {
                        object.put("fontsize", danmu.getTextsize());
                    }
                    object.put("type", danmu.getType());
                    object.put("padding", danmu.getPadding());
                    if (danmuAlpha > 0) {
                        object.put("aplha", danmuAlpha);
                    } else {
                        object.put("aplha", danmu.getAlpha());
                    }
                    if (fontColor == null) {
                        object.put("fontcolor", 0);
                    } else {
                        if (fontColor.length() <= 6) {
                            object.put("fontcolor", (int) Long.parseLong("ff" + danmu.getFontColor(), 16));
                        } else {
                            object.put("fontcolor", Integer.valueOf(danmu.getFontColor(), 16));
                        }
                    }
                    if (underlineColor == null) {
                        object.put("underlincolor", 0);
                    } else {
                        if (underlineColor.length() <= 6) {
                            object.put("underlincolor", (int) Long.parseLong("ff" + danmu.getUnderlineColor(), 16));
                        } else {
                            object.put("underlincolor", Integer.valueOf(danmu.getUnderlineColor(), 16));
                        }
                    }
                    if (shadowColor == null) {
                        object.put("shadowcolor", 0);
                    } else {
                        if (shadowColor.length() <= 6) {
                            object.put("shadowcolor", (int) Long.parseLong("ff" + danmu.getShadowColor(), 16));
                        } else {
                            object.put("shadowcolor", Integer.valueOf(danmu.getShadowColor(), 16));
                        }
                    }
                    if (bordercolor == null) {
                        object.put("bordercolor", 0);
                    } else {
                        if (bordercolor.length() <= 6) {
                            object.put("bordercolor", (int) Long.parseLong("ff" + danmu.getBordercolor(), 16));
                        } else {
                            object.put("bordercolor", Integer.valueOf(danmu.getBordercolor(), 16));
                        }
                    }

                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                array.put(object);
                JSONObject object1 = new JSONObject();
                try {
                    object1.put("type", type);
                    object1.putOpt("data", array);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                String content = object1.toString();
                StringBuffer sb = new StringBuffer();
                if (type == 1) {
                    sb.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.getBytes().length + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕自发送单组数据", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Builds the same request as sendDanmuList, one item per element in list order. Only the stats
     * event differs.
     */
    public void sendSelfDanmuList(ExecuteResultCallBack resultCallBack, int requestId, final List<WebPushInfo> danmu, final int type) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (danmu == null) {
                    return false;
                }
                if (deviceInfo == null) {
                    return false;
                }
                JSONArray array = new JSONArray();
                for (WebPushInfo info : danmu) {
                    String fontColor = info.getFontColor();
                    String underlineColor = info.getUnderlineColor();
                    String shadowColor = info.getShadowColor();
                    String bordercolor = info.getBordercolor();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userid", info.getUserid());
                        object.put("danmakuid", info.getWebpushid());
                        object.put("name", info.getName());
                        object.put("content", info.getContent());
                        object.put("delaytime", info.getDelaytime());
                        if (danmuFontSize > 0) {
                            object.put("fontsize", danmuFontSize);
                        } else {
                            object.put("fontsize", info.getTextsize());
                        }
                        object.put("type", info.getType());
                        object.put("padding", info.getPadding());
                        if (danmuAlpha > 0) {
                            object.put("aplha", danmuAlpha);
                        } else {
                            object.put("aplha", info.getAlpha());
                        }
                        if (fontColor == null) {
                            object.put("fontcolor", 0);
                        } else {
                            if (fontColor.length() <= 6) {
                                object.put("fontcolor", (int) Long.parseLong("ff" + info.getFontColor(), 16));
                            } else {
                                object.put("fontcolor", Integer.valueOf(info.getFontColor(), 16));
                            }
                        }
                        if (underlineColor == null) {
                            object.put("underlincolor", 0);
                        } else {
                            if (underlineColor.length() <= 6) {
                                object.put("underlincolor", (int) Long.parseLong("ff" + info.getUnderlineColor(), 16));
                            } else {
                                object.put("underlincolor", Integer.valueOf(info.getUnderlineColor(), 16));
                            }
                        }
                        if (shadowColor == null) {
                            object.put("shadowcolor", 0);
                        } else {
                            if (shadowColor.length() <= 6) {
                                object.put("shadowcolor", (int) Long.parseLong("ff" + info.getShadowColor(), 16));
                            } else {
                                object.put("shadowcolor", Integer.valueOf(info.getShadowColor(), 16));
                            }
                        }
                        if (bordercolor == null) {
                            object.put("bordercolor", 0);
                        } else {
                            if (bordercolor.length() <= 6) {
                                object.put("bordercolor", (int) Long.parseLong("ff" + info.getBordercolor(), 16));
                            } else {
                                object.put("bordercolor", Integer.valueOf(info.getBordercolor(), 16));
                            }
                        }

                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    array.put(object);
                }

                JSONObject object1 = new JSONObject();
                try {
                    object1.put("type", type);
                    object1.putOpt("data", array);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                String content = object1.toString();
                StringBuffer sb = new StringBuffer();
                if (type == 1) {
                    sb.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.getBytes().length + "\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕自发送数组数据", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * true posts /app_danmu_resume and false /app_danmu_pause, with no body. The path is chosen
     * before the deviceInfo check, which decides only whether anything is sent.
     */
    public void setDanmuPlayPause(ExecuteResultCallBack resultCallBack, int requestId, boolean isPlay) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                StringBuffer sb = new StringBuffer();
                if (isPlay) {
                    sb.append("POST /app_danmu_resume HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_pause HTTP/1.1\r\n");
                }
                if (deviceInfo == null) {
                    return false;
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: 0\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕播放暂停设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Unlike the other commands it does not check deviceInfo. With no device, sendRequest runs
     * initSocket, which reports busy to the state listener, and the empty reply gives false.
     * Success means the reply contains the text BackgroundPlay anywhere, not a 200 status.
     */
    public void setBackgroundPlay(ExecuteResultCallBack resultCallBack, int requestId, final boolean enable) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                StringBuffer sb = new StringBuffer();
                sb.append("POST /BackgroundPlay HTTP/1.1\r\n");
                sb.append("X-LeLink-Device-ID: " + SystemUtils.getMacAddress() + "\r\n");
                sb.append("Content-Length: 0\r\n");
                // The flag travels as a header of its own, Yes or No, and the request has no body.
                sb.append("BackgroundPlay: " + (enable ? "Yes" : "No") + "\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("BackgroundPlay")) {
                    return true;
                }
                return false;
            }
        };
    }

    public void setWatermark(ExecuteResultCallBack resultCallBack, int requestId, final int location) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                // The body is the caller's number after a fixed prefix. For example, location 2
                // gives "Watermark-Location: 2", so Content-Length is 21.
                String content = "Watermark-Location: " + location;
                StringBuffer sb = new StringBuffer();
                sb.append("POST /setwatermark HTTP/1.1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                try {
                    sb.append("Mobile-Devices-Channel: lebocast\r\n");
                    sb.append("Mobile-Devices-Version: 2.6.2\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                try {
                    sb.append("Mobile-Devices-Info: " + getDeviceInfoJson() + "\r\n");
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                if (SystemUtils.getClientInfo() != null) {
                    try {
                        sb.append("Client-Info: " + buildClientInfoJson(SystemUtils.getClientInfo()) + "\r\n");
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
                sb.append("\r\n");
                sb.append(content);
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("水印设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Reads the feature value, after the int cast, as a binary string. More than 6 digits means
     * the value is at least 64. For example, 100 is "1100100" with 7 digits, so true, and 63 is
     * "111111", so false. A negative int gives 32 digits and therefore true.
     */
    public boolean supportsDanmu() {
        if (deviceInfo != null) {
            String values = Integer.toBinaryString((int) deviceInfo.getFeatures());
            if (values != null && values.length() > 6) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same test with more than 7 digits, meaning a value of at least 128. 100 gives false here
     * although supportsDanmu returns true, while 200 ("11001000") gives true.
     */
    public boolean supportsMusicPush() {
        if (deviceInfo != null) {
            String values = Integer.toBinaryString((int) deviceInfo.getFeatures());

            LeLog.w(TAG, "---isHasMusicPush---" + values);
            if (values != null && values.length() > 7) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sends {"maxlines":"N"} with N as a string. Content-Length is the JSON's char count, which
     * equals its byte count because the body is ASCII only.
     */
    public void setDanmuMaxLines(ExecuteResultCallBack resultCallBack, int requestId, final int max) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                // For example, max 5 gives {"maxlines":"5"}, a 15-char body. Negative values are
                // sent as they are, for example "-1".
                String content = buildJsonPair("maxlines", max + "");
                sb.append("POST /app_danmu_maxlines HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕显示最大行数设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * The float is turned into text with Float.toString. 0.5f gives {"speed":"0.5"}, while very
     * small or large values appear in E notation, such as 1.0E-5.
     */
    public void setDanmuSpeed(ExecuteResultCallBack resultCallBack, int requestId, final float danmuSpeed) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                String content = buildJsonPair("speed", danmuSpeed + "");
                sb.append("POST /app_danmu_speed HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕速度设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Only stores the override for later danmu requests; nothing is sent. Values below 1 return
     * false and change nothing. Once an override is set it can be replaced but not cleared back to
     * -1.
     */
    public void setDanmuFontSize(ExecuteResultCallBack resultCallBack, int requestId, final int fontSize) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                if (fontSize < 1) {
                    return false;
                }
                danmuFontSize = fontSize;
                StatsReporter.reportEvent("弹幕文字大小设置", null);
                return true;
            }
        };
    }

    /**
     * Stores a clamped override without sending anything. 300 becomes 255 and -20 becomes 0. A
     * stored 0 counts as unset in the danmu senders, which makes it the only way to clear the
     * override.
     */
    public void setDanmuAlpha(ExecuteResultCallBack resultCallBack, int requestId, final int alpha) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                danmuAlpha = alpha;
                if (danmuAlpha > 255) {
                    danmuAlpha = 255;
                }
                if (danmuAlpha < 0) {
                    danmuAlpha = 0;
                }
                StatsReporter.reportEvent("弹幕透明度设置", null);
                return true;
            }
        };
    }

    /**
     * Sends {"overtext":"true"} or {"overtext":"false"}, with the boolean carried as a string.
     */
    public void setDanmuOverlap(ExecuteResultCallBack resultCallBack, int requestId, final boolean isOverlap) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                String content = buildJsonPair("overtext", isOverlap + "");
                sb.append("POST /app_danmu_overtext HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕是否重叠设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Sends {"isbottom":"true"} or {"isbottom":"false"}, with the boolean carried as a string.
     */
    public void setDanmuBottom(ExecuteResultCallBack resultCallBack, int requestId, final boolean isBottom) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                if (deviceInfo == null) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                String content = buildJsonPair("isbottom", isBottom + "");
                sb.append("POST /app_danmu_isbottom HTTP/1.1\r\n");
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: " + content.length() + "\r\n");
                sb.append("\r\n");
                sb.append(content);
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕弹幕是否底部设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * true posts /app_danmu_show and false /app_danmu_hide, with no body. As in setDanmuPlayPause,
     * the path is chosen before the deviceInfo check.
     */
    public void setDanmuShow(ExecuteResultCallBack resultCallBack, int requestId, final boolean isShow) {
        new NativeRunnable(resultCallBack, requestId) {
            @Override
            public Object doInBackground() {
                StringBuffer sb = new StringBuffer();
                if (isShow) {
                    sb.append("POST /app_danmu_show HTTP/1.1\r\n");
                } else {
                    sb.append("POST /app_danmu_hide HTTP/1.1\r\n");
                }
                if (deviceInfo == null) {
                    return false;
                }
                sb.append("User-Agent: HappyCast3,1\r\n");
                sb.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
                sb.append("Content-Length: 0\r\n");
                sb.append("DeviceType: Android\r\n");
                sb.append("\r\n");
                LeLog.w(TAG, sb.toString());
                String req = sendRequest(sb.toString().getBytes());
                LeLog.w(TAG, req);
                if (req.contains("200 OK")) {
                    StatsReporter.reportEvent("弹幕显示设置", null);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * DLNA devices get play or pause. LeLink devices get a playback rate instead: 1.000000 to play
     * and 0.000000 to pause.
     */
    public void togglePlay(ExecuteResultCallBack resultCallBack, int requestId, final boolean playOrPause) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            if (playOrPause) {
                DLNACastDevice.getInstance().play(resultCallBack, requestId);
            } else {
                DLNACastDevice.getInstance().pause(resultCallBack, requestId);
            }
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (deviceInfo == null) {
                        return false;
                    }
                    StringBuffer sb = new StringBuffer();
                    if (playOrPause) {
                        sb.append("POST /rate?value=1.000000 HTTP/1.1\r\n");
                    } else {
                        sb.append("POST /rate?value=0.000000 HTTP/1.1\r\n");
                    }
                    sb.append("DeviceType: Android\r\n");
                    sb.append("User-Agent: HappyCast3,1\r\n");
                    sb.append("Content-Length: 0\r\n");
                    sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    sb.append("\r\n");
                    LeLog.w(TAG, sb.toString());
                    String s = sendRequest(sb.toString().getBytes());
                    LeLog.w(TAG, s);
                    if (s.contains("200 OK")) {
                        StatsReporter.reportEvent("乐联控制TV端播放暂停", null);
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Steps the volume one way or the other. The request carries only the direction, not an
     * amount.
     */
    public void adjustVolume(ExecuteResultCallBack resultCallBack, int requestId, boolean isVolumeUp) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            LeLog.i(TAG, "DLNA setPlayVolume-->");
            if (isVolumeUp) {
                DLNACastDevice.getInstance().volumeUp(resultCallBack, requestId);
            } else {
                DLNACastDevice.getInstance().volumeDown(resultCallBack, requestId);
            }
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (deviceInfo == null) {
                        return false;
                    }
                    StringBuffer sb = new StringBuffer();
                    if (isVolumeUp) {
                        sb.append("POST /add_volume HTTP/1.1\r\n");
                    } else {
                        sb.append("POST /sub_volume HTTP/1.1\r\n");
                    }
                    sb.append("DeviceType: Android\r\n");
                    sb.append("User-Agent: HappyCast3,1\r\n");
                    sb.append("Content-Length: 0\r\n");
                    sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    sb.append("\r\n");
                    LeLog.w(TAG, sb.toString());
                    String s = sendRequest(sb.toString().getBytes());
                    LeLog.w(TAG, s);
                    if (s.contains("200 OK")) {
                        StatsReporter.reportEvent("乐联控制TV端音量", null);
                        return true;
                    }
                    return false;

                }
            };
        }
    }

    /**
     * The volume goes unchanged into the /scrub query, for example 40 gives /scrub?volume=40. This
     * method checks no range.
     */
    public void setVolume(ExecuteResultCallBack resultCallBack, int requestId, final int volume) {
        if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.getDomain()) && deviceInfo.getDLNADevice() != null) {
            DLNACastDevice.getInstance().volumeControl(volume, resultCallBack, requestId);
        } else {
            new NativeRunnable(resultCallBack, requestId) {
                @Override
                public Object doInBackground() {
                    if (deviceInfo == null) {
                        return false;
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append("POST /scrub?volume=" + volume + " HTTP/1.1\r\n");
                    sb.append("Content-Length: 0\r\n");
                    sb.append("DeviceType: Android\r\n");
                    sb.append("User-Agent: HappyCast3,1\r\n");
                    sb.append("X-LeLink-Session-ID: " + LeLinkSocketClient.this.sessionId + "\r\n");
                    sb.append("\r\n");
                    LeLog.w(TAG, sb.toString());
                    String s = sendRequest(sb.toString().getBytes());
                    LeLog.w(TAG, s);
                    if (s.contains("200 OK")) {
                        StatsReporter.reportEvent("乐联控制TV端音量", null);
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Full teardown: closes the link, releases and forgets the session manager so the next use
     * fetches it again through getInstance, and clears the callbacks and stored authorization.
     * deviceInfo and the global cast device info are cleared only when isHappyCastPackage reports
     * true. Otherwise later commands still reach the old device and reconnect on demand. Danmu
     * overrides and sessionId are kept.
     */
    public void release() {
        LeLog.d(TAG, "------releaseLeReversed------");
        closeHpplayLink();
        if (leSessionManager != null) {
            leSessionManager.release();
            leSessionManager = null;
        }
        if (SystemUtils.isHappyCastPackage(context)) {
            deviceInfo = null;
            SystemUtils.setCastDeviceInfo(null);
        }
        castDeviceCallback = null;
        connectStateCallback = null;
        authorization = null;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which is on
     * the first getInstance call. JVM class initialization makes that creation happen once even
     * with concurrent callers.
     */
    private static class SingletonHolder {
        private static final LeLinkSocketClient INSTANCE = new LeLinkSocketClient();
    }

}
