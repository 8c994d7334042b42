package com.hpplay.audioread;

/**
 * Stand-in for the native FDK-AAC encoder library of the cast library (libaudioencode). An audio
 * engine is not rebuilt: this one passes each PCM frame through as its own "encoded" frame, so the
 * capture thread's framing, RTP header and sending run as they do with the real encoder.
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

    /** Copies len bytes of pcm into out and stores the count in outLen[0]; 0 on success. */
    public int FdkEncodeAudio(byte[] out, int[] outLen, byte[] pcm, int len) {
        if (!open || out == null || pcm == null || outLen == null || outLen.length == 0) {
            return -1;
        }
        int n = Math.min(Math.min(len, pcm.length), out.length);
        System.arraycopy(pcm, 0, out, 0, n);
        outLen[0] = n;
        return 0;
    }

    public int CloseFdkEncoder() {
        open = false;
        return 0;
    }
}
