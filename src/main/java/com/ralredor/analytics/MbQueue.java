/*
 * Buffers analytics events in MbDatabase and uploads them in batches from the MbExecutor thread.
 * push queues a PushTask that stores the event and, once five or more are stored, queues an
 * UploadTask; dump queues an upload directly. Because both kinds of task run on the single
 * executor thread, storing, counting, uploading and clearing do not interleave with each other.
 * init must come first: it starts the executor and database and records the context, and without
 * the context push and dump do nothing. The custom headers and request URL apply to every later
 * upload.
 */
package com.ralredor.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.ralredor.tvlive.config.ApiUrls;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Queue
 */

class MbQueue {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static MbQueue sInstance = new MbQueue();

    /**
     * At 100 or more stored events, the whole store is wiped before the next insert, which caps
     * the backlog while uploads keep failing.
     */
    private static final int CACHE_QUEUE_SIZE_THRESHOLD = 100;
    /**
     * An upload is queued after any insert that leaves five or more events stored.
     */
    private static final int UPLOAD_QUEUE_SIZE_THRESHOLD = 5;

    private Context mContext;
    private String requestUrl;

    private MbQueue() { }

    public static MbQueue getInstance() {
        return sInstance;
    }

    /**
     * A null or empty key or value is ignored, though the map is still created. A later call with
     * the same key replaces the value.
     */
    public MbQueue addHeader(String key, String value) {
        if(customeHeader == null){
            customeHeader = new HashMap<String,String>();
        }
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            customeHeader.put(key, value);
        }

        return this;
    }

    /**
     * Copies every entry, including empty ones that addHeader would reject. A null map only makes
     * sure the map exists.
     */
    public MbQueue addHeaders(Map<String,String> headerMap) {
        if(customeHeader == null){
            customeHeader = new HashMap<String,String>();
        }
        if(headerMap != null){
            customeHeader.putAll(headerMap);
        }

        return this;

    }

    public void dump() {
        if (mContext == null) {
            return;
        }

        // Passes the live header map, so entries added before the task runs are sent too. If no
        // header was ever added, null is passed and no custom header goes out.
        MbExecutor.getInstance().commit(new UploadTask(mContext, customeHeader, requestUrl));
    }

    /**
     * The executor and database are initialized before the context is stored. push and dump check
     * only the context, so they find both ready.
     */
    public void init(Context context) {
        MbExecutor.getInstance().init();
        MbDatabase.getInstance().init();
        mContext = context;
    }

    public void push(String e) {
        if (mContext == null) {
            return;
        }

        MbLogger.d("Event : " + e);

        // Storing happens on the executor thread, in the order events were pushed.
        MbExecutor.getInstance().commit(new PushTask(mContext, e));
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /* 数据入队任务 */
    private class PushTask implements Runnable {

        private WeakReference<Context> mContext;
        private String mData;

        PushTask(Context context, String data) {
            mContext = new WeakReference<>(context);
            mData = data;
        }

        @Override
        public void run() {

            // For example, with 100 events stored, the store is cleared, the new event becomes the
            // only one, and no upload is queued this time.
            if (MbDatabase.getInstance().count() >= CACHE_QUEUE_SIZE_THRESHOLD) {
                MbDatabase.getInstance().clear();
            }

            MbDatabase.getInstance().insert(mData);

            // Each insert at or above five queues another upload, so several can be queued before
            // the first one clears the store. The later ones then see a count of zero and return.
            if (MbDatabase.getInstance().count() >= UPLOAD_QUEUE_SIZE_THRESHOLD && mContext.get() != null) {
                MbExecutor.getInstance().commit(new UploadTask(mContext.get(), customeHeader, requestUrl));
            }
        }
    }

    /**
     * Sends all stored events as one JSON array whose "csum" header is the MD5 of that exact body.
     * The store is cleared only if the server answers with a success status; otherwise the events
     * stay for the next upload.
     */
    private static class UploadTask implements Runnable {

        private static final String URL = "http://hub.analytics.example/u";

        private static final String HEADER_CHANNEL = "chan"; //应用渠道号
        private static final String HEADER_DEVICE_MODEL = "dm"; //设备型号
        private static final String HEADER_DEVICE_BRAND = "db"; //设备品牌
        private static final String HEADER_GEO = "geo"; //GEO值
        private static final String HEADER_NET_TYPE = "nt"; //网络类型
        private static final String HEADER_SYSTEM_VERSION = "sv"; //系统版本号
        private static final String HEADER_APP_VERSION = "aver"; //应用版本号
        private static final String HEADER_UUID = "uuid"; //客户端UUID
        private static final String HEADER_API_VERSION = "ver"; //Web API版本号
        private static final String HEADER_CHECKSUM = "csum"; //上报数据校验和
        private static final String HEADER_APP_ID = "aid"; //应用ID
        private static final String HEADER_ENCODING = "enc"; //编码方式
        private static final String HEADER_CONNECTION = "Connection";

        private static final String API_VERSION = "1";
        private static final String ENCODING = "none";
        private static final String USER_AGENT = "Analytics/Log1.0";

        /**
         * Ten seconds each for connecting and for reading.
         */
        private static final int CONNECT_TIMEOUT = 10 * 1000;
        private static final int READ_TIMEOUT = 10 * 1000;

        /**
         * Weak, so a queued upload does not hold the context. If the context has been collected,
         * isNetworkAvailable receives null, returns false, and the task ends.
         */
        private WeakReference<Context> mContext;
        private Map<String,String> headerParams;
        private String requestUrl;

        UploadTask(Context context, Map<String,String> headerMap, String requestUrl) {
            mContext = new WeakReference<>(context);
            headerParams = headerMap;
            this.requestUrl = requestUrl;
        }

        @Override
        public void run() {

            // With no active network, the events stay stored for a later upload.
            if (!DeviceInfo.isNetworkAvailable(mContext.get())) {
                MbLogger.i("Network is not available");
                return;
            }

            if (MbDatabase.getInstance().count() == 0) {
                return;
            }

            String data = MbDatabase.getInstance().queryAll();

            // The context is checked again because the network-type header below reads it.
            if (data == null || data.isEmpty() || mContext.get() == null) {
                MbLogger.i("Upload data is null");
                return;
            }

            String checkSM = MbUtils.md5(data);

            // Printed only when the log level is DEBUG or lower, for example after
            // setDebugable(true).
            MbLogger.d("Upload data : " + data);

            try {
                // A null or empty requestUrl falls back to the built-in URL, on the configured backend.
                HttpRequest request = HttpRequest.post(TextUtils.isEmpty(requestUrl) ? ApiUrls.buildUrl(URL) : requestUrl)
                        .connectTimeout(CONNECT_TIMEOUT)
                        .readTimeout(READ_TIMEOUT)
                        .userAgent(USER_AGENT)
                        .header(HEADER_CONNECTION, "close")
                        .header(HEADER_CHECKSUM, checkSM)
                        .header(HEADER_API_VERSION, API_VERSION)
                        .header(HEADER_ENCODING, ENCODING)
                        .header(HEADER_UUID, DeviceInfo.getUUID())
                        .header(HEADER_APP_ID, AppInfo.getAppId())
                        .header(HEADER_APP_VERSION, AppInfo.getAppVersion())
                        .header(HEADER_CHANNEL, AppInfo.getChannel())
                        .header(HEADER_SYSTEM_VERSION, DeviceInfo.getSystemVersion())
                        .header(HEADER_DEVICE_BRAND, DeviceInfo.getBrand())
                        .header(HEADER_DEVICE_MODEL, DeviceInfo.getModel())
                        .header(HEADER_GEO, DeviceInfo.getGeo())
                        .header(HEADER_NET_TYPE, Integer.valueOf(DeviceInfo.getNetworkType(mContext.get())));

                // Custom headers are applied after the built-in ones. An empty map adds nothing.
                if(headerParams != null && !headerParams.isEmpty()){
                    request.headers(headerParams);
                }

                // Reading the body waits for the whole response before the status is checked.
                request.send(data).body();

                int code = request.code();
                if (code < 200 || code >= 300) {
                    MbLogger.i("Upload failed : " + code);
                    return;
                }

                // Later pushes run on this same thread only after this task finishes, so the store
                // holds just what was sent when it is cleared here.
                MbDatabase.getInstance().clear();
            } catch (Exception e) {
                // Network and I/O errors are only logged, and the events stay stored.
                MbLogger.e("UploadTask", e);
            }
        }
    }

    /**
     * Shared header map, null until addHeader or addHeaders is called. Each upload gets this same
     * map object rather than a copy.
     */
    private Map<String,String> customeHeader=null;
}
