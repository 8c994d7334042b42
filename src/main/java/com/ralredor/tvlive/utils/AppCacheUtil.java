/*
 * Keeps app data on local storage. It writes a channel group message as protobuf bytes to one
 * fixed file and reads it back, saves a bitmap as a JPEG in the cache directory, and downloads a
 * URL to a local file. The three download methods write to a temp path first and then rename onto
 * the target. Two of them return at once with the existing path when a non-empty target file is
 * already there, and the cache variant returns silently in that case. signParams turns a parameter
 * map into a sorted query string and hashes it, and getChannelBaseUrl picks a base URL from the
 * app channel.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.DownloadCallback;
import com.ralredor.tvlive.callback.DownloadFailureCallback;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.model.ChannelGroupOuterClass;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.theme.LoginUserManager;

import security.sign.digest.util.SignUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppCacheUtil {

    /**
     * Serializes the whole message with toByteArray into the same file that loadChannelGroupCache
     * reads. A null message is ignored, and any write error is only logged.
     */
    public static void saveChannelGroupCache(ChannelGroupOuterClass.Response chanelGroup) {
        if (chanelGroup == null) {
            return;
        }
        try {
            File newsCacheFile = new File(DownloadFileUtils.getDirFile(GlobalApplication.appContext, "channel"), AppConstants.channelsCacheUrlKey);
            DownloadFileUtils.writeBytes(chanelGroup.toByteArray(), newsCacheFile, false);
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    /**
     * Does nothing for a null bitmap or when no user is logged in. Otherwise the write runs on
     * RxJava's single scheduler, so repeated saves run one after another rather than at the same
     * time.
     */
    public static void saveBackgroundBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                String baseDir = GlobalApplication.getInstance().getCacheDir().getAbsolutePath();
                File targetFile = new File(baseDir, LoginUserManager.getInstance().getAvatarFileName());
                // The old file is removed first so the fresh temp file can be renamed onto this
                // name without meeting an existing file.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                // The JPEG is written under a fixed temp name and renamed onto the avatar file
                // only after the stream is flushed and closed, so the avatar file appears only
                // once the image is fully written.
                File tempFile = new File(baseDir, "cache.jpg");
                if (tempFile.exists()) tempFile.delete();
                try {
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    tempFile.renameTo(targetFile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The chain is subscribed with no handlers, so the empty value and the completion
                // only serve to end the stream.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single())
                .subscribe();


    }

    static final String TAG = "i1";

    /**
     * Builds key=value pairs sorted by key, joins them with '&' and returns SignUtil.md5 of that
     * string. Integer values are always included, String values only when non-empty, and values of
     * any other type are dropped. Example: {b="x", a=1, c=""} gives "a=1&b=x" before hashing. If
     * no pair is appended, the substring call fails and the method returns null. The same happens
     * for any other exception, such as a null map or a null key during sorting.
     */
    public static String signParams(Map<String, Object> paramsMap) {
        try {
            List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(
                    paramsMap.entrySet());
            // Both branches sort the same way, by the natural String order of the keys. The API
            // level only decides between List.sort and Collections.sort.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                infoIds.sort(new Comparator<Map.Entry<String, Object>>() {
                    @Override
                    public int compare(Map.Entry<String, Object> stringObjectEntry, Map.Entry<String, Object> t1) {
                        return stringObjectEntry.getKey().compareTo(t1.getKey());
                    }
                });
            } else {
                Collections.sort(infoIds, (o1, o2) -> (o1.getKey()).compareTo(o2.getKey()));
            }
            StringBuilder sbuf = new StringBuilder();
            for (Map.Entry<String, Object> item : infoIds) {
                String key = item.getKey();
                Object val = item.getValue();
                if (val instanceof Integer) {
                    sbuf.append(key).append("=").append(val).append("&");
                } else if (val instanceof String) {
                    if (!TextUtils.isEmpty((String) val)) {
                        sbuf.append(key).append("=").append(val).append("&");
                    }
                }
            }
            // Drops the trailing '&' left by the last pair.
            String str = sbuf.substring(0, sbuf.length() - 1);
            LogUtil.debug(TAG, "================accsii排序===============" + str);
            str = SignUtil.md5(str);
            LogUtil.debug(TAG, "================signMD5加密===============" + str);
            return str;
        } catch (Exception e) {
        }
        return null;
    }


    final static List<String> knownHashes = new ArrayList<>();

    static {
        knownHashes.add("2453a89740d4e031eb60e50efce2370b");
        knownHashes.add("2851c372eb3861e231720376883b9ac8");
        knownHashes.add("d6fe06560b0ace8164424d7e47f0257d");
    }

    /**
     * Stores the file in a folder on external storage when it is mounted, and otherwise in the app
     * cache directory. An exception during that check also falls back to the cache directory. A
     * cache hit calls onSuccess on the caller's thread, while a download reports on a new worker
     * thread. Failures are passed on only when the callback also implements
     * DownloadFailureCallback.
     */
    public static void downloadBackground(final String bgUrl, final DownloadCallback callback) {
        String logDir;
        try {
            if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                logDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "dsj_invite_code";
            } else {
                logDir = GlobalApplication.getAppInstance().getCacheDir().getAbsolutePath();
            }
        } catch (Exception exception) {
            logDir = GlobalApplication.getAppInstance().getCacheDir().getAbsolutePath();
        }
        // Target and temp names both come from getSafeFileName(bgUrl), so the same URL maps to the
        // same file in the chosen folder.
        final File target = new File(logDir, DownloadFileUtils.getSafeFileName(bgUrl));

        final String tempFilePath = logDir + "/" + "temp_" + DownloadFileUtils
                .getSafeFileName(bgUrl);
        // An empty file or a directory at the target path does not count as cached and leads to a
        // new download.
        if (target.exists() && target.isFile() && target.length() > 0) {
            LogUtil.info(TAG, "downloadBg cache exist:" + bgUrl);
            if (callback != null) {
                callback.onSuccess(target.getAbsolutePath());
            }
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears whatever is at the target path, such as an empty file, and creates
                    // the folder before downloading into the temp path.
                    if (target.exists()) {
                        target.delete();
                    }
                    target.getParentFile().mkdirs();
                    DownloadFileUtils.downloadToLocal(tempFilePath, bgUrl);
                    File file = new File(tempFilePath);
                    file.renameTo(target);

                    if (callback != null) {
                        callback.onSuccess(target.getAbsolutePath());
                    }
                } catch (Exception ex) {
                    if (callback instanceof DownloadFailureCallback) {
                        ((DownloadFailureCallback) callback).onFailure(ex);
                    }
                    LogUtil.logException(ex);
                }
            }
        }).start();
    }

    /**
     * Has no callback. The temp file lives in the files dir, while the target path comes from
     * DownloadFileUtils.getCachePath.
     */
    public static void downloadBackgroundToCache(Context context, final String bgUrl) {
        final File target = new File(DownloadFileUtils.getCachePath(context, bgUrl));

        final String tempFilePath = context.getFilesDir() + "/" + "temp_" + DownloadFileUtils
                .getSafeFileName(bgUrl);

        if (target.exists() && target.isFile() && target.length() > 0) {
            LogUtil.info(TAG, "downloadBg cache exist:" + bgUrl);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The download finishes before the target is touched, so a failed download
                    // leaves any existing target in place.
                    DownloadFileUtils.downloadToLocal(tempFilePath, bgUrl);
                    if (target.exists()) {
                        target.delete();
                    }
                    File file = new File(tempFilePath);
                    file.renameTo(target);
                } catch (Exception ex) {
                    LogUtil.logException(ex);
                }
            }
        }).start();

    }

    /**
     * Starts the fallback chain at level 1, external storage.
     */
    public static void downloadBackgroundWithFallback(final String bgUrl, final DownloadCallback callback) {
        downloadWithStorageFallback(bgUrl, callback, 1);
    }

    /**
     * Tries external storage (level 1), the app's external files parent (level 2)
     * and the internal cache dir (level 3) in turn.
     */
    public static void downloadWithStorageFallback(final String bgUrl, final DownloadCallback callback, final int level) {
        // logDir stays null when a level cannot give a folder, including when building the path
        // throws, for example if getExternalFilesDir returns null at level 2. The check below then
        // moves on to the next level. Example: with external storage not mounted, levels 1 and 2
        // each recurse at once, and level 3 uses the 11_aa_apk folder in the cache directory.
        String logDir = null;
        try {
            // Level 3 does not depend on the external storage state, so it is the last place
            // tried.
            if (level == 3) {
                logDir = GlobalApplication.getAppInstance().getCacheDir().getAbsolutePath()
                        + File.separator
                        + "11_aa_apk";
            } else if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                downloadWithStorageFallback(bgUrl, callback, level + 1);
                return;
            } else {
                if (level == 1) {
                    logDir = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + "11_aa_apk";

                } else if (level == 2) {
                    logDir = GlobalApplication.getAppInstance().getExternalFilesDir("").getParent()
                            + File.separator
                            + "11_aa_apk";
                }
            }
        } catch (Exception exception) {
        }
        // At level 3 or above there is nowhere else to try, so the failure callback gets a plain
        // Exception. Below that, the next level is tried on the same thread.
        if (logDir == null || TextUtils.isEmpty(logDir)) {
            if (level >= 3) {
                if (callback instanceof DownloadFailureCallback) {
                    ((DownloadFailureCallback) callback).onFailure(new Exception());
                }
            } else {
                downloadWithStorageFallback(bgUrl, callback, level + 1);
            }
            return;
        }
        final File target = new File(logDir, DownloadFileUtils.getSafeFileName(bgUrl));

        final String tempFilePath = logDir + "/" + "temp_" + DownloadFileUtils
                .getSafeFileName(bgUrl);
        // A non-empty file already at this level's target is reported as success at once, on the
        // caller's thread.
        if (target.exists() && target.isFile() && target.length() > 0) {
            LogUtil.info(TAG, "downloadBg cache exist:" + bgUrl);
            if (callback != null) {
                callback.onSuccess(target.getAbsolutePath());
            }
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removes the target when its folder holds any regular file. Errors here,
                    // including a null list for a missing folder, are ignored so the download
                    // still runs.
                    File[] files = target.getParentFile().listFiles();
                    if (files.length > 0) {
                        for (File file :
                                files) {
                            if (file != null) {
                                if (file.isFile()) {
                                    target.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                try {
                    target.getParentFile().mkdirs();
                    DownloadFileUtils.downloadToLocal(tempFilePath, bgUrl);
                    File file = new File(tempFilePath);
                    file.renameTo(target);
                    if (callback != null) {
                        callback.onSuccess(target.getAbsolutePath());
                    }
                } catch (Exception ex) {
                    // Only a FileNotFoundException moves on to the next level, started from this
                    // worker thread. Any other error goes straight to the failure callback, and
                    // both cases are logged.
                    if (ex instanceof FileNotFoundException) {
                        if (level >= 3) {
                            if (callback instanceof DownloadFailureCallback) {
                                ((DownloadFailureCallback) callback).onFailure(ex);
                            }
                        } else {
                            downloadWithStorageFallback(bgUrl, callback, level + 1);
                        }
                    } else
                    if (callback instanceof DownloadFailureCallback) {
                        ((DownloadFailureCallback) callback).onFailure(ex);
                    }
                    LogUtil.logException(ex);
                }
            }
        }).start();
        return;
    }


    public static boolean hasExternalFile(String fileUrl) {
        File sdFile = new File(Environment.getExternalStorageDirectory() + "/" + fileUrl);
        return false;
    }

    /**
     * Reads back the file written by saveChannelGroupCache and parses it as a Response. A missing
     * or unreadable file yields null after the error is logged.
     */
    public static ChannelGroupOuterClass.Response loadChannelGroupCache() {
        try {
            File newsCacheFile = new File(DownloadFileUtils.getDirFile(GlobalApplication.appContext, "channel"), AppConstants.channelsCacheUrlKey);
            ChannelGroupOuterClass.Response cacheData = ChannelGroupOuterClass.Response.parseFrom(new FileInputStream(newsCacheFile));
            return cacheData;
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
        return null;
    }

    /**
     * Two specific channel values select the alternate base URL from ApiUrls.ChannelConfig. Every
     * other channel, including null, gets the default.
     */
    public static String getChannelBaseUrl() {
        String baseUrl = ApiUrls.ChannelConfig.defaultBaseUrl;
        if ("huawei_mobile_oy".equals(GlobalApplication.appChannel) || "huawei_mobile".equals(GlobalApplication.appChannel)) {
            baseUrl = ApiUrls.ChannelConfig.huaweiBaseUrl;
        }
        return baseUrl;
    }
}
