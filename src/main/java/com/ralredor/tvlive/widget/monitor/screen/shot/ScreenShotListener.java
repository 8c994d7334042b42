package com.ralredor.tvlive.widget.monitor.screen.shot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Watches the phone's picture store while started: a new picture whose path names a screenshot,
 * taken in the last few seconds, goes to the callback (once per path).
 */
public class ScreenShotListener {

    /** A screenshot older than this when its picture appears is not reported. */
    private static final long MAX_AGE_MS = 10_000L;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "截屏", "截图"};
    private static final String[] COLUMNS = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    public interface Callback {
        void onShot(String path);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private long startTime;
    private String lastPath;

    private ScreenShotListener(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListener create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new ScreenShotListener(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts watching; a second start while watching changes nothing. */
    public void start() {
        if (externalObserver != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stop() {
        ContentResolver resolver = context.getContentResolver();
        if (internalObserver != null) {
            resolver.unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            resolver.unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    /** Reads the newest picture of the store that changed and reports it if it is a new screenshot. */
    void handleChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, COLUMNS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000L;
            if (isNewScreenShot(path, dateAdded, System.currentTimeMillis())) {
                lastPath = path;
                if (callback != null) {
                    callback.onShot(path);
                }
            }
        } catch (Exception ignore) {
            // a store that cannot be read (no permission) reports nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    boolean isNewScreenShot(String path, long dateAdded, long now) {
        if (TextUtils.isEmpty(path) || path.equals(lastPath)) {
            return false;
        }
        if (dateAdded < startTime || now - dateAdded > MAX_AGE_MS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(contentUri);
        }
    }
}
