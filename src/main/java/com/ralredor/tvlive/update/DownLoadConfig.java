/*
 * Queues a download of an APK from a URL through the system DownloadManager, and later hands the
 * finished file to the package installer. The caller first calls initDownload with the URL and
 * server version, which enqueues the request and saves the file to the public download directory.
 * The static installApk then takes a download id, looks up the content URI of that download and
 * launches an ACTION_VIEW activity for it. The enqueue id is only logged, so callers have to get
 * the id for installApk some other way.
 */
package com.ralredor.tvlive.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.GlobalApplication;

import java.io.File;

public class DownLoadConfig {
    /**
     * This MIME type is set on both the download request and the install intent, so the viewer
     * treats the file as an installable package.
     */
    private static final String DOWNLOAD_TYPE = "application/vnd.android.package-archive";
    private static final String TAG;

    /**
     * Set on each initDownload call. It is null when the download service is unavailable.
     */
    private DownloadManager dManager;
    private String mUrl;
    private Context mContext;

    public DownLoadConfig(Context context) {
        this.mContext = context;
    }

    static {
        TAG = DownLoadConfig.class.getSimpleName();
    }

    /**
     * Static, so it needs only a context and the id that DownloadManager assigned when the
     * download was enqueued.
     */
    public static void installApk(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (manager == null) {
            Log.e(TAG, "download manager is empty!!!");
        } else {
            // This returns null when the id has no successfully completed download, and the code
            // then only logs an error.
            Uri uriForDownloadedFile = manager.getUriForDownloadedFile(id);
            if (uriForDownloadedFile != null) {
                Log.d(TAG, "=========start install app============");
                Log.d(TAG, uriForDownloadedFile.toString());
                intent.setDataAndType(uriForDownloadedFile, DOWNLOAD_TYPE);
                // Needed because the context passed in may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else Log.e(TAG, "download error");
        }
    }

    public void initDownload(final Context context, final String url, final String serverVersion) {
        try {
            // The toast uses the application instance rather than the context passed in, so it
            // shows even if that context is short-lived.
            Toast.makeText(GlobalApplication.getInstance(), "开始下载", Toast.LENGTH_SHORT).show();
            this.dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri parse = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(parse);
            // For example, an app name of X and a serverVersion of 1.2 give the file name "X
            // V1.2.apk".
            String apkFile = context.getString(R.string.app_name) + " V" + serverVersion + ".apk";
            request.setDestinationInExternalPublicDir("download", apkFile);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setMimeType(DOWNLOAD_TYPE);

            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // If the service is missing, nothing is enqueued and nothing is reported.
            if (this.dManager != null) {
                final long download = this.dManager.enqueue(request);
                Log.d(TAG, "download this file:" + apkFile + " ;download id:" + download);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the same path as the download destination again, only for logging. It runs even
        // when the enqueue failed.
        String path = Environment.getExternalStorageDirectory().getPath();
        path += File.separator + "download" + File.separator + context.getString(R.string.app_name) + " V" + serverVersion + ".apk";
        Log.d(TAG, "download path:" + path);
    }
}
