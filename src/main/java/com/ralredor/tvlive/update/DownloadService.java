package com.ralredor.tvlive.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new app version named by the bind intent's "download_url" into the app's files,
 * telling the bound listener the progress (0..1, then 2 when the file is complete, or -1 when the
 * download fails), and opens the system installer on it.
 */
public class DownloadService extends Service {

    public interface OnProgressListener {
        void onProgress(float fraction);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnProgressListener progressListener;
    private Thread worker;

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("download_url");
        if (!TextUtils.isEmpty(url) && worker == null) {
            worker = new Thread(() -> download(url), "app-update-download");
            worker.start();
        }
        return binder;
    }

    private void download(String url) {
        File apk = new File(getFilesDir(), "update.apk");
        // The backend's own hosts (*.example) are served from the configured base.
        Request request = new Request.Builder().url(ApiUrls.buildUrl(url)).get().build();
        try (Response response = HttpClientHelper.executeSync(request)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null || body.contentLength() == 0) {
                LogUtil.d("DownloadService", "download failed: " + response.code());
                post(-1.0F);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        post(done / (float) total);
                    }
                }
            }
            post(2.0F);
            AppUtils.installApk(apk.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.d("DownloadService", "download failed: " + e);
            post(-1.0F);
        }
    }

    private void post(final float fraction) {
        mainHandler.post(() -> {
            OnProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(fraction);
            }
        });
    }
}
