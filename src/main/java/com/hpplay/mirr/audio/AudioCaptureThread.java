/*
 * Captures PCM audio from one of three sources, encodes it into AAC frames and streams each frame
 * over UDP as an RTP packet to the host and port given to the constructor. The constructor picks
 * the source (remote submix capture through AudioRecord, a native reader when root is available,
 * or the microphone), sets up the encoder, prepares the source and starts the thread itself, so
 * run begins as soon as construction succeeds. run reads PCM into pcmBuffer, appends it to
 * ringBuffer, cuts 1920-byte frames, encodes each under encoderLock and passes the result to
 * sendPacket. stopCapture, called from another thread, sets stopped and releases the socket,
 * source and encoder, and run releases its source and encoder again when its loop ends.
 */
package com.hpplay.mirr.audio;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import androidx.annotation.RequiresApi;

import com.hpplay.EnvConfig;
import com.hpplay.audioread.audioencode;
import com.hpplay.audioread.audioread;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.mirr.capability.CapabilityChecker;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RequiresApi(api = 16)
public class AudioCaptureThread extends Thread {
    /**
     * Bytes of PCM given to the encoder per frame; with 16-bit stereo each sample frame is 4
     * bytes, so 1920 bytes hold 480 sample frames.
     */
    private static final int AAC_FRAME_SIZE = 1920;
    /**
     * The submix path reads 2048 * 8 = 16384 bytes at a time, and the encoder output buffer is
     * allocated with this capacity.
     */
    private static final int AUDIORECORD_BUFFER_SIZE = 2048;
    /**
     * Bytes reserved at the front of each outgoing packet for the RTP header that sendPacket
     * writes there.
     */
    private static final int AUDIO_HEADER_LENGTH = 12;
    private static final String TAG = AudioCaptureThread.class.getSimpleName();
    private AudioRecord audioRecord;
    /**
     * True when the app runs with the system uid or the permission grant call in the constructor
     * succeeded; it selects remote submix capture.
     */
    private boolean useAudioRecord;
    private boolean hasRoot;
    /**
     * Native reader used only on the root path; opened in run and released by run's epilogue or by
     * stopCapture.
     */
    private audioread audioReader;
    private final int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private audioencode encoder;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private boolean encoderClosed = false;
    /**
     * Held while a frame is encoded and while the encoder is closed, so stopCapture on another
     * thread can neither close it mid-encode nor close it a second time.
     */
    private final Object encoderLock = new Object();
    private NoiseSuppressor noiseSuppressor = null;
    private AcousticEchoCanceler echoCanceler = null;
    private int sampleRate = 48000;
    /**
     * Upper bound for one read on the root and mic paths and the size of voiceBuffer; each source
     * resets it (16384 for submix, 2048 for the native reader, 1920 for the mic).
     */
    private int bufferSize = 16384;
    private int minBufferSize = 0;
    private int port = 0;
    private InetAddress address;
    private DatagramSocket socket;
    private String host;
    /**
     * Sized from the initial bufferSize of 16384 during field initialization, before any source
     * changes bufferSize, so it can hold the largest read, the 16384-byte submix read.
     */
    private byte[] pcmBuffer = new byte[bufferSize];
    private boolean stopped = false;
    /**
     * Starts at 1920 >> 2 = 480 and sendPacket adds 480 before writing, so the first packet
     * carries 960 and each later one 480 more, counted in stereo sample frames.
     */
    private int timestamp = AAC_FRAME_SIZE >> 2;
    /**
     * Incremented before it is written, so the first packet is numbered 1; when the short wraps to
     * negative, the two bytes written are still the correct low 16 bits.
     */
    private short sequenceNumber = 0;
    /**
     * Running byte totals put into and taken out of ringBuffer; their difference is the PCM still
     * waiting to be encoded, and each is reduced modulo the ring length to get an offset.
     */
    private long bytesWritten;
    private long bytesConsumed;
    /**
     * 1920 * 512 = 983040 bytes. Because the length is a multiple of 1920 and bytesConsumed only
     * grows in steps of 1920, every frame read starts on a frame boundary and never runs past the
     * end of the array.
     */
    private byte[] ringBuffer = new byte[AAC_FRAME_SIZE * 512];

    /**
     * sp is the destination UDP port and cIP the destination host, which run resolves with
     * InetAddress.getByName.
     */
    public AudioCaptureThread(int sp, String cIP) {
        port = sp;
        host = cIP;
        LeLog.i(TAG, "AudioRecordThread ,sp=" + port);
        useAudioRecord = SystemUtils.isSystemUid(HpplayLinkControl.getInstance().getContext());
        hasRoot = CapabilityChecker.hasRootAccess();
        LeLog.i(TAG, "isHasRoot=" + hasRoot);
        boolean isMi = false;
        // On Xiaomi devices, ask the MIUI security provider to grant audio capture
        if (Build.FINGERPRINT.contains("Xiaomi")) {
            String permission = "android.permission.CAPTURE_AUDIO_OUTPUT";
            int result = HpplayLinkControl.getInstance().getContext().checkCallingOrSelfPermission(permission);
            LeLog.d(TAG, "checkPermission result : " + result);
            // The provider is called only when the capture-output permission is missing; a call
            // that returns without throwing, not a later permission check, sets isMi.
            if (result != PackageManager.PERMISSION_GRANTED) {
                try {
                    Uri uri = Uri.parse("content://com.miui.security.permission");
                    ContentResolver resolver = HpplayLinkControl.getInstance().getContext().getContentResolver();
                    resolver.call(uri, "grant_permission", "lecast", null);
                    isMi = true;
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                    LeLog.d(TAG, "not support");
                }
            }
        }
        // Forces the remote submix path even without the system uid once the grant call has
        // succeeded.
        if (isMi) {
            useAudioRecord = true;
        }
        int SAMPLE_RATE = 192000;
        int mTrackChannelCount = 44100;
        // If encoder setup throws, the constructor returns before initAudioSource and start, so no
        // source is opened and the thread never runs.
        try {
            encoder = audioencode.getInstance();
            encoder.InitFdkEncoder(SAMPLE_RATE, mTrackChannelCount);
            encoderClosed = false;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return;
        }
        // The source must be ready before start(), because run reads audioRecord, audioReader and
        // bufferSize as soon as it begins.
        initAudioSource();
        start();
    }

    /**
     * Fills bytes 0 to 11 of frame with an RTP header and sends the first la + 12 bytes as one
     * datagram to port; frame must already hold la payload bytes starting at offset 12. The header
     * is version 2 with no padding, extension or CSRCs (0x80), payload type 96, big-endian
     * sequence number and timestamp, and a zero SSRC. Nothing is sent while the socket or address
     * is null, for example when run could not open them, and send errors, such as a socket already
     * closed by stopCapture, are logged and the packet dropped.
     */
    private void sendPacket(byte[] frame, DatagramSocket s, InetAddress a, int la) {
        try {
            if (s != null && a != null) {
                try {
                    // rtp
                    frame[0] = (byte) 0x80;
                    frame[1] = (byte) 96;

                    sequenceNumber++;
                    frame[2] = (byte) (sequenceNumber >> 8);
                    frame[3] = (byte) (sequenceNumber);

                    // Advances by 1920 / 4 = 480 sample frames, the span of one encoded PCM frame.
                    timestamp = timestamp + AAC_FRAME_SIZE / 4;
                    frame[4] = (byte) (timestamp >> 24);
                    frame[5] = (byte) (timestamp >> 16);
                    frame[6] = (byte) (timestamp >> 8);
                    frame[7] = (byte) (timestamp);

                    frame[8] = (byte) 0x00;
                    frame[9] = (byte) 0x00;
                    frame[10] = (byte) 0x00;
                    frame[11] = (byte) 0x00;
                    DatagramPacket p = null;

                    if (hasRoot) {
                        p = new DatagramPacket(frame, la + 12, a, port);
                    } else {
                        p = new DatagramPacket(frame, la + 12, a, port);
                    }
                    s.send(p);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        } catch (Throwable th) {
            throw th;
        }

    }

    /**
     * Chooses the capture source in priority order: remote submix through AudioRecord when
     * useAudioRecord is set, else the native reader when hasRoot, else the microphone. Each branch
     * sets sampleRate and bufferSize to match the reads run will make.
     */
    private void initAudioSource() {

        if (useAudioRecord) {
            sampleRate = 44100;
            bufferSize = AUDIORECORD_BUFFER_SIZE * 8;
            // getMinBufferSize returns a negative error code for unsupported parameters; ten times
            // that is still negative, the AudioRecord constructor then throws, the catch logs it
            // and audioRecord stays null, so run's submix branch reads nothing.
            minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            LeLog.w(TAG, "minBufferSize=" + minBufferSize);
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.REMOTE_SUBMIX, sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 10);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            if (audioRecord != null) {
                LeLog.i(TAG, "getAudioSessionId=" + audioRecord.getAudioSessionId() + ",size=" + minBufferSize);
            }

            // A recorder that was built but did not initialize is stopped and released, then the
            // microphone recorder is tried in its place.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                initMicRecorder();
            }
        } else {
            if (hasRoot) {
                sampleRate = 44100;
                bufferSize = 2048;
                audioReader = audioread.getInstance();
            } else {
                initMicRecorder();
            }
        }
    }

    /**
     * Creates a 44.1 kHz stereo 16-bit microphone recorder, but only when
     * SystemUtils.isRootEnabled() returns true; otherwise it changes nothing. A bufferSize of 1920
     * limits each mic read to one frame.
     */
    private void initMicRecorder() {
        if (SystemUtils.isRootEnabled()) {
            sampleRate = 44100;
            bufferSize = 1920;
            int channel = AudioFormat.CHANNEL_IN_STEREO;
            int format = AudioFormat.ENCODING_PCM_16BIT;
            // On the submix fallback, minBufferSize is reused from initAudioSource, which computed
            // it with the same rate, channel mask and encoding.
            if (!useAudioRecord) {
                minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, format);
            }
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, minBufferSize * 10);
                LeLog.d(TAG, "init setAudioSourceMic-----");
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
    }

    private void sendLoop() {
        LeLog.i(TAG, "start outputFrame...");
        try {
            address = InetAddress.getByName(host);
            socket = new DatagramSocket();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            if (useAudioRecord) {
                try {
                    audioRecord.stop();
                } catch (Exception e1) {
                    LeLog.w(TAG, e1);
                }
                try {
                    audioRecord.release();
                } catch (Exception e1) {
                    LeLog.w(TAG, e1);
                }
                return;
            }
            if (hasRoot) {
                audioReader.release();
                return;
            }
            if (SystemUtils.isRootEnabled()) {
                try {
                    audioRecord.stop();
                } catch (Exception e1) {
                    LeLog.w(TAG, e1);
                }
                try {
                    audioRecord.release();
                } catch (Exception e1) {
                    LeLog.w(TAG, e1);
                }
                return;
            }
            return;
        }
        byte[] buffer1 = new byte[bufferSize];
        while (!stopped) {
            if (!hasRoot) {
                sendPacket(buffer1, socket, address, bufferInfo.size);
            }
        }
    }

    /**
     * Makes run leave its loop by setting stopped, then releases what run uses: socket, recorder,
     * native reader and encoder. Closing the encoder under encoderLock and setting it to null lets
     * run's epilogue see null and skip its own close. An exception from any step except the
     * recorder's is logged and ends the remaining releases.
     */
    public void stopCapture() {
        LeLog.i(TAG, "set audio thread stop status");
        // run checks this flag at the top of each loop iteration, so it exits after finishing the
        // frames of its current read.
        stopped = true;
        try {
            if (echoCanceler != null) {
                echoCanceler.setEnabled(false);
                echoCanceler.release();
                echoCanceler = null;
            }
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(false);
                noiseSuppressor.release();
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                    audioRecord.release();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            if (audioReader != null) {
                audioReader.release();
                audioReader = null;
            }
            synchronized (encoderLock) {
                if (encoder != null) {
                    encoderClosed = true;
                    encoder.CloseFdkEncoder();
                    encoder = null;
                }
            }
            // Dropping these references frees the 983040-byte ring and the PCM buffer.
            ringBuffer = null;
            pcmBuffer = null;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    private RandomAccessFile pcmDumpFile = null;
    private RandomAccessFile aecDumpFile = null;
    private boolean threadedSend = false;

    /**
     * Runs the whole capture session on this thread: raises priority, starts the chosen source,
     * opens the socket, optionally opens dump files, loops over read, buffer, encode and send
     * until stopped, then releases the source and encoder.
     */
    @Override
    public void run() {
        LeLog.i(TAG, "AudioRecordThread run");
        try {
            // Asks for the platform's urgent-audio priority; a failure is logged and capture
            // continues at the current priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        int inputLength = 0;
        byte[] outputBuffer = null;
        int[] outputLength = null;
        byte[] voiceBuffer = null;
        // A recorder that failed to initialize ends run at once; a missing recorder is not
        // started, and the loop then only sleeps because every read counts as empty.
        if (useAudioRecord) {
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                LeLog.w(TAG, "Audio Record Failed");
                return;
            } else {
                if (audioRecord != null) {
                    audioRecord.startRecording();
                }
            }
        } else {
            // The root path allocates its encoder output and packet buffers once here, while the
            // submix and mic paths allocate fresh ones on every loop iteration.
            if (hasRoot) {
                outputBuffer = new byte[AUDIORECORD_BUFFER_SIZE];
                voiceBuffer = new byte[bufferSize];
                if (audioReader != null) {
                    int aroot = audioReader.open();
                    LeLog.i(TAG, "aroot=" + aroot);
                }
            } else {
                if (SystemUtils.isRootEnabled()) {
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                        LeLog.w(TAG, "usemic Audio Record Failed");
                        return;
                    } else {
                        if (audioRecord != null) {
                            audioRecord.startRecording();
                        }
                        LeLog.i(TAG, "usemic startRecording");
                    }
                }
            }
        }
        // If resolving host or creating the socket fails, address or socket stays null and
        // sendPacket skips every packet while capture and encoding go on.
        if (!threadedSend) {
            try {
                address = InetAddress.getByName(host);
                socket = new DatagramSocket();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        if (threadedSend) {
            new Thread() {
                @Override
                public void run() {
                    sendLoop();
                }
            }.start();
        }
        // In test mode two files under /sdcard are recreated empty; on the submix and mic paths
        // each 1920-byte frame is appended to sva.pcm before it is encoded.
        if (EnvConfig.getTestMode()) {
            File pcmFile = new File("/sdcard" + "/sv.pcm");
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            if (!pcmFile.exists()) {
                try {
                    pcmFile.createNewFile();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            try {
                pcmDumpFile = new RandomAccessFile(pcmFile, "rw");
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            File aecFile = new File("/sdcard" + "/sva.pcm");
            if (aecFile.exists()) {
                aecFile.delete();
            }
            if (!aecFile.exists()) {
                try {
                    aecFile.createNewFile();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            try {
                aecDumpFile = new RandomAccessFile(aecFile, "rw");
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        while (!stopped) {
            if (useAudioRecord) {
                outputBuffer = new byte[AUDIORECORD_BUFFER_SIZE];
                voiceBuffer = new byte[bufferSize];
                if (audioRecord != null) {
                    // Reads up to 16384 bytes; zero or a negative AudioRecord error code makes the
                    // loop sleep 10 ms and retry without touching the ring.
                    inputLength = audioRecord.read(pcmBuffer, 0, AUDIORECORD_BUFFER_SIZE * 8);
                }
                if (inputLength <= 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                    continue;
                }
                // Buffer the captured PCM and encode it in fixed-size frames
                try {
                    // Appends the read at the ring offset bytesWritten modulo 983040.
                    System.arraycopy(pcmBuffer, 0, ringBuffer, (int) (bytesWritten % ringBuffer.length), inputLength);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                bytesWritten = bytesWritten + inputLength;
                // Encodes while more than one frame is pending, so exactly 1920 pending bytes wait
                // for the next read. Example: a 16384-byte read into an empty ring gives 8 frames
                // (15360 bytes) and leaves 1024 for later.
                while ((bytesWritten - bytesConsumed) > AAC_FRAME_SIZE) {
                    try {
                        System.arraycopy(ringBuffer, (int) (bytesConsumed % ringBuffer.length), pcmBuffer, 0, AAC_FRAME_SIZE);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    bytesConsumed = bytesConsumed + AAC_FRAME_SIZE;
                    if (EnvConfig.getTestMode()) {
                        try {
                            aecDumpFile.write(pcmBuffer, 0, AAC_FRAME_SIZE);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }
                    // One-element array through which the encoder reports how many encoded bytes
                    // it wrote.
                    outputLength = new int[]{0};
                    synchronized (encoderLock) {
                        // A null encoder or a set encoderClosed means stopCapture already closed
                        // it; the frame has been consumed from the ring and is dropped.
                        if (encoder != null && !encoderClosed) {
                            try {
                                // The code treats a return of 0 as success, with the encoded size
                                // in outputLength[0]; the payload is copied to offset 12 of
                                // voiceBuffer so sendPacket can write the header in front, and an
                                // empty result sends nothing.
                                if (encoder.FdkEncodeAudio(outputBuffer, outputLength, pcmBuffer, AAC_FRAME_SIZE) == 0) {
                                    try {
                                        System.arraycopy(outputBuffer, 0, voiceBuffer, AUDIO_HEADER_LENGTH, outputLength[0]);
                                    } catch (Exception e) {
                                        LeLog.w(TAG, e);
                                    }
                                    if (outputLength[0] > 0) {
                                        sendPacket(voiceBuffer, socket, address, outputLength[0]);
                                    }
                                } else {
                                    LeLog.w(TAG, "Audio Frame Encode Failed");
                                }
                            } catch (Exception e) {
                                LeLog.w(TAG, e);
                            }
                        }
                    }
                }
            } else {
                // Root path: reads at most bufferSize (2048) bytes from the native reader, then
                // applies the same ring and frame steps as the submix path but writes no test
                // dump.
                if (hasRoot) {
                    if (audioReader != null) {
                        inputLength = audioReader.read(pcmBuffer, bufferSize);
                    }
                    if (inputLength <= 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            LeLog.w(TAG, e);
                        }
                        continue;
                    }
                    try {
                        System.arraycopy(pcmBuffer, 0, ringBuffer, (int) (bytesWritten % ringBuffer.length), inputLength);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    bytesWritten = bytesWritten + inputLength;
                    while ((bytesWritten - bytesConsumed) > AAC_FRAME_SIZE) {
                        try {
                            System.arraycopy(ringBuffer, (int) (bytesConsumed % ringBuffer.length), pcmBuffer, 0, AAC_FRAME_SIZE);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }

                        bytesConsumed = bytesConsumed + AAC_FRAME_SIZE;

                        outputLength = new int[]{0};
                        synchronized (encoderLock) {
                            if (encoder != null && !encoderClosed) {
                                try {
                                    if (encoder.FdkEncodeAudio(outputBuffer, outputLength, pcmBuffer, AAC_FRAME_SIZE) == 0) {
                                        System.arraycopy(outputBuffer, 0, voiceBuffer, AUDIO_HEADER_LENGTH, outputLength[0]);
                                        if (outputLength[0] > 0) {
                                            sendPacket(voiceBuffer, socket, address, outputLength[0]);
                                        }
                                    } else {
                                        LeLog.w(TAG, "Audio Frame Encode Failed");
                                    }
                                } catch (Exception e) {
                                    LeLog.w(TAG, e);
                                }
                            }
                        }
                    }
                } else if (SystemUtils.isRootEnabled()) {
                    outputBuffer = new byte[AUDIORECORD_BUFFER_SIZE];
                    voiceBuffer = new byte[bufferSize];
                    if (audioRecord != null) {
                        // Reads at most 1920 bytes, one frame. Since encoding needs more than 1920
                        // pending bytes, the first read encodes nothing, the second leaves 3840
                        // pending and encodes one frame, so output stays one frame behind capture.
                        inputLength = audioRecord.read(pcmBuffer, 0, bufferSize);
                    }
                    if (inputLength <= 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            LeLog.w(TAG, e);
                        }
                        continue;
                    }
                    try {
                        System.arraycopy(pcmBuffer, 0, ringBuffer, (int) (bytesWritten % ringBuffer.length), inputLength);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    bytesWritten = bytesWritten + inputLength;
                    while ((bytesWritten - bytesConsumed) > AAC_FRAME_SIZE) {
                        try {
                            System.arraycopy(ringBuffer, (int) (bytesConsumed % ringBuffer.length), pcmBuffer, 0, AAC_FRAME_SIZE);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                        bytesConsumed = bytesConsumed + AAC_FRAME_SIZE;
                        if (EnvConfig.getTestMode()) {
                            try {
                                aecDumpFile.write(pcmBuffer, 0, AAC_FRAME_SIZE);
                            } catch (Exception e) {
                                LeLog.w(TAG, e);
                            }
                        }
                        outputLength = new int[]{0};
                        synchronized (encoderLock) {
                            if (encoder != null && !encoderClosed) {
                                try {
                                    if (encoder.FdkEncodeAudio(outputBuffer, outputLength, pcmBuffer, AAC_FRAME_SIZE) == 0) {
                                        try {
                                            System.arraycopy(outputBuffer, 0, voiceBuffer, AUDIO_HEADER_LENGTH, outputLength[0]);
                                        } catch (Exception e) {
                                            LeLog.w(TAG, e);
                                        }

                                        if (outputLength[0] > 0) {
                                            sendPacket(voiceBuffer, socket, address, outputLength[0]);
                                        }

                                    } else {
                                        LeLog.w(TAG, "Audio Frame Encode Failed");
                                    }
                                } catch (Exception e) {
                                    LeLog.w(TAG, e);
                                }
                            }
                        }
                    }
                }
            }
            // Sleeps 10 ms after any iteration whose read was not exactly 2048 bytes; a full
            // 2048-byte read from the native reader loops again at once, while a submix or mic
            // read sleeps unless it returned exactly 2048.
            if (inputLength != AUDIORECORD_BUFFER_SIZE) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    LeLog.w(TAG, e);
                }
            }
        }
        // Releases only the source chosen at startup; stopCapture may already have released it,
        // and the catches absorb errors from a second stop or release.
        if (useAudioRecord) {
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            try {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        } else {
            if (hasRoot) {
                if (audioReader != null) {
                    audioReader.release();
                }
            } else {
                if (SystemUtils.isRootEnabled()) {
                    try {
                        if (audioRecord != null) {
                            audioRecord.stop();
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                    try {
                        if (audioRecord != null) {
                            audioRecord.release();
                        }
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }
                }
            }
        }
        // Closes the encoder unless stopCapture already did; the null check under the same lock
        // prevents a second close.
        synchronized (encoderLock) {
            if (encoder != null) {
                encoderClosed = true;
                encoder.CloseFdkEncoder();
                encoder = null;
            }
        }
        // Closes both dump files opened in test mode; a file that failed to open makes close
        // throw, which is logged.
        if (EnvConfig.getTestMode()) {
            try {
                pcmDumpFile.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            try {
                aecDumpFile.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        LeLog.i(TAG, "audio thread exit...");
    }
}
