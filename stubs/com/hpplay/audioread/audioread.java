package com.hpplay.audioread;

/**
 * Stand-in for the native root audio reader of the cast library (libaudioread), which reads the
 * phone's audio output through a rooted shell. Without root there is no such output to read:
 * open fails with -1 and read returns no data.
 */
public class audioread {
    private static audioread instance;
    private boolean open;

    public static synchronized audioread getInstance() {
        if (instance == null) {
            instance = new audioread();
        }
        return instance;
    }

    public int open() {
        open = false;
        return -1;
    }

    public int read(byte[] buffer, int len) {
        return open ? 0 : -1;
    }

    public void release() {
        open = false;
    }
}
