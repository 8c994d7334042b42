package com.hpplay.mirr.mirr;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.mirr.audio.RaopStreamThread;
import com.hpplay.screenread.screenread;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Mirror session to the TV: announces the stream on the device's mirror port, then sends the
 * screen as H.264 (MediaProjection) or, on rooted phones without a projection, as raw frames read
 * by screenread. Every packet is a 16-byte header (payload length, type, flags, time in us) and
 * the payload. Device audio goes out over RAOP on its own thread.
 */
public class MirrorSender extends Thread {
    private static final String TAG = MirrorSender.class.getSimpleName();
    public static final int TYPE_CODEC_CONFIG = 1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_RAW_FRAME = 2;
    private final int bitRate;
    private final int frameRate;
    private final Context context;
    private final CastDeviceInfo device;
    private final int width;
    private final int height;
    private final MirrorTransportProxy transport = new MirrorTransportProxy(new SocketTransport());
    private volatile boolean stopped;
    private MediaCodec codec;
    private VirtualDisplay display;
    private RaopStreamThread audio;

    public MirrorSender(int bitRate, int frameRate, Context context, CastDeviceInfo device, int width, int height) {
        super("MirrorSender");
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.context = context;
        this.device = device;
        this.width = width;
        this.height = height;
    }

    private String announce() {
        return "POST /stream HTTP/1.1\r\n"
                + "Content-Type: application/x-lelink-mirror\r\n"
                + "X-LeLink-Device-ID: " + SystemUtils.getMacAddress() + "\r\n"
                + "Width: " + width + "\r\n"
                + "Height: " + height + "\r\n"
                + "Bitrate: " + bitRate + "\r\n"
                + "Frame-Rate: " + frameRate + "\r\n"
                + "User-Agent: HappyCast3,1\r\n"
                + "Content-Length: 0\r\n\r\n";
    }

    private void sendPacket(int type, int flags, long timeUs, ByteBuffer payload) throws Exception {
        ByteBuffer header = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);
        header.putInt(payload.remaining());
        header.putShort((short) type);
        header.putShort((short) flags);
        header.putLong(timeUs);
        header.flip();
        transport.write(new ByteBuffer[]{header, payload});
    }

    @Override
    public void run() {
        try {
            if (device == null) {
                throw new IllegalStateException("no cast device");
            }
            transport.connect(device.getDeviceIp(), device.getMirrorPort());
            transport.write(announce().getBytes("UTF-8"));
            byte[] reply = new byte[1024];
            int n = transport.read(reply);
            if (n <= 0 || !new String(reply, 0, n, "UTF-8").contains("200")) {
                throw new IllegalStateException("mirror refused");
            }
            if (device.getRaopPort() > 0 && context != null) {
                audio = new RaopStreamThread(context, device.getDeviceIp(), device.getRaopPort());
                audio.start();
            }
            MediaProjection projection = SystemUtils.getMediaProjection();
            if (projection != null) {
                encodeProjection(projection);
            } else {
                sendRawFrames();
            }
        } catch (Throwable e) {
            LeLog.w(TAG, e);
            if (!stopped) {
                if (SystemUtils.getMirrorStateCallback() != null) {
                    SystemUtils.getMirrorStateCallback().onMirrorFailed();
                } else {
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.connectfail");
                }
            }
        } finally {
            release();
            SystemUtils.setMirrorRunning(false);
        }
    }

    private void encodeProjection(MediaProjection projection) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = codec.createInputSurface();
        codec.start();
        display = projection.createVirtualDisplay("lelink-mirror", width, height, 1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!stopped) {
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index < 0) {
                continue;
            }
            ByteBuffer data = codec.getOutputBuffer(index);
            if (data != null && info.size > 0) {
                data.position(info.offset);
                data.limit(info.offset + info.size);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                sendPacket(config ? TYPE_CODEC_CONFIG : TYPE_VIDEO, info.flags, info.presentationTimeUs, data);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    private void sendRawFrames() throws Exception {
        screenread reader = screenread.getInstance();
        if (reader.open(0, 0, width, height, 0) != 0) {
            throw new IllegalStateException("screen read not available");
        }
        try {
            byte[] frame = new byte[width * height * 4];
            long start = System.nanoTime();
            while (!stopped) {
                int len = reader.read(frame, frame.length);
                if (len > 0) {
                    sendPacket(TYPE_RAW_FRAME, 0, (System.nanoTime() - start) / 1000, ByteBuffer.wrap(frame, 0, len));
                }
                Thread.sleep(1000L / Math.max(1, frameRate));
            }
        } finally {
            reader.close();
        }
    }

    private synchronized void release() {
        if (audio != null) {
            audio.stopSession();
            audio = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            codec.release();
            codec = null;
        }
        transport.close();
    }

    public void shutdown() {
        stopped = true;
        interrupt();
        release();
    }
}
