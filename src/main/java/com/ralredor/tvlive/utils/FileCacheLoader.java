/*
 * Resolves a URL to a local file path and hands it to a callback. A non-empty cached file is
 * reported at once on the caller's thread. Otherwise a single-thread executor downloads the URL to
 * a temp path under the files directory, renames it onto the cache path and then reports that
 * path. A download failure is only logged, and the callback is not called.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCacheLoader {

    private static FileCacheLoader instance;
    private ExecutorService executor = null;

    private FileCacheLoader() {}

    public static FileCacheLoader getInstance() {
        if (instance == null) {
            synchronized (FileCacheLoader.class) {
                if (instance == null) {
                    instance = new FileCacheLoader();
                }
            }
        }
        return instance;
    }

    public void loadFile(Context context, String url, ImageViewLoader.GifLoadCallback callback) {
        File file = new File(DownloadFileUtils.getCachePath(context, url));
        String tempPath = context.getFilesDir() + "/temp_" + DownloadFileUtils.getSafeFileName(url);
        if (file.exists() && file.isFile() && file.length() > 0) {
            callback.onResult(file.getAbsolutePath());
            return;
        }
        // The pool is created on first need and has one thread, so queued downloads run one after
        // another.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The file is checked again on the worker because an earlier queued task for the
                // same URL may have written it meanwhile.
                if (file.isFile() && file.exists() && file.length() > 0) {
                    callback.onResult(file.getAbsolutePath());
                } else {
                    try {
                        DownloadFileUtils.downloadToLocal(tempPath, url);
                        File tempFile = new File(tempPath);
                        tempFile.renameTo(file);
                        callback.onResult(file.getAbsolutePath());
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            }
        });
    }
}
