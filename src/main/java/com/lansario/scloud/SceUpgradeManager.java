/*
 * Decides whether the native library file libsce.so in the app's private "datas" directory should
 * be replaced by a server build, reset to the copy packaged with the app, or left alone, and
 * downloads and verifies a new file when needed. init stores the caller's settings, starts a
 * background HandlerThread and posts one check message. checkUpgrade then runs on that thread,
 * compares the built-in, recorded and server version codes, and calls the registered callback when
 * it finishes. Request and download outcomes are posted to a second thread that sends report JSON,
 * but only when a report host was given. The recorded version sits under "so_version_new" in the
 * "sce_config" preferences.
 */
package com.lansario.scloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.lansario.scloud.func.Func;
import com.lansario.scloud.func.LogTool;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceUpgradeManager {
    /**
     * Eager singleton: every getInstance caller shares the fields below. updateSceVersion
     * dereferences mSharedPreferences, so init must have run before it is called.
     */
    private static final SceUpgradeManager INSTANCE = new SceUpgradeManager();

    /**
     * Action codes become the report's "act" field and the result codes below become "ret". For
     * requests: 0 means errCode 0 with data, 1 means errCode 5, -1 means an empty reply or any
     * other errCode, and -2 means the reply failed to parse.
     */
    private static final int ACTION_REQUEST = 0;
    private static final int ACTION_DOWNLOAD = 1;

    private static final int RESULT_REQUEST_HAS_UPGRADE = 0;
    private static final int RESULT_REQUEST_NO_UPGRADE = 1;
    private static final int RESULT_REQUEST_DATA_NULL = -1;
    private static final int RESULT_REQUEST_JSON_ERROR = -2;

    private static final int RESULT_DOWNLOAD_SUCCESS = 0;
    private static final int RESULT_DOWNLOAD_IO_ERROR = -1;
    private static final int RESULT_DOWNLOAD_JSON_ERROR = -2;
    private static final int RESULT_DOWNLOAD_MD5_INVALID = -3;

    /**
     * MSG_CHECK_UPGRADE is handled only by UpgradeHandler and MSG_REPORT_UPGRADE only by
     * ReportHandler; each handler ignores any other code.
     */
    private static final int MSG_CHECK_UPGRADE = 1;
    private static final int MSG_REPORT_UPGRADE = 17;

    private static final String BACKUP_DOMAIN_HOST = "api.upgrade.example";
    /**
     * The template already carries a query string, so getRequestUrl appends its parameters with
     * "&" rather than "?".
     */
    private static final String UPGRADE_URL = "https://%s/api/v1/plugin?module=sce";
    private static final String REPORT_URL = "http://%s/act?tag=plugin&ver=1";
    private static final String AVER = "1.0";
    private static final String LOG_CONTENT = "[SceUpgradeManager.%s] %s";

    private Context mContext;

    /**
     * Set only once a server response yields verCode, and sent as "sver" in reports. Until then it
     * keeps 0 or the value from an earlier check.
     */
    private long mServerVerCode;

    /**
     * The larger of the built-in and recorded codes from the latest check, sent as "lver" in
     * reports.
     */
    private long mLocalVerCode;

    private String mUpgradeUrl;
    private String mReportUrl;

    private int mNetworkType;
    /**
     * When false, a server version that matches neither local code is logged but not downloaded.
     */
    private boolean mIsNeedUpgrade;

    private String mUID;
    private String mUUID;
    private String mAppId;
    private String mAppChannel;

    private SharedPreferences mSharedPreferences;

    private UpgradeCallback mUpgradeCallback;

    /**
     * Stays null when init gets no report host, which turns sendReport into a no-op.
     */
    private Handler mReportHandler;

    private SceUpgradeManager(){
    }

    /**
     * 检查
     */
    private void checkUpgrade(){
        long builtinVerCode = getBuiltinVerCode(mContext);
        long nowUsingVerCode = getNowUsingVerCode();
        // The request advertises the newer of the two local copies: with built-in 3 and recorded
        // 5, the server is asked with verCode=5.
        long requestVerCode = Math.max(builtinVerCode, nowUsingVerCode);
        mLocalVerCode = requestVerCode;
        LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "builtinVerCode: " + builtinVerCode +
            ", nowUsingVerCode: " + nowUsingVerCode + ", requestVerCode: " + requestVerCode));
        String requestUrl = getRequestUrl(requestVerCode);
        LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "requestUrl: " + requestUrl));
        Map<String, String> headerMap = new HashMap<>(3);
        headerMap.put("appid", mAppId);
        headerMap.put("marketChannelName", mAppChannel);
        headerMap.put("uuid", mUUID);
        JSONObject data = parseUpgrade(Func.doHttpGet(requestUrl, headerMap));
        if (data == null){
            // With no usable server data, a newer built-in copy wins. The downloaded file is
            // deleted and its version recorded, so the next load falls back to the packaged
            // library. Example: built-in 4, recorded 2 gives a delete and a stored 4. A missing
            // file counts as recorded 0.
            if (builtinVerCode > nowUsingVerCode){
                LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "no need to download upgrade, but need extract builtin"));
                // 不需要升级，需要解压（在下一次启动加载so）
                File destFile = getDestFile(mContext, "sce");
                if (destFile.exists()){
                    destFile.delete();
                }
                updateSceVersion(builtinVerCode);
            } else {
                // 不需要升级，也不需要解压
                LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "no need to download upgrade and extract builtin"));
            }
        } else {
            // 拿到下载信息
            try {
                long serverVerCode = data.getLong("verCode");
                mServerVerCode = serverVerCode;
                // Branch order matters: a match with the built-in code is tested before a match
                // with the recorded code, so when both match, the downloaded file is still
                // deleted.
                if (serverVerCode == builtinVerCode) {
                    // 不需要升级，需要解压
                    LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "no need to download upgrade, but need extract builtin"));
                    File destFile = getDestFile(mContext, "sce");
                    if (destFile.exists()){
                        destFile.delete();
                    }
                    updateSceVersion(builtinVerCode);
                } else if (serverVerCode == nowUsingVerCode){
                    // 不需要升级，也不需要解压
                    LogTool.d(String.format(LOG_CONTENT, "checkUpgrade", "no need to download upgrade and extract builtin"));
                }  else if (!mIsNeedUpgrade){
                    // 不需要升级，触发安全模式
                    LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "no need to download upgrade trigger safe mode"));
                } else {
                    // 需要下载
                    LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", "need to download upgrade"));
                    // Reached for any server code that differs from both local codes, higher or
                    // lower. With built-in 3, recorded 5 and server 4, version 4 is downloaded.
                    downloadUpgrade(data);
                }
            } catch (JSONException ignore){
                LogTool.i(String.format(LOG_CONTENT, "checkUpgrade", ignore.toString()));
                // A missing or non-numeric verCode is reported as a download JSON error, even
                // though no download has started.
                sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_JSON_ERROR);
            }
        }
        // Runs on every path that returns normally. A throwable escaping earlier is caught in
        // UpgradeHandler, and then the callback does not fire.
        complete();
    }

    private void complete(){
        if (mUpgradeCallback != null){
            mUpgradeCallback.onComplete();
        }
    }

    /**
     * Downloads into the cache directory as "sce.tmp" and expects fileUrl, fileType and fileMd5 in
     * the data. The file replaces libsce.so and its version is recorded only after the MD5 matches
     * and the rename succeeds. Every failure is reported and leaves the current library and
     * recorded version as they were.
     */
    private void downloadUpgrade(JSONObject data){
        File tempFile = new File(mContext.getCacheDir(), "sce.tmp");
        // A leftover temp file from an earlier attempt is removed first, so a stale partial file
        // cannot be checked or renamed.
        if (tempFile.exists()){
            tempFile.delete();
        }
        try {
            String downloadUrl = data.getString("fileUrl");
            // the library is loaded as code: a plain-http address is fetched over https, except on the backend setting's own host
            if (downloadUrl.startsWith("http://") && !downloadUrl.startsWith(ApiUrls.getBaseUrl() + "/")) {
                downloadUrl = "https://" + downloadUrl.substring("http://".length());
            }
            // True only when fileType is exactly "gz"; the flag is handed to Func.downLoadFile.
            boolean isNeedUnZip = "gz".equals(data.getString("fileType"));
            if (Func.downLoadFile(downloadUrl, isNeedUnZip, tempFile)){
                String md5 = data.getString("fileMd5");
                String fileMD5 = Func.getFileMD5(tempFile);
                // String.equals is case-sensitive, so the server's fileMd5 must use the same
                // letter case as Func.getFileMD5 returns.
                if (md5.equals(fileMD5)){
                    File destFile = getDestFile(mContext, "sce");
                    // renameTo reports failure by returning false rather than throwing. That case
                    // is reported as an IO error and the recorded version is not changed.
                    if (tempFile.renameTo(destFile)){
                        LogTool.i(String.format(LOG_CONTENT, "downloadUpgrade", "download file success"));
                        sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_SUCCESS);
                        // optLong would give 0 for a missing key, but checkUpgrade has already
                        // read verCode with getLong, so the value is present here.
                        updateSceVersion(data.optLong("verCode"));
                    } else {
                        LogTool.i(String.format(LOG_CONTENT, "downloadUpgrade", "download file rename failed"));
                        sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_IO_ERROR);
                    }
                } else{
                    // md5校验失败
                    LogTool.i(String.format(LOG_CONTENT, "downloadUpgrade", "download file with invalid md5"));
                    sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_MD5_INVALID);
                }
            } else {
                LogTool.i(String.format(LOG_CONTENT, "downloadUpgrade", "download file with failed result"));
                sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_IO_ERROR);
            }
        } catch (JSONException e) {
            LogTool.e(String.format(LOG_CONTENT, "downloadUpgrade", "download with json exception: " + e.toString()));
            sendReport(ACTION_DOWNLOAD, RESULT_DOWNLOAD_JSON_ERROR);
        }
    }

    public static SceUpgradeManager getInstance() {
        return INSTANCE;
    }

    public File getDestFile(Context context, String name) {
        // For name "sce" this yields libsce.so inside the datas directory.
        return new File(getDestFileDir(context), "lib" + name + ".so");
    }

    public File getDestFileDir(Context context){
        // Context.getDir creates the directory if needed; mkdirs is a second attempt when it still
        // does not exist.
        File destFileDir = context.getDir("datas", Context.MODE_PRIVATE);
        if (!destFileDir.exists()){
            destFileDir.mkdirs();
        }
        return destFileDir;
    }

    /**
     * The recorded version counts only while libsce.so exists. A missing file, or preferences not
     * yet initialised, gives 0.
     */
    private long getNowUsingVerCode(){
        File destFile = getDestFile(mContext, "sce");
        long nowUsingVerCode = 0;
        if (destFile.exists()){
            if (mSharedPreferences != null){
                nowUsingVerCode = mSharedPreferences.getLong("so_version_new", 0);
            }
        }
        return nowUsingVerCode;
    }

    private String getOsBit(){
        return "64";
    }

    /**
     * Builds one report object whose "el" array holds a single element. Device strings use the
     * one-argument URLEncoder.encode, which encodes with the platform default charset. Returns
     * null if a put throws JSONException.
     */
    private String getReportData(int action, int result){
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("uid", mUID);
            jsonObject.put("uuid", mUUID);
            jsonObject.put("appid", mAppId);
            jsonObject.put("appver", "");

            JSONObject element = new JSONObject();
            element.put("id", "upgrade");
            element.put("module", "sce");
            element.put("act", action);
            element.put("ret", result);
            element.put("net", mNetworkType);
            element.put("osver", URLEncoder.encode(Build.VERSION.RELEASE));
            element.put("vendor", URLEncoder.encode(Build.MANUFACTURER));
            element.put("model", URLEncoder.encode(Build.MODEL));
            element.put("lver", mLocalVerCode);
            element.put("sver", mServerVerCode);

            JSONArray elementList = new JSONArray();
            elementList.put(element);
            jsonObject.put("el", elementList);

            return jsonObject.toString();
        } catch (JSONException ignore){
        }
        return null;
    }

    /**
     * The signature is the MD5 of the seconds timestamp followed by "sce" and AVER. At 1000
     * seconds it hashes "1000sce1.0", and tm carries the same 1000. sdk is fixed at 40.
     */
    private String getRequestUrl(long requestVerCode){
        // 时间戳单位为秒
        long currentTime = System.currentTimeMillis() / 1000L;
        String u = currentTime + "sce" + AVER;
        String sign = Func.getBytesMD5(u.getBytes());
        return String.format("%s" +
                "&verCode=%s" +
                "&sdk=%s" +
                "&aver=%s" +
                "&tm=%s" +
                "&sign=%s" +
                "&osbit=%s",
                mUpgradeUrl,
                requestVerCode,
                40,
                AVER,
                currentTime,
                sign,
                getOsBit());
    }

    /**
     * Sends exactly one request report per reply. errCode 0 returns the "data" object, errCode 5
     * means no upgrade, and other codes return null. If errCode is 0 but "data" is missing,
     * getJSONObject throws and only the JSON-error report is sent.
     */
    private JSONObject parseUpgrade(String data){
        if (TextUtils.isEmpty(data)){
            LogTool.i(String.format(LOG_CONTENT, "parseUpgrade", "response data is null"));
            sendReport(ACTION_REQUEST, RESULT_REQUEST_DATA_NULL);
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int errCode = jsonObject.getInt("errCode");
            LogTool.d(String.format(LOG_CONTENT, "parseUpgrade", "response data code is: " + errCode));
            if (errCode == 0){
                JSONObject dataObject = jsonObject.getJSONObject("data");
                sendReport(ACTION_REQUEST, RESULT_REQUEST_HAS_UPGRADE);
                return dataObject;
            } else if (errCode == 5) {
                sendReport(ACTION_REQUEST, RESULT_REQUEST_NO_UPGRADE);
                return null;
            } else {
                sendReport(ACTION_REQUEST, RESULT_REQUEST_DATA_NULL);
                return null;
            }
        } catch (JSONException ignore){
            LogTool.i(String.format(LOG_CONTENT, "parseUpgrade", ignore.toString()));
            sendReport(ACTION_REQUEST, RESULT_REQUEST_JSON_ERROR);
            return null;
        }
    }

    /**
     * Only posts a message. The body is built later on the report thread, so it carries
     * mLocalVerCode and mServerVerCode as they are at handling time, not at posting time.
     */
    private void sendReport(int action, int result){
        if (mReportHandler == null || mReportUrl == null){
            return;
        }
        mReportHandler.obtainMessage(MSG_REPORT_UPGRADE, action, result).sendToTarget();
    }

    public long getBuiltinVerCode(Context context){
        return Func.getAssetsSoVersionCode(context);
    }

    /**
     * Each call starts new HandlerThreads and posts a fresh check. An empty upgradeHost falls back
     * to the backup host passed through ApiUrls.buildUrl. Without a verInfoMap, the identifiers
     * keep their previous values, which are null on the first call.
     */
    public void init(Context context,
                     int networkType,
                     String upgradeHost,
                     String reportHost,
                     Map<String, String> verInfoMap,
                     boolean isNeedUpgrade){
        mContext = context;
        mNetworkType = networkType;
        mSharedPreferences = context.getSharedPreferences("sce_config", Context.MODE_PRIVATE);
        mIsNeedUpgrade = isNeedUpgrade;
        if (TextUtils.isEmpty(upgradeHost)){
            mUpgradeUrl = ApiUrls.buildUrl(String.format(UPGRADE_URL, BACKUP_DOMAIN_HOST));
        } else {
            mUpgradeUrl = String.format(UPGRADE_URL, upgradeHost);
        }
        HandlerThread handlerThread = new HandlerThread("SceUpgradeThread");
        handlerThread.start();
        Handler handler = new UpgradeHandler(this, handlerThread.getLooper());

        if (!TextUtils.isEmpty(reportHost)){
            mReportUrl = String.format(REPORT_URL, reportHost);

            HandlerThread reportHandlerThread = new HandlerThread("SceReportThread");
            reportHandlerThread.start();
            mReportHandler = new ReportHandler(this, reportHandlerThread.getLooper());
        }

        if (verInfoMap != null && !verInfoMap.isEmpty()){
            mUID = verInfoMap.get("uid");
            mUUID = verInfoMap.get("uuid");
            mAppId = verInfoMap.get("app_id");
            mAppChannel = verInfoMap.get("app_channel");
        }
        // Posted last, so the worker thread sees every field set above, including mReportHandler
        // and the identifiers.
        handler.sendEmptyMessage(MSG_CHECK_UPGRADE);
    }

    public void setUpgradeCallback(UpgradeCallback upgradeCallback){
        mUpgradeCallback = upgradeCallback;
    }

    public void updateSceVersion(long v){
        // apply writes to disk asynchronously, but later getLong calls see the new value at once.
        mSharedPreferences.edit().putLong("so_version_new", v).apply();
    }

    /**
     * Runs checkUpgrade on the upgrade thread. It catches Throwable so a failed check does not
     * kill that thread's looper. The weak reference never clears in practice, because the static
     * INSTANCE keeps the manager reachable.
     */
    private static class UpgradeHandler extends Handler {

        private final WeakReference<SceUpgradeManager> mReference;

        UpgradeHandler(SceUpgradeManager upgradeManager, Looper looper) {
            super(looper);
            mReference = new WeakReference<>(upgradeManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null) {
                return;
            }
            SceUpgradeManager upgradeManager = mReference.get();
            if (upgradeManager == null) {
                return;
            }
            try {
                if (msg.what == MSG_CHECK_UPGRADE) {
                    upgradeManager.checkUpgrade();
                }
            } catch (Throwable ignore) {
                LogTool.e(String.format(LOG_CONTENT, "UpgradeHandler.handleMessage", ignore.toString()));
            }
        }
    }

    /**
     * Builds and sends the report on its own thread, reading mReportUrl and the version fields at
     * handling time. Throwables are only logged.
     */
    private static class ReportHandler extends Handler {

        private final WeakReference<SceUpgradeManager> mReference;

        ReportHandler(SceUpgradeManager upgradeManager, Looper looper) {
            super(looper);
            mReference = new WeakReference<>(upgradeManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null) {
                return;
            }
            SceUpgradeManager upgradeManager = mReference.get();
            if (upgradeManager == null) {
                return;
            }
            try {
                if (msg.what == MSG_REPORT_UPGRADE) {
                    String reportUrl = upgradeManager.mReportUrl;
                    String reportData = upgradeManager.getReportData(msg.arg1, msg.arg2);
                    Func.dataReport(reportUrl, reportData);
                }
            } catch (Throwable ignore) {
                LogTool.e(String.format(LOG_CONTENT, "ReportHandler.handleMessage", ignore.toString()));
            }
        }
    }

    public interface UpgradeCallback {
        void onComplete();
    }
}
