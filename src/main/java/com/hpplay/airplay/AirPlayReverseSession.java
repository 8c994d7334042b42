/*
 * Keeps a reverse event channel open to one cast device. The constructor opens a TCP connection to
 * the device's port. run then sends a POST /reverse upgrade carrying the session ID and reads the
 * device's pushed messages until stopped or until the stream ends. Each read is parsed as an HTTP
 * POST /event: Content-Length joins a body split across reads, and a 200 OK is sent once the body
 * is complete. The text is then matched against playback-state keywords and turned into a
 * broadcast tagged with deviceId, and run closes the streams and the socket on exit.
 */
package com.hpplay.airplay;

import android.os.ParcelFileDescriptor;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AirPlayReverseSession extends Thread {
    private static final String TAG = AirPlayReverseSession.class.getSimpleName();
    private CastDeviceInfo deviceInfo;
    private FileOutputStream outputStream;
    private ParcelFileDescriptor pfd;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private FileDescriptor fileDescriptor;
    /**
     * Set by requestStop from another thread; run checks it only between reads.
     */
    private boolean stopped;
    private Socket socket = null;
    private String sessionId = "";
    private int deviceId;

    /**
     * The header and partial body of the event being assembled; they are reset together with
     * contentLength and bodyReceived once a body completes or stops awaiting data.
     */
    private String pendingHeader = "";
    private String pendingBody = "";
    private int contentLength = 0;
    private boolean bodyReceived = false;

    /**
     * Connects on the caller's thread and can block up to the 5-second connect timeout. If connect
     * fails or the port is not positive, the stream fields may stay null, and run ends right after
     * its first send attempt.
     */
    public AirPlayReverseSession(CastDeviceInfo deviceInfo, String sessionId, int deviceId) {
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
        this.sessionId = sessionId;
        connect();
        stopped = false;
    }

    /**
     * A chunk starting with POST /event opens a new event, and any other chunk extends a pending
     * body. Until a body is complete, the raw chunk itself is the text scanned for a state
     * keyword.
     */
    private void processReverse(String scontent) {
        LeLog.d(TAG, "----------processReverse---------------" + scontent);
        String pendingBodycontent = scontent;
        if (!("".equals(scontent)) && !bodyReceived) {

            if (scontent.startsWith("POST /event")) {
                int ret = scontent.indexOf("\r\n\r\n");
                // With no blank line between header and body, the chunk is dropped and no state
                // changes, so a header split across reads is never assembled.
                if (ret <= 0) {
                    return;
                }
                pendingHeader = scontent.substring(0, ret);
                pendingBody = scontent.substring(ret + 4);
                // Zero means no Content-Length header was found. With a non-empty body the lengths
                // then differ, so the whole chunk is scanned raw and then cleared.
                contentLength = 0;

                String[] q_headers = pendingHeader.split("\r\n");
                for (int i = 0; i < q_headers.length; ++i) {

                    String line = q_headers[i];
                    LeLog.i(TAG, i + ":" + line);

                    if (line.startsWith("Content-Length")) {
                        // A non-numeric value throws NumberFormatException here, outside the try
                        // below, so it propagates to run, which logs it and ends the session.
                        contentLength = Integer.parseInt(line.substring(line.indexOf(":") + 1).trim());
                        break;
                    }
                }
                // Example: Content-Length: 5 with "hello" after the blank line gives 5 == 5, so
                // the body completes in one read. The comparison counts decoded characters, not
                // bytes.
                if (contentLength == pendingBody.length()) {
                    bodyReceived = true;
                    // Send OK (200) response to tell client we received the body
                    sendOkResponse();
                    pendingBodycontent = pendingBody;

                }
            } else {
                // Continuation of a body whose header arrived in an earlier read
                String tmppendingBody = pendingBody + scontent;

                // Example: contentLength 10 with 4 chars pending and a 6-char chunk gives 10,
                // completing the body. A total that overshoots, such as 12, is stored instead and
                // then cleared below without a 200 OK.
                if (tmppendingBody.length() == contentLength) {
                    bodyReceived = true;
                    // Send OK (200) response to tell client we received the body
                    sendOkResponse();

                    pendingBodycontent = tmppendingBody;

                } else {
                    // A chunk arriving with no event pending has contentLength 0, so it lands here
                    // and is cleared straight after its raw text is scanned.
                    pendingBody = tmppendingBody;
                }
            }
        }
        LeLog.i(TAG, "scontent=" + pendingBodycontent);
        try {

            String sstate = "";
            // The first match in this order wins, so text mentioning both playing and paused
            // reports playing. Keywords match anywhere, including header lines of an incomplete
            // event.
            if (pendingBodycontent.contains("playing")) {
                sstate = "playing";
            } else if (pendingBodycontent.contains("loading")) {
                sstate = "loading";
            } else if (pendingBodycontent.contains("stopped")) {
                sstate = "stopped";
            } else if (pendingBodycontent.contains("paused")) {
                sstate = "paused";
            } else if (pendingBodycontent.contains("itemPlayedToEnd")) {
                sstate = "ended";
            } else if (pendingBodycontent.contains("error")) {
                sstate = "error";
            }

            if (!"".equalsIgnoreCase(sstate)) {
                LeLog.i(TAG, "sstate=" + sstate);

                if (sstate.equalsIgnoreCase("stopped")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplaystopped", this.deviceId);
                } else if (sstate.equalsIgnoreCase("loading")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplayloading", this.deviceId);
                } else if (sstate.equalsIgnoreCase("playing")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplayplaying", this.deviceId);
                } else if (sstate.equalsIgnoreCase("paused")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplaypaused", this.deviceId);
                } else if (sstate.equalsIgnoreCase("ended")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplayended", this.deviceId);
                } else if (sstate.equalsIgnoreCase("error")) {
                    SystemUtils.sendBroadcastEvent("com.hpplaysdk.happycast.airplayerror", this.deviceId);
                }
            }
            // Pending state is cleared after every call that reaches here, whether or not a state
            // was found, unless a body is still awaiting more data.
            if (bodyReceived || pendingBody.length() >= contentLength) {
                pendingHeader = "";
                pendingBody = "";
                contentLength = 0;
                bodyReceived = false;
            }
        } catch (Exception ex) {
            LeLog.w(TAG, ex);
        }
    }

    private void connect() {
        try {
            // A missing deviceInfo or a port of zero or less skips connecting entirely, leaving
            // socket and streams null.
            if(deviceInfo!=null&&deviceInfo.getHpplayPort() > 0){
                LeLog.d(TAG, "connect: "+deviceInfo.getDeviceIp()+"~~~~~~~~~~~~~"+deviceInfo.getHpplayPort());
                socket = new Socket();
                socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getHpplayPort()), 5000);
                socket.setTcpNoDelay(true);
                // fromSocket works on a duplicate of the socket's descriptor, so the socket itself
                // must still be closed, as run does. Both streams share this one duplicate.
                pfd = ParcelFileDescriptor.fromSocket(socket);
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                fileDescriptor = pfd.getFileDescriptor();
                outputStream = new FileOutputStream(fileDescriptor);
            }
        } catch (Exception ex) {
            LeLog.w(TAG, ex);
        }
    }

    /**
     * Sends the upgrade request once and waits for a single read of the reply. Any non-negative
     * read, whatever its text, broadcasts the reverse-ok action, and write or read failures are
     * only logged.
     */
    private void sendReverse() {

        byte[] buffer = new byte[2048];
        String reverseHead = "POST /reverse HTTP/1.1\r\n" +
                "Upgrade: PTTH/1.0\r\n" +
                "Connection: Upgrade\r\n" +
                "X-LeLink-Purpose: event\r\n" +
                "Content-Length: 0\r\n" +
                "User-Agent: MediaControl/1.0\r\n" +
                "X-LeLink-Session-ID: " + this.sessionId + "\r\n\r\n";
        LeLog.d(TAG, "----------sendReverse---------------" + reverseHead);
        try {
            outputStream.write(reverseHead.getBytes());
            outputStream.flush();

            // A single read of at most 2048 bytes; anything beyond it stays in the stream for
            // run's loop, which feeds it to processReverse.
            int b = inputStream.read(buffer);
            if (b >= 0) {
                String sres = new String(buffer, 0, b);
                SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.airplayreverseok");
                LeLog.d(TAG, this.sessionId + "----------sendReverse----------111-----" + sres);
            }

        } catch (Exception ex) {
            LeLog.w(TAG, ex);
        }

    }

    private void sendOkResponse() {
        // Locale.US keeps day and month names in English, as HTTP date headers use; the zone is
        // the JVM default.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        Date now = new Date();
        String strDate = sdf.format(now);
        String response = "HTTP/1.1 200 OK\r\n" + "Date: " + strDate + "\r\n" + "Content-Length: 0\r\n" + "\r\n";
        try {
            outputStream.write(response.getBytes());
            outputStream.flush();
        } catch (Exception ex) {
            LeLog.w(TAG, ex);
        }
    }

    /**
     * Takes effect only when run next checks the flag, so a thread blocked in read stays there
     * until data arrives or the stream closes. sessionId is read only by sendReverse.
     */
    public void requestStop() {
        stopped = true;
        this.sessionId = null;
    }

    @Override
    public void run() {
        sendReverse();
        LeLog.d(TAG, stopped + "----------sendReverse---------------" + (inputStream == null));
        // Each read is decoded with the platform default charset and handled as its own chunk, so
        // message boundaries depend on how the bytes arrive.
        byte[] buffer = new byte[4096];
        while (!stopped) {
            try {
                if (inputStream != null) {
                    int b = inputStream.read(buffer);
                    // A zero-byte read loops again; end of stream or any exception ends the
                    // session.
                    if (b > 0) {
                        String sres = new String(buffer, 0, b);
                        processReverse(sres);
                    } else if (b < 0) {
                        break;
                    }
                } else {
                    break;
                }
            } catch (Exception ex) {
                LeLog.w(TAG, ex);
                break;
            }
        }
        // Cleanup runs on every exit from the loop. Each close failure is only logged, so the
        // later closes still run.
        if (inputStream != null) {
            try {
                inputStream.close();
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
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
    }


}
