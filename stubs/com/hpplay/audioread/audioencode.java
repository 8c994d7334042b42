package com.hpplay.audioread;

/**
 * Stand-in for the native FDK-AAC encoder library of the cast library (libaudioencode), which is
 * not served. It encodes each 16-bit stereo PCM frame as G.711 mu-law mono (one byte a sample,
 * so a 1920-byte frame becomes 480 bytes), which keeps the capture thread's framing, RTP header
 * and buffer sizes working as with the real, smaller-than-input, encoder output.
 */
public class audioencode {
    private static audioencode instance;
    private boolean open;

    public static synchronized audioencode getInstance() {
        if (instance == null) {
            instance = new audioencode();
        }
        return instance;
    }

    public int InitFdkEncoder(int sampleRate, int channels) {
        open = sampleRate > 0 && channels > 0;
        return open ? 0 : -1;
    }

    private static byte muLaw(int sample) {
        int sign = (sample >> 8) & 0x80;
        if (sign != 0) {
            sample = -sample;
        }
        sample = Math.min(sample, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    /** Encodes len bytes of pcm into out and stores the encoded length in outLen[0]; 0 on success. */
    public int FdkEncodeAudio(byte[] out, int[] outLen, byte[] pcm, int len) {
        if (!open || out == null || pcm == null || outLen == null || outLen.length == 0) {
            return -1;
        }
        int frames = Math.min(Math.min(len, pcm.length) / 4, out.length);
        for (int i = 0; i < frames; i++) {
            int left = (short) ((pcm[4 * i] & 0xff) | (pcm[4 * i + 1] << 8));
            int right = (short) ((pcm[4 * i + 2] & 0xff) | (pcm[4 * i + 3] << 8));
            out[i] = muLaw((left + right) / 2);
        }
        outLen[0] = frames;
        return 0;
    }

    public int CloseFdkEncoder() {
        open = false;
        return 0;
    }
}
