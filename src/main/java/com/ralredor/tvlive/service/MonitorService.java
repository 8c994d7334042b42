package com.ralredor.tvlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.MessageUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The play monitor: while the home screen runs (TrackFix.monitorService), it uploads what the
 * player recorded in MessageUtil, every UPLOAD_INTERVAL_MS and once more when it stops. The track
 * plugin may turn monitoring off (TrackFix.openMonitor), rewrite the payload (filterUpload) and add
 * headers (getUploadHeader). Records of a failed upload are dropped.
 */
public class MonitorService extends Service {
    public static final String ACTION_UPLOAD = "com.tvlive.upload";
    static final String UPLOAD_PATH = "/api/v1/monitor/upload";
    static final long UPLOAD_INTERVAL_MS = 60 * 1000;
    private static final String TAG = "MonitorService";

    private HandlerThread thread;
    private Handler handler;
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            upload();
            Handler current = handler;
            if (current != null) {
                current.postDelayed(this, UPLOAD_INTERVAL_MS);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPLOAD.equals(intent.getAction()) && handler == null
                && TrackFix.getInstance().openMonitor()) {
            thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.postDelayed(uploadTask, UPLOAD_INTERVAL_MS);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(uploadTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
            thread.quitSafely();
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the waiting records as one JSON array; nothing is sent when there are none.
     */
    static void upload() {
        List<JSONObject> records = MessageUtil.drainRecords();
        if (records.isEmpty()) {
            return;
        }
        String payload = TrackFix.getInstance().filterUpload(new JSONArray(records).toString());
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        Request.Builder request = new Request.Builder().url(ApiUrls.buildUrl(UPLOAD_PATH))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload));
        Map<String, String> headers = TrackFix.getInstance().getUploadHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = HttpClientHelper.executeSync(request.build())) {
            LogUtil.d(TAG, "upload " + records.size() + " records: " + response.code());
        } catch (Exception e) {
            LogUtil.d(TAG, "upload failed: " + e);
        }
    }
}
