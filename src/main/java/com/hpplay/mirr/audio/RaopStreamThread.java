/*
 * Runs an RTSP audio-mirroring handshake with a receiver over one TCP connection, then keeps the
 * session alive until it is stopped. run() connects with a five-second timeout and wraps the
 * socket's descriptor in an input stream and an output stream. It then sends ANNOUNCE with an SDP
 * body, two SETUPs, RECORD, GET_PARAMETER and SET_PARAMETER in turn, doing one read into a shared
 * 4096-byte buffer after each. The server_port taken from the first SETUP reply is passed to
 * AudioCaptureThread, and an OPTIONS keep-alive follows every five seconds. stopSession(), called
 * from another thread, sets the atomic flag the loop polls; the loop then sends TEARDOWN and
 * everything is closed.
 */
package com.hpplay.mirr.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 音频投屏线程(TCP)
 */
@TargetApi(16)
public class RaopStreamThread extends Thread {
    private static final String LOG_TAG = RaopStreamThread.class.getSimpleName();
    /**
     * Set by stopSession() and polled once per keep-alive cycle in run(); being atomic, a write
     * from the caller's thread is seen by the streaming thread.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private String deviceIp;
    private int devicePort;
    /**
     * Stays null until the whole handshake in run() has got replies, so calling stopSession()
     * before then only sets the flag.
     */
    private AudioCaptureThread audioThread;
    /**
     * Shared by every read in run(). Each reply overwrites only the front of the array, so the
     * reads that use the returned count decode just the new bytes.
     */
    private byte[] buffer = new byte[4096];
    private Context context;

    /**
     * 音频投屏线程
     *
     * @param deviceAddress 设备IP地址
     * @param devicePort    设备端口号
     */
    public RaopStreamThread(Context context, String deviceAddress, int devicePort) {
        // Only stores the target. The connection is made in run(), so constructing the thread does
        // no network I/O.
        this.deviceIp = deviceAddress;
        this.devicePort = devicePort;
        this.context = context;
        LeLog.i(LOG_TAG, "raop_device_ip=" + deviceIp + ",raop_device_port=" + devicePort);
    }

    /**
     * 停止当前会话
     */
    public final void stopSession() {
        // The flag is set first so the keep-alive loop exits at its next check even when no
        // capture thread exists yet.
        stopped.set(true);
        if (audioThread != null) {
            audioThread.stopCapture();
            audioThread = null;
        }
    }

    @Override
    public void run() {
        WifiManager wifiManager;
        Socket socket = null;
        // Wi-Fi connection info supplies the MAC address used in every device-ID header; without
        // it the thread ends before any socket is opened.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            LeLog.i(LOG_TAG, "Invalid Network State,Abort!!!");
            return;
        }
        try {
            socket = new Socket();
            // A missing IP or a port of zero or less closes the unconnected socket and returns
            // without trying to connect.
            if ((null == deviceIp) || (0 >= devicePort)) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    LeLog.w(LOG_TAG, e1);
                }
                return;
            }
            // Times out after 5000 ms. A timeout, a refused connection or an unresolved host
            // raises an IOException, which closes the socket and ends the thread.
            socket.connect(new InetSocketAddress(deviceIp, devicePort), 5 * 1000);
        } catch (IOException e) {
            LeLog.w(LOG_TAG, e);
            LeLog.w(LOG_TAG, "Connect RAOP Server Failed,Abort!!!");
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                LeLog.w(LOG_TAG, e1);
            }
            return;
        }
        // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", which is sent after
        // "0x" in each X-LeLink-Device-ID header.
        String macAddress = wifiInfo.getMacAddress().replace(":", "");
        String clientIPAddress = SystemUtils.getLocalIp();
        // Both streams below work on this descriptor; closing the AutoCloseInputStream also closes
        // the ParcelFileDescriptor.
        ParcelFileDescriptor pfdLocal2 = ParcelFileDescriptor.fromSocket(socket);
        FileDescriptor fileDescriptor = pfdLocal2.getFileDescriptor();
        FileOutputStream fileOutLocal = null;
        ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = null;
        try {
            try {
                // SDP describing one audio stream: payload type 96 at 44100 Hz with 2 channels.
                // The local IP is both origin and connection address, and the device model is the
                // session info. Its length fills the ANNOUNCE Content-Length.
                String iosSdpBody = "v=0" + "\r\n" + "o=AirTunes 41 0 IN IP4 " + clientIPAddress + "\r\n" + "s=AirTunes" + "\r\n"
                        + "i=" + Build.MODEL + "\r\n" + "c=IN IP4 " + clientIPAddress + "\r\n" + "t=0 0" + "\r\n" + "m=audio 0 RTP/AVP 96" + "\r\n"
                        + "a=rtpmap:96 mpeg4-generic/44100/2" + "\r\n" + "a=fmtp:96 mode=AAC-eld; constantDuration=480" + "\r\n"
                        + "a=min-latency:3750" + "\r\n" + "a=max-latency:3750" + "\r\n";

                // ANNOUNCE carries CSeq 0. The requests that follow use CSeq 1 to 5, and each
                // keep-alive then increments the number.
                String iosAnnounce = "ANNOUNCE rtsp://" + clientIPAddress + "/11634020164747084845 RTSP/1.0" + "\r\n"
                        + "X-LeLink-Client-Name: " + Build.MODEL + "\r\n"
                        + "CSeq: 0" + "\r\n"
                        + "X-LeLink-Device-ID: 0x" + macAddress + "\r\n"
                        + "DACP-ID: 8A3D47D2C13675B8" + "\r\n"
                        + "Active-Remote: 2317505163" + "\r\n"
                        + "Content-Type: application/sdp" + "\r\n"
                        + "Content-Length: " + iosSdpBody.length() + "\r\n"
                        + "User-Agent: AirPlay/150.33" + "\r\n"
                        + "\r\n"
                        + iosSdpBody;

                autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfdLocal2);
                fileOutLocal = new FileOutputStream(fileDescriptor);
                fileOutLocal.write(iosAnnounce.getBytes());
                // A single read takes the ANNOUNCE reply; its text is only checked for the marker
                // below.
                autoCloseInputStream.read(buffer);

                String rspString = new String(buffer);
                // When the reply contains this text, an app-wide broadcast with the connect-occupy
                // action is sent and run() returns without SETUP; the finally block still closes
                // the connection.
                if (rspString.contains("Enough Bandwidth")) {
                    String action = "com.hpplaysdk.happycast.connectoccupy";
                    SystemUtils.sendBroadcastAction(action);
                    return;
                }

                // First SETUP, on the audio path over UDP, advertises local timing and control
                // ports; its reply is expected to carry the receiver's server_port.
                String iosSetup = "SETUP rtsp://" + clientIPAddress + "/41/audio RTSP/1.0\r\n";
                iosSetup += "Transport: RTP/AVP/UDP;unicast;mode=screen;timing_port=49944;x-events;control_port=56986;redundant=2\r\n";
                iosSetup += "CSeq: 1" + "\r\n";
                iosSetup += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                iosSetup += "DACP-ID: 8A3D47D2C13675B8" + "\r\n";
                iosSetup += "Content-Length: 0" + "\r\n";
                iosSetup += "Active-Remote: 2317505163" + "\r\n";
                iosSetup += "User-Agent: AirPlay/150.33" + "\r\n\r\n";
                LeLog.i(LOG_TAG, iosSetup);
                fileOutLocal.write(iosSetup.getBytes());

                int readState = autoCloseInputStream.read(buffer);
                // A result of -1 means the peer closed the stream, so the remaining steps are
                // skipped and only the finally cleanup runs.
                if (readState >= 0) {
                    String resp = "";
                    if (readState > 0) {
                        resp = new String(buffer, 0, readState);
                        LeLog.i(LOG_TAG, "SETUP audio = \r\n" + resp);
                    }
                    // Cutting at the blank line that ends the headers leaves only the header lines
                    // for the parser and the regex matches.
                    int pos = resp.indexOf("\r\n\r\n");
                    resp = resp.substring(0, pos);

                    int server_port = 0;
                    RtspParser parser = new RtspParser();
                    parser.parse(resp, null, resp.length());

                    parser.getHeader("Transport");
                    String regexAudioControlPort = ";control_port=(\\d+)";
                    Pattern patternAudioControlPort = Pattern.compile(regexAudioControlPort);
                    Matcher matcherAudioControlPort = patternAudioControlPort.matcher(resp);

                    String regexAudioTimePort = ";timing_port=(\\d+)";
                    Pattern patternAudioTimePort = Pattern.compile(regexAudioTimePort);

                    String regexServerPort = ";server_port=(\\d+)";
                    Pattern patternServerPort = Pattern.compile(regexServerPort);
                    Matcher matcherServerPort = patternServerPort.matcher(resp);
                    // For example, a header "Transport: RTP/AVP/UDP;unicast;server_port=6001"
                    // yields 6001. If the pattern is absent, server_port stays 0 and 0 is what the
                    // capture thread receives.
                    if (matcherServerPort.find()) {
                        server_port = Integer.valueOf(matcherServerPort.group(1)).intValue();
                    }

                    String regexMode = ";mode=(\\w+)";
                    Pattern patternMode = Pattern.compile(regexMode);

                    // Second SETUP asks for TCP record mode with CSeq 2. Its reply is read to keep
                    // requests and replies in step, but its content is not inspected.
                    String iosSetup1 = "SETUP rtsp://" + clientIPAddress + "/41/video RTSP/1.0\r\n";
                    iosSetup1 += "Transport: RTP/AVP/TCP;unicast;mode=record" + "\r\n";
                    iosSetup1 += "CSeq: 2" + "\r\n";
                    iosSetup1 += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                    iosSetup1 += "DACP-ID: 8A3D47D2C13675B8" + "\r\n";
                    iosSetup1 += "Content-Length: 0" + "\r\n";
                    iosSetup1 += "Active-Remote: 2317505163" + "\r\n";
                    iosSetup1 += "User-Agent: AirPlay/150.33" + "\r\n\r\n";
                    fileOutLocal.write(iosSetup1.getBytes());
                    int readState1 = autoCloseInputStream.read(buffer);
                    if (readState1 >= 0) {
                        // RECORD starts the stream with an initial RTP sequence of 1920 and an RTP
                        // time of 0.
                        String iosRecord = "RECORD rtsp://" + clientIPAddress + "/41 RTSP/1.0\r\n";
                        iosRecord += "Range: npt=0-" + "\r\n";
                        iosRecord += "RTP-Info: seq=1920;rtptime=0" + "\r\n";
                        iosRecord += "CSeq: 3" + "\r\n";
                        iosRecord += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                        iosRecord += "Content-Length: 0" + "\r\n";
                        iosRecord += "DACP-ID: 8A3D47D2C13675B8" + "\r\n";
                        iosRecord += "Active-Remote: 2317505163" + "\r\n";
                        iosRecord += "User-Agent: AirPlay/150.33" + "\r\n\r\n";
                        fileOutLocal.write(iosRecord.getBytes());
                        String volume;

                        int readState2 = autoCloseInputStream.read(buffer);
                        if (readState2 >= 0) {
                            // The body "volume\r\n" is exactly 8 characters, matching the declared
                            // Content-Length of 8.
                            String iosGetParameter = "GET_PARAMETER rtsp://" + clientIPAddress + "/41 RTSP/1.0\r\n";
                            iosGetParameter += "CSeq: 4" + "\r\n";
                            iosGetParameter += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                            iosGetParameter += "DACP-ID: 8A3D47D2C13675B8" + "\r\n";
                            iosGetParameter += "Active-Remote: 2317505163" + "\r\n";
                            iosGetParameter += "Content-Type: text/parameters" + "\r\n";
                            iosGetParameter += "Content-Length: 8" + "\r\n";
                            iosGetParameter += "User-Agent: AirPlay/150.33" + "\r\n";
                            iosGetParameter += "\r\n" + "volume" + "\r\n";
                            fileOutLocal.write(iosGetParameter.getBytes());
                            int readGetParameterState2 = autoCloseInputStream.read(buffer);
                            // The reply is decoded using only the returned byte count and is only
                            // logged.
                            volume = new String(buffer, 0, readGetParameterState2);
                            LeLog.i(LOG_TAG, "GET_PARAMETER = " + volume);

                            // The body "volume: -3.000000\r\n" is exactly 19 characters, matching
                            // Content-Length 19. It is sent before the GET_PARAMETER read count is
                            // checked.
                            String iosSetParameter = "SET_PARAMETER rtsp://" + clientIPAddress + "/41 RTSP/1.0\r\n";
                            iosSetParameter += "CSeq: 5" + "\r\n";
                            iosSetParameter += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                            iosSetParameter += "DACP-ID: 8A3D47D2C13675B8" + "\r\n";
                            iosSetParameter += "Active-Remote: 2317505163" + "\r\n";
                            iosSetParameter += "Content-Type: text/parameters" + "\r\n";
                            iosSetParameter += "Content-Length: 19" + "\r\n";
                            iosSetParameter += "User-Agent: AirPlay/150.33";
                            iosSetParameter += "\r\n\r\n" + "volume: -3.000000" + "\r\n";
                            fileOutLocal.write(iosSetParameter.getBytes());

                            if (readGetParameterState2 >= 0) {
                                autoCloseInputStream.read(buffer);
                                // Capture is created only here, after every handshake step has
                                // been answered, using the receiver's IP and the server_port
                                // parsed from the first SETUP.
                                audioThread = new AudioCaptureThread(server_port, deviceIp);
                                LeLog.i(LOG_TAG, "new AudioRecordThread");

                                // CSeq continues from SET_PARAMETER's 5, so the first keep-alive
                                // carries 6.
                                int iC = 5;
                                // Each cycle checks the stop flag, sends OPTIONS, blocks until a
                                // reply arrives and then sleeps five seconds. A stop request can
                                // therefore take up to five seconds plus one reply wait to take
                                // effect. End of stream or an interrupt also leaves the loop.
                                while (true) {
                                    if (stopped.get()) break;
                                    iC++;
                                    String keepAlive = "OPTIONS * RTSP/1.0\r\n";
                                    keepAlive += "CSeq: " + iC + "\r\n";
                                    keepAlive += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                                    keepAlive += "DACP-ID: 428478D9B51725D0" + "\r\n";
                                    keepAlive += "Active-Remote: 1587471110" + "\r\n";
                                    keepAlive += "Content-Length: 0" + "\r\n";
                                    keepAlive += "User-Agent: AirPlay/150.33" + "\r\n\r\n";
                                    fileOutLocal.write(keepAlive.getBytes());
                                    int readState4 = autoCloseInputStream.read(buffer);
                                    if (readState4 == -1) {
                                        LeLog.i(LOG_TAG, "Session End");
                                        break;
                                    }
                                    try {
                                        Thread.sleep(5 * 1000);
                                    } catch (InterruptedException e) {
                                        LeLog.w(LOG_TAG, e);
                                        break;
                                    }
                                }
                                // TEARDOWN takes the next CSeq: after keep-alives 6, 7 and 8 it
                                // carries 9. It is written however the loop ended. If the peer has
                                // already closed, the write or read throws and the outer catch
                                // logs it.
                                iC++;
                                String teardown = "TEARDOWN rtsp://" + clientIPAddress + "/41 RTSP/1.0\r\n";
                                teardown += "CSeq: " + iC + "\r\n";
                                teardown += "X-LeLink-Device-ID: 0x" + macAddress + "\r\n";
                                teardown += "User-Agent: AirPlay/150.33" + "\r\n\r\n";
                                fileOutLocal.write(teardown.getBytes());
                                // The TEARDOWN reply is read before the streams are closed in
                                // finally.
                                autoCloseInputStream.read(buffer);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure during the handshake or the loop is only logged. No broadcast or
                // callback reports it, and the thread ends through the finally block.
                LeLog.w(LOG_TAG, e);
            }
        } finally {
            // Closes the input stream, which also closes the ParcelFileDescriptor, then the output
            // stream, then the socket. Each close has its own catch, so a failing close does not
            // skip the ones after it.
            if (autoCloseInputStream != null) {
                try {
                    autoCloseInputStream.close();
                } catch (IOException e) {
                    LeLog.w(LOG_TAG, e);
                }
            }
            if (fileOutLocal != null) {
                try {
                    fileOutLocal.close();
                } catch (IOException e) {
                    LeLog.w(LOG_TAG, e);
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    LeLog.w(LOG_TAG, e);
                }
            }
        }
    }
}
