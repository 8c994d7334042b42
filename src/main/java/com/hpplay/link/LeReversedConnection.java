/*
 * Keeps one reverse event channel open to a cast receiver over a TCP socket and turns the messages
 * it pushes back into callbacks. setCastDevice or setCastDeviceCallback hands a NativeRunnable the
 * work of closing any old link and calling initSocket. initSocket connects to the device's port,
 * sends a POST /reverse upgrade, passes a GET /app_scrub request to startReceiveLoop and reports
 * the link as up. The loop writes that request, then reads messages until state drops to -1,
 * answering heartbeats and routing the rest to whichever callbacks are set. The socket, streams,
 * state and connected flag are shared with these tasks; close resets them all.
 */
package com.hpplay.link;

import android.text.TextUtils;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.NetWarningCallBack;
import com.hpplay.bean.YPHDAd;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.TransportCallBack;
import com.hpplay.callback.YPHDAdCallBack;
import com.hpplay.mirr.protocol.MirrorMessage;
import com.hpplay.mirr.protocol.MirrorMessageCodec;
import com.hpplay.net.NativeRunnable;
import com.hpplay.stats.StatsReporter;
import com.hpplay.utils.CryptoUtils;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.MediaStateParser;
import com.hpplay.utils.SystemUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeReversedConnection {
    private String sessionId;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private CastDeviceCallback castDeviceCallback;
    private ConnectStateCallback connectStateCallback;
    private TransportCallBack transportCallback;
    private YPHDAdCallBack adCallback;
    private NetWarningCallBack netWarningCallback;
    /**
     * Static, so the value set through setPlaySession is shared by every instance and survives
     * release(); event messages carrying urlID are forwarded only when they contain it.
     */
    private static String playSession;
    private static LeReversedConnection instance;
    /**
     * Set true only by the receive loop once the scrub request is written, and false by close; the
     * loop reports a disconnect only if this was true.
     */
    private boolean connected;
    /**
     * -1 means closed or closing and 1 means a link is wanted or live; the receive loop runs while
     * this is above zero, and the two setters reconnect whenever it is not 1.
     */
    private int state = -1;
    private CastDeviceInfo deviceInfo;
    private static final String TAG = LeReversedConnection.class.getSimpleName();

    /**
     * Creates the shared instance lazily under the class lock; release() clears it, so the next
     * call builds a fresh one.
     */
    public static synchronized LeReversedConnection getInstance() {
        if (instance == null) {
            instance = new LeReversedConnection();
        }
        return instance;
    }


    /**
     * Returns the same fixed JSON text on every call, which sendScrubRequest sends as the
     * app_scrub body.
     */
    private String buildParamJson(String sessionID, String castName, String type, String ip) {

        // 构建 JSONObject
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("source", "7");
            jsonParams.put("para", "ReturnCode");
            jsonParams.put("para_type", "int");
            jsonParams.put("para_value", "0");

        } catch (JSONException e) {
            LeLog.w(TAG, e);
        }

        return jsonParams.toString();
    }

    // Sends the request, then reads reverse-channel events until the connection ends
    private void startReceiveLoop(final StringBuffer buffer) {
        // Captures this link's socket so the catch and finally blocks can tell whether a newer
        // connection has replaced it; if so, they leave the shared state alone.
        final Socket loopSocket = socket;
        new NativeRunnable(null, 0) {
            @Override
            public Object doInBackground() {

                LeLog.d(TAG, (inputStream == null) + "-------~~~");
                // 16384 bytes equals the receive buffer size set in initSocket; each read is
                // handled as one whole message.
                byte[] readBuffer = new byte[16384];
                String data = null;

                try {
                    if (outputStream != null) {
                        // The scrub request is written here, on the loop's task, before the link
                        // is marked live.
                        outputStream.write(buffer.toString().getBytes());
                    }

                    state = 1;
                    connected = true;

                    // This reply is sent back for every heartbeat; it is built once before the
                    // loop and reused.
                    StringBuffer sendEvent = new StringBuffer();
                    sendEvent.append("HTTP/1.1 200 OK\r\n");
                    sendEvent.append("Upgrade: PTTH/1.0\r\n");
                    sendEvent.append("Connection: Upgrade\r\n");
                    sendEvent.append("X-LeLink-Purpose: event\r\n");
                    sendEvent.append("Content-Length: 0\r\n");
                    sendEvent.append("User-Agent: HappyCast3,1\r\n");
                    sendEvent.append("X-LeLink-Session-ID: " + sessionId + "\r\n");

                    try {

                        buffer.append("Mobile-Devices-Channel: lebocast\r\n");
                        buffer.append("Mobile-Devices-Version: 2.6.2\r\n");

                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                    sendEvent.append("\r\n");

                    while (state > 0) {
                        // Clears the buffer before each read so text left from a longer earlier
                        // message cannot stay behind a shorter one and match a later check.
                        Arrays.fill(readBuffer, (byte) 0);

                        if (inputStream != null) {
                            // The byte count that read returns is not used; the message is taken
                            // from the whole buffer. At end of stream nothing is written, the
                            // buffer stays all zero bytes, and trim strips those, so data becomes
                            // empty.
                            inputStream.read(readBuffer);
                            data = new String(readBuffer).trim();
                            if ("".equals(data)) {

                                // An empty read ends the loop after this pass, since none of the
                                // checks below match it.
                                state = -1;
                            }

                            // The checks are tried in order and only the first match runs;
                            // HdAdTransportData must be tested before TransportData because it
                            // contains that text.
                            if (data.contains("heartbat")) {
                                if (outputStream != null) {
                                    outputStream.write(sendEvent.toString().getBytes());
                                    outputStream.flush();
                                }
                            } else if (data.contains("/event")) {

                                // Event messages that name a urlID go on only when they contain
                                // the current play session; other event messages go straight to
                                // the device callback.
                                if (data.contains("urlID")) {
                                    if (playSession != null && data.contains(playSession)

                                            && castDeviceCallback != null) {


                                        String[] transData = null;

                                        // Takes the text between the first <dict> line and the
                                        // next </dict> line; the flag passed to the parser is true
                                        // only when that text contains media_completion.
                                        String parsingData = data.split("<dict>\r\n")[1];
                                        transData = parsingData.split("</dict>\r\n");

                                        if (transData[0] != null && transData[0].contains("media_completion")) {
                                            castDeviceCallback.onDeviceCallback(MediaStateParser.parseMediaState(new ByteArrayInputStream(transData[0].getBytes()), true));
                                        } else {
                                            castDeviceCallback.onDeviceCallback(MediaStateParser.parseMediaState(new ByteArrayInputStream(transData[0].getBytes()), false));
                                        }

                                    }
                                } else {
                                    if (castDeviceCallback != null) {
                                        String[] transData = null;
                                        String parsingData = data.split("<dict>\r\n")[1];
                                        transData = parsingData.split("</dict>\r\n");

                                        if (transData[0] != null && transData[0].contains("media_completion")) {
                                            castDeviceCallback.onDeviceCallback(MediaStateParser.parseMediaState(new ByteArrayInputStream(transData[0].getBytes()), true));
                                        } else {
                                            castDeviceCallback.onDeviceCallback(MediaStateParser.parseMediaState(new ByteArrayInputStream(transData[0].getBytes()), false));
                                        }
                                    }

                                }
                            } else if (data.contains("occupy")) {

                                // The receiver reported itself busy. The caller gets
                                // onConnectionBusy, or a close broadcast with code 3 when no
                                // connect callback is set. close() nulls the socket, so the
                                // finally block sees a different socket and neither reports
                                // onDisConnect nor closes again.
                                state = -1;
                                LeLog.d(TAG, "~~~~~~HPPLAY_LINK_DISCONNECT~~~~~~~3");
                                try {
                                    if (connectStateCallback != null) {
                                        connectStateCallback.onConnectionBusy();
                                    } else {
                                        SystemUtils.sendBroadcastEvent("com.hpplay.revers.link.close", 3);
                                    }
                                } catch (Exception e) {
                                    LeLog.w(TAG, e);
                                }
                                close();
                                break;
                            } else if (data.contains("HdAdTransportData")) {

                                LeLog.i(TAG, "HdAdTransportData=" + data);

                                // The body follows the first blank line. Its JSON has a data
                                // string that is itself JSON, and optString gives an empty string
                                // for any missing field. For example, if that inner JSON holds
                                // only a playId of 7, the ad gets playId 7 and the other three
                                // fields empty.
                                String[] splitData = data.split("\r\n\r\n");

                                // A message with no blank line gives an empty body, which the JSON
                                // parse rejects; the catch logs it and no callback fires.
                                String adData = splitData.length > 1 ? splitData[1] : "";

                                try {
                                    adData = new JSONObject(adData).optString("data");
                                    JSONObject jsonObject = new JSONObject(adData);

                                    YPHDAd ypHDAd = new YPHDAd();

                                    ypHDAd.setYphdswitch(jsonObject.optString("yphdswitch"));
                                    ypHDAd.setAdHdType(jsonObject.optString("adHdType"));
                                    ypHDAd.setAdHdSource(jsonObject.optString("adHdSource"));
                                    ypHDAd.setPlayId(jsonObject.optString("playId"));

                                    if (adCallback != null && ypHDAd != null) {
                                        adCallback.onYPHDAdCallback(ypHDAd);
                                    }
                                } catch (Exception e) {
                                    LeLog.w(TAG, e);
                                }

                                LeLog.i(TAG, adData);


                            } else if (data.contains("HdAdPhonePassway")) {

                                if (adCallback != null) {
                                    adCallback.onYPHDAdActionCallBack(data);
                                }

                            } else if (data.contains("TransportData")) {

                                if (transportCallback != null) {
                                    // When SystemUtils.isConnected() is true, the body's data
                                    // field is decrypted with the cast name and cast id before
                                    // delivery; otherwise the raw body after the blank line is
                                    // passed on. A parse or decrypt failure is only logged, and
                                    // the callback is skipped.
                                    if (SystemUtils.isConnected()) {
                                        String[] splitData = data.split("\r\n\r\n");

                                        String transportData = splitData[1];

                                        try {
                                            transportData = new JSONObject(transportData).optString("data");
                                            transportData = CryptoUtils.decrypt(SystemUtils.getCastName(), transportData, SystemUtils.getCastId());
                                            transportCallback.onTransportData(transportData);
                                        } catch (Exception e) {
                                            LeLog.w(TAG, e);
                                        }


                                        LeLog.i(TAG, transportData);
                                    } else {
                                        transportCallback.onTransportData(data.split("\r\n\r\n")[1]);

                                        LeLog.i(TAG, data.split("\r\n\r\n")[1]);
                                    }
                                }

                            } else if (data.contains("netAlarm")) {

                                String temp = "";
                                MirrorMessage message = null;

                                try {

                                    String body = data.toString();
                                    // Skips past the four-character blank-line separator; if there
                                    // is none, indexOf gives -1 and the body starts at index 3.
                                    String netStateAlarmParam = body.substring(body.indexOf("\r\n\r\n") + 4);

                                    byte[] msg = netStateAlarmParam.getBytes();
                                    try {
                                        message = (MirrorMessage) MirrorMessageCodec.decode(msg);

                                        if (message != null) {
                                            String[] keys = message.getKeys();
                                            // Joins the decoded pairs as key=value with & between
                                            // them, in getKeys order; keys a and b with values 1
                                            // and 2 give a=1&b=2. The callback gets the result
                                            // only when at least one pair was found.
                                            for (int i = 0; i < message.getCount(); i++) {
                                                if (temp.equals("")) {
                                                    temp = keys[i] + "=" + message.getValue(keys[i]).toString();
                                                } else {
                                                    temp = temp + "&" + keys[i] + "=" + message.getValue(keys[i]).toString();
                                                }
                                            }

                                            if (netWarningCallback != null && !TextUtils.isEmpty(temp)) {
                                                netWarningCallback.onNetWarningCallback(temp);
                                            }


                                        }
                                    } catch (Exception e) {
                                        LeLog.w(TAG, e);
                                    }

                                    LeLog.i(TAG, "netAlarm Send NetStateAlarm param=" + temp);

                                } catch (Exception e) {
                                    LeLog.w(TAG, e);
                                }

                            } else if (data.contains("453")) {
                                // status 453 is not handled
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure lands here, including a read ended because close() shut the
                    // socket; state is reset only if this loop still owns the current socket.
                    LeLog.w(TAG, e);
                    LeLog.i(TAG, "Exception HPPLAY_LINK_DISCONNECT");
                    if (socket == loopSocket) {
                        state = -1;
                    }

                } finally {

                    LeLog.d(TAG, "~~~~~~HPPLAY_LINK_DISCONNECT~~~~~~~");
                    // Reports a disconnect only when this loop's socket is still current, the loop
                    // ended with state -1 and the link had been marked connected. The callback
                    // path also clears the stored cast device info; without a callback a
                    // disconnect broadcast is sent instead.
                    if (socket == loopSocket && state == -1 && connected) {

                        if (connectStateCallback != null) {
                            connectStateCallback.onDisConnect();
                            SystemUtils.setCastDeviceInfo(null);
                        } else {
                            SystemUtils.sendBroadcastAction("com.hpplay.happycast.disconnect");
                        }
                    }
                    // Closes only this loop's own link, so an old loop that finishes late cannot
                    // tear down a newer connection.
                    if (socket == loopSocket) {
                        close();
                    }
                }

                return null;
            }
        };

    }

    /**
     * Writes one request and reads a single reply of up to 2048 bytes. On an I/O error it
     * closes the link and throws, leaving any retry to initSocket.
     */
    private byte[] sendAndRead(byte[] sendData) {

        // A single read may fill only part of the buffer, and the bytes it does not fill stay
        // zero; if a stream is null, that step is skipped and the zeroed buffer comes back.
        byte[] buffer = new byte[2048];
        try {

            if (outputStream != null) {
                outputStream.write(sendData);

            }
            if (inputStream != null) {
                inputStream.read(buffer);

            }
        } catch (IOException e) {
            LeLog.w(TAG, "----sendData---IOException---");
            close();
            LeLog.w(TAG, e);
            throw new RuntimeException(e);
        }

        return buffer;
    }

    /**
     * Synchronized so the tasks started by the two setters cannot open two sockets at once; the
     * outputStream == null check makes a call do nothing once a link is open.
     */
    private synchronized void initSocket() {

        LeLog.i(TAG, "initSocket");


        try {
            // These two reports record why no connection is tried: no device, or a port below 1.
            if (deviceInfo == null) {
                StatsReporter.reportEvent("connect_error_201", (Map) null);
            }

            if (deviceInfo != null && deviceInfo.getLelinkPort() < 1) {
                StatsReporter.reportEvent("connect_error_202", (Map) null);
            }

            if (deviceInfo != null && deviceInfo.getLelinkPort() >= 1 && outputStream == null) {

                LeLog.d(TAG, deviceInfo.getLelinkPort() + "~~~~~~initSocket~~~~~~~" + (outputStream == null));

                LeLog.d(TAG, "~~~~~~initSocket~~~~~~111~" + deviceInfo.getLelinkPort());
                socket = new Socket();
                socket.setReceiveBufferSize(16384);
                // The connect waits at most 5000 ms. The order matters: the reverse upgrade is
                // sent and its reply read first, then the scrub request starts the receive loop,
                // and only then is the link reported as up.
                socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getLelinkPort()), 5000);
                socket.setReuseAddress(true);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                LeLog.d(TAG, "~~~~~~initSocket~~~~~~222~" + deviceInfo.getLelinkPort());

                this.sendPostReverse();

                this.sendScrubRequest();

                reportConnected();

            }
        } catch (Exception e) {
            // The first failure closes whatever was opened and retries once with the same steps; a
            // missing device or a port below 1 returns here without a retry.
            StatsReporter.reportEvent("connect_error_203", (Map) null);

            close();
            try {
                LeLog.d(TAG, "~~~~~~initSocket~ IOException~~~~~~");


                if (deviceInfo == null || deviceInfo.getLelinkPort() < 1) {
                    return;
                }
                socket = new Socket();

                socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getLelinkPort()), 5000);
                socket.setReuseAddress(true);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                this.sendPostReverse();
                this.sendScrubRequest();

                reportConnected();
            } catch (Exception e1) {
                // If the retry also fails, the failure is counted again and the connect callback,
                // if set, gets onConnectError while the stored cast device info is cleared; with
                // no callback, nothing else is signalled.
                StatsReporter.reportEvent("connect_error_203", (Map) null);

                if (connectStateCallback != null) {
                    connectStateCallback.onConnectError();
                    SystemUtils.setCastDeviceInfo(null);
                }
                LeLog.w(TAG, e1);
            }

            LeLog.w(TAG, e);
        }
    }

    // Tells the caller, or the app by broadcast, that the event channel is up.
    private void reportConnected() {
        // With a connect callback, the device info is stored and a success event is recorded;
        // without one, only the connect broadcast is sent.
        if (connectStateCallback != null) {
            connectStateCallback.onConnected();
            SystemUtils.setCastDeviceInfo(deviceInfo);
            StatsReporter.reportEvent("connect_ok_200", (Map) null);
            LeLog.i(TAG, "mConnetStateCallBack.onConnected");
        } else {
            SystemUtils.sendBroadcastAction("com.hpplay.happycast.connect");
        }
    }

    /**
     * Asks the receiver to turn this socket into its event channel. It writes and reads
     * synchronously through sendAndRead and runs before sendScrubRequest, which starts the loop's
     * reads.
     */
    private byte[] sendPostReverse() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("POST /reverse HTTP/1.1\r\n");
        buffer.append("Upgrade: PTTH/1.0\r\n");
        buffer.append("Connection: Upgrade\r\n");
        buffer.append("X-LeLink-Purpose: event\r\n");
        buffer.append("Content-Length: 0\r\n");
        buffer.append("User-Agent: HappyCast3,1\r\n");
        buffer.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
        buffer.append("LeLink-ET: 0\r\n");
        buffer.append("\r\n");
        String revers = buffer.toString();
        return sendAndRead((revers.getBytes()));
    }

    private void sendScrubRequest() {

        StringBuffer scrubRequestBuffer = new StringBuffer();

        String receiverInfo = buildParamJson(null, null, null, null);

        scrubRequestBuffer.append("GET /app_scrub HTTP/1.1\r\n");
        scrubRequestBuffer.append("User-Agent: HappyCast3,1\r\n");
        scrubRequestBuffer.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
        // Content-Length is the body's character count, which matches its byte count because the
        // fixed JSON is plain ASCII.
        scrubRequestBuffer.append("Content-Length: " + receiverInfo.length() + "\r\n");
        scrubRequestBuffer.append("\r\n");
        scrubRequestBuffer.append(receiverInfo);
        LeLog.d(TAG, scrubRequestBuffer.toString());
        // The request is not written here; startReceiveLoop writes it on its own task before
        // reading events.
        startReceiveLoop(scrubRequestBuffer);
    }

    public void setCastDevice(CastDeviceInfo deviceInfo, String sessionId, ConnectStateCallback connetCallBack) {
        this.sessionId = sessionId;
        this.deviceInfo = deviceInfo;
        this.connectStateCallback = null;
        this.connectStateCallback = connetCallBack;

        // Reconnects when there is no open stream or state is not 1, for example after close() set
        // it to -1; otherwise the current link is kept and the new values are only stored.
        if (outputStream == null || state != 1) {
            LeLog.d(TAG + "~~~~~~~~" + "setCastDevice" + "~~~~~", "~~~~~~111111111~~~~~~~");
            new NativeRunnable(null, 0) {
                @Override
                public Object doInBackground() {

                    close();

                    // State is set to 1 after close(), because close() always leaves it at -1.
                    state = 1;

                    initSocket();

                    return null;
                }
            };
        }
    }

    public void setNetWarningCallback(NetWarningCallBack netWarningCallback) {
        this.netWarningCallback = netWarningCallback;
    }

    public void setCastDeviceCallback(CastDeviceCallback deviceCallback) {

        LeLog.d(TAG, (outputStream != null) + "~~~~~~initSocket~~~~~~~" + state);
        this.castDeviceCallback = deviceCallback;
        // Uses the same reconnect rule as setCastDevice, so setting a device callback alone can
        // start a connection with the stored device info and session.
        if (outputStream == null || state != 1) {
            LeLog.d(TAG + "~~~~~~~~" + "castDeviceCallback" + "~~~~~", "~~~~~~111111111~~~~~~~");
            new NativeRunnable(null, 0) {
                @Override
                public Object doInBackground() {

                    close();

                    state = 1;

                    initSocket();

                    return null;
                }
            };
        }
    }

    public void setTransportCallback(TransportCallBack transportCallBack) {
        this.transportCallback = transportCallBack;
    }

    public void setYPHDAdCallback(YPHDAdCallBack callback) {
        this.adCallback = callback;
    }

    public void setPlaySession(String playSession) {

        LeReversedConnection.playSession = playSession;
        LeLog.w(TAG, "playSession----" + playSession);
    }


    public boolean isConnected() {
        return connected;
    }

    public void close() {
        try {
            // State and the flag are reset first so a running receive loop stops at its next
            // check; closing the socket also ends a read blocked on it with an exception.
            state = -1;
            connected = false;
            LeLog.d(TAG, "~~~~~~closeLeReversed~~~~~~~");
            // Each resource is closed on its own, and its field is nulled only when its close
            // succeeds, so one failure does not stop the rest.
            if (outputStream != null) {
                LeLog.d(TAG, "~~~~~~closeLeReversed~~~111~~~~");
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /**
     * Only the device and connect callbacks are cleared; the transport, ad and net-warning
     * callbacks stay on this object. Clearing instance makes getInstance build a new one.
     */
    public void release() {

        LeLog.d(TAG, "~~~~~~releaseLeReversed~~~~~~~");
        close();
        castDeviceCallback = null;
        connectStateCallback = null;
        instance = null;
    }

}
