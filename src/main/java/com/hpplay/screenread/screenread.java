/*
 * Process-wide bridge to native screen reading loaded from the extracted library path: open a
 * region with an orientation, read frames into a buffer, then close.
 */
package com.hpplay.screenread;

import com.hpplay.utils.LeLog;
import com.hpplay.utils.NativeLibExtractor;

public class screenread {

    private static final String TAG = screenread.class.getSimpleName();


    static {
        try {
            // A load failure is only logged, so later native calls throw UnsatisfiedLinkError.
            System.load(NativeLibExtractor.libScreenPath);
        } catch(UnsatisfiedLinkError e) {
            LeLog.w(TAG, e);
        }
    }

    private static screenread sInstance;

    public static screenread getInstance() {
        if (sInstance == null) {
            sInstance = new screenread();
        }
        return sInstance;
    }


    public native int open(int x, int y, int width, int height, int orientation);


    public native int read(byte[] buff, int len);

    /**
     * 关闭接口
     */
    public native int close();

}
