/*
 * Controls a network media receiver by writing HTTP-style requests (POST /play, POST /stop, PUT
 * /photo, GET /scrub) over one raw TCP socket and reading back the first line of each reply. The
 * play and photo methods first make sure the socket and a progress HandlerThread exist, send a
 * stop, and then post the new request. If an Authorization value is cached, the request goes out
 * at once; otherwise an AirPlayReverseSession is started and the caller waits up to 10 s for a
 * broadcast that sets reverseReady. A broadcast receiver registered in the constructor drives the
 * reverseReady and paused flags and starts a once-per-second /scrub poll. A 401 reply triggers a
 * screen-code request, and the last action is replayed from pendingAction and url.
 */
package com.hpplay.airplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.hpplay.airplay.http.server.LocalHttpServer;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.stats.StatsReporter;
import com.hpplay.utils.HttpUtils;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AirplayController {
    private static final String TAG = AirplayController.class.getSimpleName();
    /**
     * Created and registered in the constructor, unregistered in release(); it feeds the
     * reverseReady and paused flags from receiver broadcasts.
     */
    protected BroadcastReceiver airplayReceiver = null;
    /**
     * Value parsed from /scrub replies times 1000; reset to 0 by stopPlayback, stopThreads and
     * before each play request.
     */
    private int position = 0;
    private Socket socket = null;
    private FileOutputStream outputStream;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private ParcelFileDescriptor socketFd;
    private FileDescriptor fileDescriptor;
    private int duration = 0;
    private int sequence = 0;
    /**
     * Random UUID made once per controller; sent as X-LeLink-Session-ID and used as the file name
     * in the URLs built for local media on port 8080.
     */
    private String sessionId = "";
    /**
     * Starts equal to sessionId and is sent as both the asset key and the session id of photo
     * uploads.
     */
    private String photoSessionId = "";
    /**
     * Gates the polling chain in ProgressThread: while true, no further /scrub message is
     * scheduled.
     */
    private boolean paused = false;
    /**
     * Volatile because the receiver writes it and threads blocked in the play methods' wait loops
     * read it.
     */
    private volatile boolean reverseReady = false;
    private ProgressThread progressThread = null;
    private Handler handler;
    /**
     * Volatile because stopConnectThread may clear it from the receiver while a play method is
     * polling it in its wait loop.
     */
    private volatile AirPlayReverseSession connectThread = null;
    private CastDeviceInfo deviceInfo;
    /**
     * Which method to replay after a 401 reply: 0 playVideo, 1 playMediaFromPosition, 2 playMedia,
     * 3 showLocalPhoto, 4 showPhoto, 5 playAudio; -1 after a 200 reply.
     */
    private int pendingAction = -1;
    /**
     * Target of the last request, replayed after authorization; cleared on a 200 reply.
     */
    private String url;
    private float startPosition;
    /**
     * Hashed screen code set after a 401 reply; while non-null, play requests carry it and skip
     * the reverse session.
     */
    private String authorization = null;
    private boolean authRequested = false;
    /**
     * Sent with each scrub broadcast: 1 is set by playAudio, 2 by playVideo, 3 by playMedia and
     * playMediaFromPosition.
     */
    private int airplayType;

    /**
     * Prepares a session id, starts the local file server that serves local media, clears the
     * stored device serial and registers the broadcast receiver.
     */
    public AirplayController(CastDeviceInfo CastDeviceInfo) {
        deviceInfo = CastDeviceInfo;
        sessionId = UUID.randomUUID().toString();
        photoSessionId = sessionId;
        startLocalServer();
        // Clears the value that the play methods set to the media path and that stopPlayback
        // clears again.
        SystemUtils.setDeviceSn((String) null);
        try {
            if (airplayReceiver != null) {
                HpplayLinkControl.getInstance().getContext().unregisterReceiver(airplayReceiver);
                airplayReceiver = null;
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        airplayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.hpplaysdk.happycast.airplayreverseok")) {
                    // Releases the wait loops in the play methods so the POST /play can be sent.
                    reverseReady = true;
                } else if (action.equals("com.hpplaysdk.happycast.airplaystopped")) {
                    // Stopping the reverse session also sets paused, which ends the polling chain.
                    stopConnectThread();
                } else if (action.equals("com.hpplaysdk.happycast.airplayerror")
                        || action.equals("com.hpplaysdk.happycast.airplayended")) {
                    stopConnectThread();
                } else if (action.equals("com.hpplaysdk.happycast.airplayplaying")) {
                    paused = false;
                    // If the poll thread is running, drop any queued poll messages and post one,
                    // so only one once-per-second chain is active.
                    if (progressThread != null) {
                        if (progressThread.isAlive()) {
                            while (handler.hasMessages(222)) {
                                handler.removeMessages(222);
                            }

                            handler.sendEmptyMessage(222);
                        }
                    } else {
                        // With no poll thread yet, create it and its handler, then start the chain
                        // the same way.
                        startProgressThread();
                        if (handler != null) {
                            while (handler.hasMessages(222)) {
                                handler.removeMessages(222);
                            }
                            handler.sendEmptyMessage(222);
                        }
                    }
                } else if (action.equals("com.hpplaysdk.happycast.airplaypaused")) {
                    // The polling chain stops after its current message; a later playing broadcast
                    // restarts it.
                    paused = true;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hpplaysdk.happycast.airplayreverseok");
        filter.addAction("com.hpplaysdk.happycast.disconnectdevice");
        filter.addAction("com.hpplaysdk.happycast.airplaystopped");
        filter.addAction("com.hpplaysdk.happycast.airplayerror");
        filter.addAction("com.hpplaysdk.happycast.airplayended");
        filter.addAction("com.hpplaysdk.happycast.airplayplaying");
        filter.addAction("com.hpplaysdk.happycast.airplaypaused");
        // With no context, the receiver is not registered, so reverseReady is never set and the
        // unauthorized play paths give up after their 10 s wait.
        if (HpplayLinkControl.getInstance().getContext() != null) {
            // From Android 13 a runtime receiver must state whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                HpplayLinkControl.getInstance().getContext().registerReceiver(airplayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                HpplayLinkControl.getInstance().getContext().registerReceiver(airplayReceiver, filter);
            }
        }
    }

    /**
     * Writes a request header and body on the shared socket, waits briefly for a reply and acts on
     * its status line. It returns false when no reply arrives, on 401, or on an exception, and
     * true otherwise, including when no stream exists. The type argument does not choose a path,
     * because the switch has only a default branch. It is synchronized with the other socket
     * users, so requests and replies are not interleaved.
     */
    private synchronized boolean sendDataStream(int type, final String url, byte[] data1, byte[] data2) {
        boolean result = true;
        LeLog.d(TAG, "sendDataStream url=" + url);
        authRequested = false;
        switch (type) {
            default:
                try {
                    byte[] recv = new byte[2048];
                    LeLog.d(TAG, "~~~~~~sendDataStream~~~~~~mLocalFileOutputStream~~~~~~" + new String(data1));
                    // With no open connection nothing is sent and the call reports success.
                    if (outputStream == null) {
                        return result;
                    }
                    outputStream.write(data1);
                    outputStream.write(data2);
                    outputStream.flush();
                    // Short pause so a quick reply is already buffered before available() is
                    // checked.
                    Thread.sleep(20);
                    int len = inputStream.available();
                    LeLog.d(TAG, "before sleep-->" + len);
                    if (len == 0) {
                        // Polls up to 10 times, 100 ms apart, so it gives up after about one
                        // second; the socket is then reopened and the request counts as failed,
                        // with no retry here.
                        int count = 0;
                        while (len == 0 && count < 10) {
                            len = inputStream.available();
                            count++;
                            Thread.sleep(100);
                        }
                        LeLog.d(TAG, "after sleep-->" + len);
                        if (len == 0) {
                            connectSocket();
                            result = false;
                            return result;
                        }
                    }
                    // A single read of at most 2048 bytes; only the first line of what arrives is
                    // used.
                    len = inputStream.read(recv);
                    LeLog.d(TAG, "~~~~~~sendDataStream~~~~~~url~~~~~~" + url);
                    if (len <= 0) {
                        return result;
                    }
                    String rec = new String(recv, 0, len);
                    LeLog.d(TAG, "~~~~~~sendDataStream~~~~~~~~~~~~" + rec);
                    String[] recs = rec.split("\r\n");
                    if (recs.length > 0) {
                        String response = recs[0];
                        // The status line is matched by substring, so "200" anywhere in it counts
                        // as success.
                        if (response.contains("200")) {
                            // On success, the replay state is cleared, so a later 401 does not
                            // repeat this action.
                            authorization = null;
                            pendingAction = -1;
                            this.url = null;
                            startPosition = 0;
                        } else if (response.contains("401")) {
                            // A refused request drops the old authorization, so the replay below
                            // carries only the new code.
                            authorization = null;
                            if (!authRequested) {
                                authRequested = true;
                                // Ask for the screen code, then repeat the request that was refused
                                HpplayLinkControl.getInstance().sendScreenCode(new AuthorizationCodeCallBack() {
                                    @Override
                                    public void onAuthorizationCode(String code) {
                                        // The hashed code becomes the Authorization header. The
                                        // replay runs on a new thread so its socket I/O and sleeps
                                        // stay off the callback's thread, and it takes the
                                        // authorized branch of the chosen method.
                                        authorization = SystemUtils.md5WithPrefix(code);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (pendingAction == 0) {
                                                    playVideo(AirplayController.this.url);
                                                } else if (pendingAction == 1) {
                                                    // Replays with the stored start position instead of
                                                    // 0.
                                                    playMediaFromPosition(AirplayController.this.url, null, startPosition);
                                                } else if (pendingAction == 2) {
                                                    playMedia(AirplayController.this.url, null);
                                                } else if (pendingAction == 3) {
                                                    showLocalPhoto(AirplayController.this.url);
                                                } else if (pendingAction == 4) {
                                                    showPhoto(AirplayController.this.url);
                                                } else if (pendingAction == 5) {
                                                    playAudio(AirplayController.this.url);
                                                }
                                            }
                                        }).start();
                                    }
                                });
                            }
                            // A 401 reply always yields false, whether or not a code request was
                            // sent in this call.
                            return false;
                        } else if (response.contains("453")) {
                            // A 453 status is reported as an occupied connection through a
                            // broadcast and connectRefuse(2); the method still returns true.
                            SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.connectoccupy");
                            LeLog.d(TAG, "--connectRefuse--");
                            HpplayLinkControl.getInstance().connectRefuse(2);
                        }
                    }
                } catch (Exception e) {
                    // Any I/O error or interrupt during the exchange counts as failure; the
                    // connection is left as it is.
                    LeLog.w(TAG, e);
                    return false;
                }
                return result;
        }
    }

    /**
     * Starts an HTTP server on port 8080 whose only root is the process's working directory; the
     * play methods point the receiver at this port for local files. A start failure is only
     * logged.
     */
    private void startLocalServer() {
        List<File> rootDirs = new ArrayList<>();
        if (rootDirs.isEmpty()) {
            rootDirs.add(new File(".").getAbsoluteFile());
        }
        LocalHttpServer server = new LocalHttpServer(null, 8080, rootDirs, false, null);
        try {
            server.start();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        LeLog.d(TAG, "--Server started---");
    }

    /**
     * Lazily opens the socket and the poll thread. An existing socket is reused without checking
     * whether it is still connected, which is why callers also check outputStream afterwards.
     */
    private synchronized void ensureConnection() {
        if (socket == null) {
            connectSocket();
        }
        if (progressThread == null) {
            startProgressThread();
        }
    }

    /**
     * Creates the poll thread only once, but replaces the handler on every call.
     * HandlerThread.getLooper blocks until the thread's looper is ready, so the handler is bound
     * to a live looper.
     */
    private synchronized void startProgressThread() {
        if (progressThread == null) {
            progressThread = new ProgressThread("Progressthread");
            progressThread.start();
        }
        handler = new Handler(progressThread.getLooper(), progressThread);
    }


    /**
     * Drops any current connection and opens a new one to the device's IP and port, with a 5 s
     * connect timeout. If the connect fails, the streams stay null; callers see this as
     * outputStream == null.
     */
    private synchronized void connectSocket() {
        disconnect();
        if (deviceInfo != null) {
            try {
                socket = new Socket();
                LeLog.d(TAG, "connect: " + deviceInfo.getDeviceIp() + "-------------" + deviceInfo.getHpplayPort());
                socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getHpplayPort()), 5000);
                // Wraps the socket's descriptor, so the input stream and the FileOutputStream
                // below read and write the same connection.
                socketFd = ParcelFileDescriptor.fromSocket(socket);
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(socketFd);
                fileDescriptor = socketFd.getFileDescriptor();
                outputStream = new FileOutputStream(fileDescriptor);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }

    }

    /**
     * Closes the socket and the output stream and nulls every connection field. It returns true
     * unless a close throws; in that case the fields after the failing close keep their values.
     */
    private synchronized boolean disconnect() {
        LeLog.d(TAG, "---------disconnect-----------");
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (inputStream != null) {
                inputStream = null;
            }
            if (socketFd != null) {
                socketFd = null;
            }
            if (fileDescriptor != null) {
                fileDescriptor = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            return true;
        } catch (IOException e) {
            LeLog.w(TAG, e);
        }
        return false;
    }

    /**
     * Plays a local path or a URL as media type 3. It stops current playback, maps a local path to
     * the local server URL, then posts /play with Start-Position 0. The request goes out either
     * with the cached authorization or after the reverse session reports ready.
     */
    public void playMedia(String url, String m) {
        airplayType = 3;
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        pendingAction = 2;
        // POST /stop goes out first, so the receiver drops what it was showing before the new play
        // request.
        stopPlayback();
        // Records the caller's path before any rewrite; stopPlayback clears it again.
        SystemUtils.setDeviceSn(url);
        if (!url.contains("://")) {
            int begin = url.lastIndexOf("/");
            String fname = url.substring(begin + 1);
            int end = fname.lastIndexOf(".");
            String mime = end >= 0 ? fname.substring(end) : "";
            url = "http://" + SystemUtils.getLocalIp() + ":8080/" + sessionId + mime;
        }
        // Stores the rewritten URL, so a replay after 401 sends it unchanged.
        this.url = url;
        LeLog.d(TAG, url + "----------" + SystemUtils.getDeviceSn());
        if (authorization != null) {
            String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
            String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                    + "User-Agent: HappyCast/Audio 1.0\r\n" + "Authorization: " + authorization + "\r\n" + "DeviceType: Android\r\n"
                    + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";
            sendDataStream(3, url, key.getBytes(), message.getBytes());
        } else {
            // Cleared so that only a ready broadcast for the new session can release the wait
            // below.
            reverseReady = false;
            // Any previous reverse session is stopped before a new one is started in mode 3.
            if (connectThread != null) {
                connectThread.requestStop();
                connectThread = null;
            }
            connectThread = new AirPlayReverseSession(deviceInfo, sessionId, 3);
            connectThread.start();
            // Wait until the receiver reports that the reverse connection is up
            long waitEnd = System.currentTimeMillis() + 10000;
            // The wait ends when the session is ready, when stopConnectThread clears
            // connectThread, or after 10 s. It never runs on the main thread, because the receiver
            // that sets the flag is delivered there and waiting would block it.
            while (!reverseReady && connectThread != null && Looper.myLooper() != Looper.getMainLooper() && System.currentTimeMillis() < waitEnd) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                    // Restores the interrupt flag that sleep cleared, so the caller can still see
                    // the interrupt.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // If the session never reported ready, no play request is sent; pendingAction and url
            // stay set.
            if (reverseReady) {
                position = 0;
                duration = 0;
                String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
                String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                        + "User-Agent: HappyCast/Audio 1.0\r\n" + "DeviceType: Android\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";
                sendDataStream(3, url, key.getBytes(), message.getBytes());
            }
        }

    }

    /**
     * Same flow as playMedia, but Start-Position carries starts, and starts is stored so a replay
     * after 401 resumes at the same point.
     */
    public void playMediaFromPosition(String url, String m, float starts) {
        airplayType = 3;
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        pendingAction = 1;
        stopPlayback();
        SystemUtils.setDeviceSn(url);
        if (!url.contains("://")) {
            int begin = url.lastIndexOf("/");
            String fname = url.substring(begin + 1);
            int end = fname.lastIndexOf(".");
            String mime = end >= 0 ? fname.substring(end) : "";
            url = "http://" + SystemUtils.getLocalIp() + ":8080/" + sessionId + mime;
        }
        this.url = url;
        startPosition = starts;
        LeLog.d(TAG, url + "----------" + SystemUtils.getDeviceSn());
        if (authorization != null) {
            // starts is printed as a Java float, so 12 is sent as "12.0" and 12.5 as "12.5".
            String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + starts + "\r\n\r\n";
            String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                    + "User-Agent: HappyCast/Audio 1.0\r\n" + "DeviceType: Android\r\n" + "Authorization: " + authorization + "\r\n" + "X-LeLink-Session-ID: "
                    + sessionId + "\r\n\r\n";
            sendDataStream(3, url, key.getBytes(), message.getBytes());
        } else {
            reverseReady = false;
            if (connectThread != null) {
                connectThread.requestStop();
                connectThread = null;
            }
            connectThread = new AirPlayReverseSession(deviceInfo, sessionId, 3);
            connectThread.start();
            long waitEnd = System.currentTimeMillis() + 10000;
            while (!reverseReady && connectThread != null && Looper.myLooper() != Looper.getMainLooper() && System.currentTimeMillis() < waitEnd) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (reverseReady) {
                position = 0;
                duration = 0;
                String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + starts + "\r\n\r\n";
                String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                        + "DeviceType: Android\r\n" + "User-Agent: HappyCast/Audio 1.0\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";
                sendDataStream(3, url, key.getBytes(), message.getBytes());
            }
        }
    }

    /**
     * Order of teardown: unregister the receiver so no broadcast restarts polling, stop the poll
     * thread and reverse session, then close the socket. The result is disconnect's.
     */
    public boolean release() {
        try {
            if (airplayReceiver != null) {
                HpplayLinkControl.getInstance().getContext().unregisterReceiver(airplayReceiver);
                airplayReceiver = null;
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        stopThreads();
        return disconnect();
    }

    /**
     * Decodes a local image file, re-encodes it as JPEG at quality 100 and uploads it with PUT
     * /photo. It returns false for a missing file, an undecodable image or a failed exchange.
     */
    public boolean showLocalPhoto(String url) {
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        this.url = url;
        pendingAction = 3;
        // Playback is stopped even when the file then turns out not to exist.
        stopPlayback();
        if (new File(url).exists()) {
            Bitmap bitmap = null;
            byte[] photo = null;
            try {
                // Catching OutOfMemoryError turns an image too large to decode into a false result
                // instead of a crash.
                bitmap = BitmapFactory.decodeFile(url);
            } catch (OutOfMemoryError e) {
                LeLog.w(TAG, e);
            }
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    photo = bos.toByteArray();
                }
                if (photo == null) {
                    return false;
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
                return false;
            }
            // The two header variants differ only in the Authorization line.
            String requestHeader;
            if (authorization != null) {
                requestHeader = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + photoSessionId + "\r\n" + "Content-Length: " + photo.length + "\r\n"
                        + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + "Authorization: " + authorization + "\r\n" + "X-LeLink-Session-ID: "
                        + photoSessionId + "\r\n\r\n";
            } else {
                requestHeader = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + photoSessionId + "\r\n" + "Content-Length: " + photo.length + "\r\n"
                        + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + "X-LeLink-Session-ID: " + photoSessionId + "\r\n\r\n";
            }
            // The result follows sendDataStream: false on 401, no reply or error.
            return sendDataStream(5, url, requestHeader.getBytes(), photo);
        }
        return false;
    }

    /**
     * Sends GET /scrub and broadcasts the parsed values. Unlike sendDataStream, it blocks in read
     * until the receiver answers; it runs on the poll thread. Being synchronized, it waits for any
     * request in progress on the socket.
     */
    public synchronized void pollProgress() {
        if (outputStream == null) {
            connectSocket();
        }
        byte[] recv = new byte[2048];
        String requestHeader = "GET /scrub HTTP/1.1\r\n" + "Content-Type: text/x-LeLink-plist+xml\r\n" + "Content-Length: 0\r\n" + "DeviceType: Android\r\n"
                + "User-Agent: MediaControl/1.0\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";
        try {
            if (outputStream != null) {
                outputStream.write(requestHeader.getBytes());
                outputStream.flush();
                // One read of up to 2048 bytes is parsed; a reply split across packets is parsed
                // only as far as the first part.
                int len = inputStream.read(recv);
                if (len != -1) {
                    String rec = new String(recv, 0, len);
                    String[] recs = rec.split("\r\n");
                    // Every line of the reply is parsed, so position ends with the value from the
                    // last line; a line whose text after the last colon is not a number sets it to
                    // 0.
                    for (int i = 0; i < recs.length; i++) {
                        String entry = recs[i];
                        // A line holding both values carries the position last; cut it off after reading it
                        if (entry.contains("duration:") && entry.contains("position:")) {
                            // For the line "duration: 120 position: 30", d is "30", so duration
                            // becomes 30000. The cut below leaves "duration: 120 ", so the next
                            // step sets position to 120000.
                            String d = entry.substring(entry.lastIndexOf(":") + 1).trim();
                            try {
                                duration = (int) Float.parseFloat(d) * 1000;
                            } catch (Exception e) {
                                LeLog.w(TAG, e);
                                duration = 0;
                            }
                            entry = entry.substring(0, entry.lastIndexOf("position"));
                        }
                        String p = entry.substring(entry.lastIndexOf(":") + 1).trim();
                        try {
                            position = (int) Float.parseFloat(p) * 1000;
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                            position = 0;
                        }
                    }
                    // Only the fields are broadcast: position goes in the duration extra, duration
                    // in the option extra, along with the current media type.
                    Intent intent = new Intent("com.hpplaysdk.happycast.airplaysrub");
                    intent.putExtra("com.hpplaysdk.happycast.airplaytype", airplayType);
                    intent.putExtra("com.hpplaysdk.happycast.duration", position);
                    intent.putExtra("com.hpplaysdk.happycast.option", duration);
                    if (HpplayLinkControl.getInstance().getContext() != null) {
                        HpplayLinkControl.getInstance().getContext().sendBroadcast(intent);
                    }
                    LeLog.i(TAG, "type=" + airplayType + ",postion=" + duration + ",duraction=" + position);
                }
            }
        } catch (Exception e) {
            // Any I/O error drops the connection; the next poll reopens it at the top of this
            // method.
            disconnect();
            LeLog.w(TAG, e);
        }
    }

    /**
     * Shows a photo from a URL or a local path. A URL is downloaded and its bytes are uploaded
     * as-is with PUT /photo; a local path goes to showLocalPhoto. It returns false with no device
     * info or when the download yields nothing.
     */
    public boolean showPhoto(String url) {
        if (deviceInfo != null) {
            ensureConnection();
            if (outputStream == null) {
                connectSocket();
            }
            this.url = url;
            pendingAction = 4;
            // Reports the start of a photo cast to the stats service, whether or not the upload
            // then succeeds.
            StatsReporter.startCast("lelink_photo", null, deviceInfo.getTvMac(), deviceInfo.getHpplayLinkName(), null);
            String requestHeader = "";
            if (url.contains("://")) {
                byte[] body = HttpUtils.download(url);
                if (body != null) {
                    if (authorization != null) {
                        requestHeader = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + photoSessionId + "\r\n" + "Content-Length: " + body.length + "\r\n"
                                + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + "Authorization: " + authorization + "\r\n" + "X-LeLink-Session-ID: "
                                + photoSessionId + "\r\n\r\n";
                    } else {
                        requestHeader = "PUT /photo HTTP/1.1\r\n" + "X-LeLink-AssetKey: " + photoSessionId + "\r\n" + "Content-Length: " + body.length + "\r\n"
                                + "User-Agent: MediaControl/1.0\r\n" + "DeviceType: Android\r\n" + "X-LeLink-Session-ID: " + photoSessionId + "\r\n\r\n";
                    }
                    return sendDataStream(5, url, requestHeader.getBytes(), body);
                }
            } else {
                // showLocalPhoto overwrites pendingAction with 3, so a replay after 401 uses that
                // method.
                return showLocalPhoto(url);
            }
        }
        return false;
    }

    /**
     * Same flow as playMedia for media type 2 with a mode 2 reverse session. Here url is stored
     * before the local path rewrite, so a replay rewrites it again.
     */
    public void playVideo(String url) {
        airplayType = 2;
        LeLog.w(TAG, (outputStream == null) + "----sendVideo----" + (socket == null));
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        this.url = url;
        pendingAction = 0;
        // Stops the current item before the new play request, as in the other play methods.
        stopPlayback();
        SystemUtils.setDeviceSn(url);
        if (!url.contains("://")) {
            int begin = url.lastIndexOf("/");
            String fname = url.substring(begin + 1);
            int end = fname.lastIndexOf(".");
            String mime = end >= 0 ? fname.substring(end) : "";
            url = "http://" + SystemUtils.getLocalIp() + ":8080/" + sessionId + mime;
            LeLog.d(TAG, "~~~~~~~~~sendVideo~~~~~~~~~" + url);
        }
        if (authorization != null) {
            String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
            String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                    + "User-Agent: MediaControl/1.0\r\n" + "Authorization: " + authorization + "\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n"
                    + "DeviceType: Android\r\n\r\n";
            sendDataStream(4, url, key.getBytes(), message.getBytes());
        } else {
            LeLog.w(TAG, "----sendVideo----" + url);
            reverseReady = false;
            if (connectThread != null) {
                connectThread.requestStop();
                connectThread = null;
            }
            connectThread = new AirPlayReverseSession(deviceInfo, sessionId, 2);
            connectThread.start();
            long waitEnd = System.currentTimeMillis() + 10000;
            // Same bounded wait for the ready broadcast as in playMedia.
            while (!reverseReady && connectThread != null && Looper.myLooper() != Looper.getMainLooper() && System.currentTimeMillis() < waitEnd) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (reverseReady) {
                position = 0;
                duration = 0;
                String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
                String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                        + "User-Agent: MediaControl/1.0\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n" + "DeviceType: Android\r\n\r\n";
                sendDataStream(4, url, key.getBytes(), message.getBytes());
            }
        }
    }

    /**
     * Sends POST /stop without reading a reply, then sleeps 100 ms before returning. It resets the
     * stored serial, position and duration whether or not the write worked. If no connection could
     * be opened, the write throws, which is caught and yields false.
     */
    public synchronized boolean stopPlayback() {
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        boolean ret = false;
        String requestHeader = "POST /stop HTTP/1.1\r\n" + "Content-Length: 0\r\n" + "DeviceType: Android\r\n" + "User-Agent: MediaControl/1.0\r\n"
                + "X-LeLink-Session-ID: " + sessionId + "\r\n\r\n";
        try {
            outputStream.write(requestHeader.getBytes());
            outputStream.flush();
            // Gives the receiver time to handle the stop before the caller's next request on the
            // same socket.
            Thread.sleep(100);
            LeLog.i(TAG, "airplayStop");
            ret = true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        SystemUtils.setDeviceSn((String) null);
        position = 0;
        duration = 0;
        return ret;
    }

    /**
     * Sets paused so the poll chain does not reschedule, ends the poll thread's looper, then stops
     * the reverse session.
     */
    public void stopThreads() {
        paused = true;
        if (progressThread != null) {
            position = 0;
            duration = 0;
            progressThread.quit();
        }
        stopConnectThread();
    }

    /**
     * Same flow as playVideo for media type 1 with a mode 1 reverse session, except the URL is
     * sent as given with no local path rewrite.
     */
    public void playAudio(String url) {
        airplayType = 1;
        ensureConnection();
        if (outputStream == null) {
            connectSocket();
        }
        this.url = url;
        pendingAction = 5;
        stopPlayback();
        SystemUtils.setDeviceSn(url);
        if (authorization != null) {
            String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
            String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                    + "User-Agent: MediaControl/1.0\r\n" + "Authorization: " + authorization + "\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n"
                    + "DeviceType: Android\r\n\r\n";
            sendDataStream(4, url, key.getBytes(), message.getBytes());
        } else {
            // Any running session is replaced by a new one before waiting for its ready broadcast.
            reverseReady = false;
            if (connectThread != null && !reverseReady) {
                connectThread.requestStop();
                connectThread = null;
            }
            if (connectThread == null && !reverseReady) {
                connectThread = new AirPlayReverseSession(deviceInfo, sessionId, 1);
                connectThread.start();
            }
            long waitEnd = System.currentTimeMillis() + 10000;
            while (!reverseReady && connectThread != null && Looper.myLooper() != Looper.getMainLooper() && System.currentTimeMillis() < waitEnd) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (reverseReady) {
                position = 0;
                duration = 0;
                String message = "Content-Location: " + url + "\r\n" + "Start-Position: " + 0 + "\r\n\r\n";
                String key = "POST /play HTTP/1.1\r\n" + "Content-Type: text/parameters\r\n" + "Content-Length: " + message.length() + "\r\n"
                        + "User-Agent: MediaControl/1.0\r\n" + "X-LeLink-Session-ID: " + sessionId + "\r\n" + "DeviceType: Android\r\n\r\n";
                sendDataStream(4, url, key.getBytes(), message.getBytes());
            }
        }
    }

    /**
     * Called by the receiver on stop, error or end broadcasts and by stopThreads. Clearing
     * connectThread also ends any wait loop in a play method, since those loops check it.
     */
    public void stopConnectThread() {
        paused = true;
        if (connectThread != null) {
            connectThread.requestStop();
            connectThread = null;
        }
    }

    /**
     * Background looper thread that is also the callback of the handler built on it; message 222
     * runs one /scrub poll and schedules the next.
     */
    public class ProgressThread extends HandlerThread implements Handler.Callback {
        public ProgressThread(String name) {
            super(name);
            // Creating the thread resets the outer paused flag, so the first posted poll runs.
            paused = false;
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
            case 222:
                // Poll the receiver once a second while playback is running
                if (!paused) {
                    // The poll blocks on the socket, so the next poll is scheduled only after it
                    // returns; the interval is one second plus the poll time.
                    pollProgress();
                    handler.sendEmptyMessageDelayed(222, 1000);
                }
                break;
            }
            // Returning true for every message means the Handler's own handleMessage is never
            // reached.
            return true;
        }
    }
}
