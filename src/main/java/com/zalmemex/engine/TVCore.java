package com.zalmemex.engine;

import android.content.Context;

import java.io.File;

/**
 * Java side of the p2p live engine. The engine is a native library that the app downloads to
 * getLibSoPath; initCore loads it and starts the engine, which then reports to the TVListener.
 * While the library is not loaded there is no engine: getInstance answers null.
 */
public class TVCore {
    private static final String LIB_DIR = "tvbus";
    private static final String LIB_FILE = "libtvcore.so";

    private static volatile TVCore sInstance;

    private TVCore() {
    }

    public static File getLibSoPath(Context context) {
        return new File(context.getDir(LIB_DIR, Context.MODE_PRIVATE), LIB_FILE);
    }

    /**
     * Loads the engine library and initialises the engine. Throws UnsatisfiedLinkError when the
     * library is missing or can't be loaded, and IllegalStateException when the engine refuses to
     * start.
     */
    public static synchronized void initCore(Context context) {
        if (sInstance != null) {
            return;
        }
        System.load(getLibSoPath(context).getAbsolutePath());
        TVCore core = new TVCore();
        int rc = core.nInit(context.getApplicationContext());
        if (rc != 0) {
            throw new IllegalStateException("tvcore init failed: " + rc);
        }
        sInstance = core;
    }

    /**
     * The started engine, or null until initCore has succeeded.
     */
    public static TVCore getInstance(Context context) {
        return sInstance;
    }

    /**
     * The engine calls the listener's methods itself; null detaches it.
     */
    public void setTVListener(TVListener listener) {
        nSetListener(listener);
    }

    public void start(String url) {
        nStart(url);
    }

    public void stop(int cid) {
        nStop(cid);
    }

    public void destroy() {
        nDestroy();
    }

    /**
     * Ends the engine; a later initCore starts a new one.
     */
    public void quit() {
        synchronized (TVCore.class) {
            nQuit();
            sInstance = null;
        }
    }

    private native int nInit(Context context);

    private native void nSetListener(TVListener listener);

    private native void nStart(String url);

    private native void nStop(int cid);

    private native void nDestroy();

    private native void nQuit();
}
