/*
 * Bridges a WebView's JavaScript to native code, letting page scripts read, write and delete small
 * text-file caches, fetch a device-info string, log, report ad data and send HTTP requests.
 * Request results come back asynchronously: requestUrl sends through UrlParser, and both network
 * listeners hand the outcome to loadUlr. loadUlr picks the callback id and an optional Base64
 * step, then the three-argument loadUrl builds a script with UrlParser.buildJsScript and loads it
 * into the WebView. For the "snmi" callback that step also stores the first ad's page HTML in
 * mPage, which webViewLoadPage renders later, so webViewLoadPage does nothing until such a
 * response has arrived.
 */
package com.selnofen.admodule.js.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.selnofen.admodule.BaseWebView;
import com.selnofen.AdData;
import com.selnofen.AdReporter;
import com.selnofen.AppConfig;
import com.selnofen.Base64Util;
import com.selnofen.DeviceUtil;
import com.selnofen.FileHelper;
import com.selnofen.Logger;
import com.selnofen.NetworkRequest;
import com.selnofen.StatsReporter;
import com.selnofen.TimeoutError;
import com.selnofen.UrlParser;
import com.selnofen.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCallback {



    private static final String TAG = BaseCallback.class.getSimpleName();
    private static final String DOT_TXT = ".txt";
    protected static final String UNDEFINED = "undefined";
    public static final String ENCODE_FORMAT = "UTF-8";
    public static final String JS_INTERFACE_NAME = "AdInterface";

    public static final String KEY_IS_BROKEN = "isbroken";// 是否越狱
    public static final String KEY_APP_VERSION_CODE = "app_ver"; // 应用程序版本
    public static final String KEY_APP_VERSION_NAME = "appver"; // 应用程序版本
    public static final String KEY_APP_TOKEN = "app_key";// 应用程序appToken

    public static final String KEY_DEVICEID = "deviceid"; // 设备ID
    public static final String KEY_DMODEL = "dmodel";// 机型
    public static final String KEY_OSVERSION = "osver";// 操作系统版本
    public static final String KEY_MARKET_ID = "marketid";// 应用市场ID
    public static final String KEY_MANUFACTURER = "manufacturer";// 厂商
    public static final String KEY_PLATFORM = "platform";// 平台
    public static final String KEY_RESLEVEL = "reslevel"; // 分辨率等级
    public static final String KEY_RESOLUTION = "resolution";// 分辨率
    public static final String KEY_NETWORK = "net";// 网络
    public static final String KEY_IMSI = "imsi"; // imsi
    public static final String KEY_MAC = "mac";// MAC地址
    public static final String KEY_IMEI = "imei";// imei
    public static final String KEY_ANDROID_ID = "android_id";// android id
    public static final String KEY_PKGNAME = "pkgname";// 应用程序包名
    public static final String KEY_OPERATOR = "operator"; // 运营商代码
    public static final String KEY_IP = "ip"; // 客户端IP地址
    public static final String KEY_UUID = "uuid";
    /**
     * Built lazily by getPhoneInfo on its first call and returned unchanged afterwards; nothing in
     * this class resets it, so later changes in network, IP or operator are not reflected.
     */
    private String mDeviceInfo;
    public static final String UNKNOWN = "UNKNOWN";

    private FileHelper mFileHelper;
    /**
     * Cache directory taken once from FileHelper at construction; every cache method joins its key
     * to it, and isInCacheDir checks paths against it.
     */
    private String mFilePath;
    private BaseWebView mBaseWebView;
    protected Context mCtx;

    /**
     * HTML from the "page" field of the first ad in the last "snmi" callback; it gates
     * webViewLoadPage, and a parse failure before the assignment leaves the previous value in
     * place.
     */
    private String mPage;


    /**
     * The cache path is resolved eagerly so the cache methods need no further setup; the given
     * webView receives every generated script.
     */
    public BaseCallback(Context context, BaseWebView webView) {
        mCtx = context;
        mFileHelper = new FileHelper(mCtx);
        mFilePath = mFileHelper.getFilePath();
        mBaseWebView = webView;
    }


    /**
     * Keeps cache keys inside the cache directory: both paths are canonicalised (resolving ".."
     * and symlinks), then the target's ancestors are walked looking for the base. Example: base
     * /data/c and key "../x.txt" give /data/x.txt, whose parents /data and / never equal /data/c,
     * so false; "a/b.txt" gives /data/c/a/b.txt and matches at /data/c. A null mFilePath is
     * treated as "", and a canonicalisation failure refuses the key.
     */
    private boolean isInCacheDir(String fileName) {
        try {
            File base = new File(mFilePath == null ? "" : mFilePath).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Builds the request tag from a class name, e.g. "BaseCallback" gives "BaseCallback.getApi";
     * an empty or null name gives null.
     */
    private String getTag(String name) {
        String tag = null;

        if (!TextUtils.isEmpty(name)) {
            tag = name + ".getApi";
            return "" + tag;
        }

        return tag;
    }


    /**
     * Sends a request outcome back to the page. Type 0 is success and carries response; type 1 is
     * failure and carries its message in requestParams. The callback id is looked up per type from
     * the original spec, so success and error can go to different ids, and when there is no id for
     * that type nothing is sent.
     */
    private void loadUlr(String jsCallback, String response, String requestParams, int type) {
        String callbackId = UrlParser.getCallbackId(jsCallback, type);
        String callBackFunction = UrlParser.getCallbackName(jsCallback);

        if (type == 0 && !TextUtils.isEmpty(callbackId)) {
            if (!TextUtils.isEmpty(response)) {
                // A "base64" marker asks for the response to be decoded before delivery and a
                // "resBase64" marker asks for it to be encoded; UrlParser then confirms whether
                // the flag is really set, and otherwise the raw response passes through. Failures
                // of either step go to the error id (type 1), not the success id.
                if (jsCallback.contains("base64")) {
                    boolean isDecode = UrlParser.isBase64Response(jsCallback); // 解码
                    if (isDecode) {
                        try {
                            loadUrl(callBackFunction, callbackId, Base64Util.decode(response));
                        } catch (Exception e) {
                            loadUrl(callBackFunction, UrlParser.getCallbackId(jsCallback, 1), "base64 parse error");
                        }
                    } else {
                        loadUrl(callBackFunction, callbackId, response);
                    }
                } else if (jsCallback.contains("resBase64")) {
                    boolean isBase64 = UrlParser.isResBase64Encode(jsCallback);
                    Logger.verbose(TAG, "base64 encode");
                    if (isBase64) {
                        try {
                            String baseCodeResponse = Base64Util.encode(response);
                            Logger.verbose(TAG, "base64 result:" + baseCodeResponse);
                            loadUrl(callBackFunction, callbackId, baseCodeResponse);
                        } catch (Exception e) {
                            loadUrl(callBackFunction, UrlParser.getCallbackId(jsCallback, 1), "base64 encode error");
                        }
                    } else {
                        loadUrl(callBackFunction, callbackId, response);
                    }
                } else {
                    loadUrl(callBackFunction, callbackId, response);
                }
            } else {
                // An empty success body is delivered to the error callback with a fixed message
                // instead.
                loadUrl(callBackFunction, UrlParser.getCallbackId(jsCallback, 1), "response is null");
            }
        } else if (1 == type && !TextUtils.isEmpty(callbackId)) {
            if (!TextUtils.isEmpty(requestParams)) {
                loadUrl(callBackFunction, callbackId, requestParams);
            } else {
                loadUrl(callBackFunction, callbackId, "request is null");
            }
        }
    }


    /**
     * Another delivery path: takes the success or error function name from a JSON callback spec
     * through getJsCallBackResult and calls it with callbackMethod as a single quoted argument.
     * Nothing is loaded when either value is empty.
     */
    private void loadUrl(String callbackMethod, String jsCallbackResponse, int type) {
        String jsCallback = getJsCallBackResult(jsCallbackResponse, type);

        if (!TextUtils.isEmpty(callbackMethod) && !TextUtils.isEmpty(jsCallback)) {
            String replaceJson = getJsMethod(jsCallback, callbackMethod);
            Logger.debug("requestUrl", "{requestUrl loadUrl} : " + replaceJson);
            mBaseWebView.loadUrl(replaceJson);
        }
    }

    /**
     * Builds the script for one callback and loads it. For the "snmi" function the response is not
     * passed through: the "page" of the first element of its "ads" array is stored in mPage, and
     * the callback receives "true" when a page was found, or "false" when it was not or on any
     * parse failure. Other exceptions are reported as an "exception_log" stat instead of being
     * thrown, since this runs inside request listeners.
     */
    @SuppressLint("NewApi")
    private void loadUrl(String functionName, String callbackWord, String callbackParams) {
        try {
            StringBuilder builder = new StringBuilder();
            if (functionName.equals("snmi")) {
                try {
                    JSONObject implJson = new JSONObject(callbackParams);
                    JSONArray adArray = implJson.getJSONArray("ads");
                    JSONObject implObj = adArray.getJSONObject(0);
                    mPage = implObj.optString("page");
                    if (!TextUtils.isEmpty(mPage)) {
                        builder.append(UrlParser.buildJsScript(callbackWord, "true"));
                    } else {
                        builder.append(UrlParser.buildJsScript(callbackWord, "false"));
                    }
                } catch (Exception e) {
                    builder.append(UrlParser.buildJsScript(callbackWord, "false"));
                }
            } else {
                builder.append(UrlParser.buildJsScript(callbackWord, callbackParams));
            }

            Logger.debug(TAG, "[loadUrl :]" + builder.toString());
            if (mBaseWebView != null) {
                final String javascript = builder.toString();
                if (!TextUtils.isEmpty(javascript)) {
                    Logger.debug(TAG, "[loadUrl javascript]");
                    mBaseWebView.loadUrl(javascript);
                }
            }
        } catch (Exception e) {
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("position", "js callback");
            errorMap.put("errorstr", e.getMessage());
            StatsReporter.report(mCtx, "exception_log", errorMap);
        }
    }

    /**
     * Reads the cache file named key + ".txt". It returns the string "undefined", not null, when
     * the key escapes the cache directory or readCache gives an empty value, so JS always gets a
     * defined string. A null key throws from the StringBuilder constructor.
     */
    @JavascriptInterface
    public String getDataCache(String param) {
        String ret = UNDEFINED;

        String fileName = new StringBuilder(param).append(DOT_TXT).toString();
        if (!isInCacheDir(fileName)) {
            return ret;
        }
        String value = mFileHelper.readCache(mFilePath, fileName);
        if (!TextUtils.isEmpty(value)) {
            ret = value;
        }
        Logger.info(TAG, "[getDataCache] key:" + param + " value:" + ret);
        return ret;
    }


    /**
     * Picks a function name from a spec such as {"success":"onOk","error":"onFail"}: type 0 gives
     * "onOk" and any other type gives "onFail". The raw text must contain "success", or null is
     * returned even for type 1; malformed JSON also gives null, and a missing key gives "" from
     * optString.
     */
    public String getJsCallBackResult(String json, int type) {
        String result = null;

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (json.contains("success")) {
            try {
                JSONObject paramsJson = new JSONObject(json);
                if (0 == type) {
                    result = paramsJson.optString("success");
                } else {
                    result = paramsJson.optString("error");
                }
            } catch (JSONException e) {
            }
        }

        return result;
    }

    /**
     * Example: ("cb", "x") gives javascript:cb('x'); the argument is inserted as-is, so it must
     * not contain a single quote if the script is to parse.
     */
    public String getJsMethod(String jsCallback, String callbackMethod) {

        return "javascript:" + jsCallback + "(" + "'" + callbackMethod
                + "'" + ");";
    }

    /**
     * Gathers device, app, display and network identifiers into a map and passes it to
     * DeviceUtil.buildDeviceInfo, caching the result; later calls return the cached string without
     * reading anything again.
     */
    @JavascriptInterface
    public String getPhoneInfo() {
        if (mDeviceInfo == null) {

            try {
                mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            int w = displayMetrics.widthPixels;
            int h = displayMetrics.heightPixels;

            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("[getPhoneInfo] ");
            infoBuilder.append("density").append(":").append(displayMetrics.density).append("\n");
            infoBuilder.append("densityDpi").append(":").append(displayMetrics.densityDpi).append("\n");
            infoBuilder.append("w").append(":").append(w).append("\n");
            infoBuilder.append("h").append(":").append(h).append("\n");
            Logger.info(TAG, infoBuilder.toString());

            HashMap<String, String> map = new HashMap<>();
            // deviceid is always sent as "0".
            map.put(KEY_DEVICEID, String.valueOf(0));
            map.put(KEY_APP_TOKEN, AppConfig.getAppKey());
            map.put(KEY_UUID, DeviceUtil.getUuid(mCtx));
            // Spaces are stripped from the model, e.g. "Pixel 7" becomes "Pixel7".
            map.put(KEY_DMODEL, android.os.Build.MODEL.replace(" ", ""));
            map.put(KEY_APP_VERSION_NAME, DeviceUtil.getAppVersion(mCtx));
            map.put(KEY_OSVERSION, android.os.Build.VERSION.RELEASE);
            map.put(KEY_PLATFORM, "android");
            map.put(KEY_MANUFACTURER, android.os.Build.MANUFACTURER);
            // Height comes first: a screen 1080 wide and 2400 high gives "2400x1080".
            map.put(KEY_RESOLUTION, h + "x" + w);
            // Level 3 when the pixel count reaches 480*320 = 153600, else 2; e.g. 1080*2400 =
            // 2592000 gives 3, and 320*240 = 76800 gives 2.
            int rs = (w * h) >= (480 * 320) ? 3 : 2;
            map.put(KEY_RESLEVEL, rs + "");
            map.put(KEY_NETWORK, DeviceUtil.getNetworkType(mCtx));
            TelephonyManager tm = (TelephonyManager) mCtx
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // Reading the subscriber ID needs phone-state permission; without it the
            // SecurityException leaves a null imsi entry instead of failing the whole call.
            try {
                map.put(KEY_IMSI, tm.getSubscriberId());
            } catch (SecurityException e) {
                map.put(KEY_IMSI, null);
            }
            String mac = DeviceUtil.getMacAddress(mCtx);
            map.put(KEY_MAC, mac);
            String androidID = DeviceUtil.getAndroidId(mCtx);
            map.put(KEY_ANDROID_ID, androidID);
            map.put(KEY_IMEI, DeviceUtil.getImei(mCtx));
            map.put(KEY_MARKET_ID, DeviceUtil.getMarketId(mCtx));

            map.put(KEY_PKGNAME, mCtx.getPackageName());
            map.put(KEY_IP, DeviceUtil.getIp(mCtx));
            // areaCode is added only when non-empty, and DeviceUtil.getAreaCode is called once for
            // the check and once for the value.
            if(!TextUtils.isEmpty(DeviceUtil.getAreaCode(mCtx))){
                map.put("areaCode", DeviceUtil.getAreaCode(mCtx));
            }
            map.put(KEY_OPERATOR, DeviceUtil.getOperator(mCtx));
            map.put(KEY_IS_BROKEN, String.valueOf(DeviceUtil.isBroken()));// 是否越狱
            mDeviceInfo = DeviceUtil.buildDeviceInfo(map);
        }
        return mDeviceInfo;
    }


    /**
     * Turns the "headers" object of a JSON request spec into a string map, each value converted
     * through optString. Returns null for empty input, for text without the word "headers", or for
     * malformed JSON.
     */
    public Map<String, Object> getRequestHeadParams(String jsonUrl) {

        if (TextUtils.isEmpty(jsonUrl)) {
            return null;
        }

        Logger.debug("TAG", "jsonUrl \uff1a\u3000" + jsonUrl);

        if (jsonUrl.contains("headers")) {
            Logger.debug("TAG", "jsonUrl \uff1a\u3000" + "headers");
            Map<String, Object> headersMap = new HashMap<>();
            try {
                JSONObject headersJson = new JSONObject(jsonUrl);
                JSONObject headJson = headersJson.optJSONObject("headers");
                Iterator<String> iterator = headJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headJson.optString(key);
                    headersMap.put(key, value);
                }
                Logger.debug("TAG", "jsonUrl \uff1a\u3000" + "执行");
            } catch (JSONException e) {
                Logger.debug("TAG", "jsonUrl \uff1a\u3000" + "异常");
                return null;
            }
            Logger.debug("TAG", "jsonUrl \uff1a\u3000" + "返回");
            return headersMap;
        } else {
            return null;
        }
    }

    /**
     * Flattens a JSON object into a query string in the order keys() yields: {"a":1,"b":"x"} gives
     * a=1&b=x. Keys and values are appended as-is, without URL encoding, and empty input,
     * malformed JSON or {} give "".
     */
    public String getRequestParams(String jsonUrl) {
        String keyString = "";

        if (TextUtils.isEmpty(jsonUrl)) {
            return keyString;
        }

        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject paramsJson = new JSONObject(jsonUrl);

            Iterator<String> keys = paramsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = paramsJson.optString(key);

                stringBuilder.append(key).append("=").append(value).append("&");
            }
            int length = stringBuilder.toString().length();
            // drop the trailing "&"; an empty object yields no parameters
            keyString = length > 0 ? stringBuilder.toString().substring(0, length - 1) : "";
            Logger.debug("requestUrl", "request : " + keyString);
        } catch (JSONException e) {
            return "";
        }

        if (TextUtils.isEmpty(keyString)) {
            keyString = "";
        }
        return keyString;
    }

    /**
     * Returns the "timeout" field as a string, e.g. {"timeout":5000} gives "5000". Empty input,
     * text without the word, or a parse failure give null, while text that mentions the word but
     * has no such key gives "".
     */
    public String getTimeOut(String jsonUrl) {
        String timeOut = null;

        if (TextUtils.isEmpty(jsonUrl)) {
            return timeOut;
        }

        if (jsonUrl.contains("timeout")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonUrl);
                timeOut = jsonObject.optString("timeout");
            } catch (JSONException e) {
            }

        }
        return timeOut;
    }

    /**
     * Lets page scripts write an event and a result to the debug log.
     */
    @JavascriptInterface
    public void log(String event, String value) {
        Logger.debug(TAG, "event : " + event + ",result : " + value);
    }


    /**
     * Returns false without touching the disk when the key escapes the cache directory; otherwise
     * returns the result of FileHelper.deleteFile.
     */
    @JavascriptInterface
    public boolean removeDataCache(String key) {
        boolean ret = false;
        String fileName = new StringBuilder(key).append(DOT_TXT).toString();
        if (!isInCacheDir(fileName)) {
            return ret;
        }
        ret = mFileHelper.deleteFile(mFilePath, fileName);
        Logger.info(TAG, "[removeDataCache] key:" + key + " ret:" + ret);
        return ret;
    }

    /**
     * Passes the string to AdReporter with every other argument empty; requestUrl also uses it for
     * URLs that carry no success callback id.
     */
    @JavascriptInterface
    public void reportAdData(String processId) {
        Logger.info(TAG, "requestUrl reportAdData url:" + processId);
        AdReporter.report(processId, 0, null, null, null, false, null);
    }


    /**
     * Entry point for page-started HTTP: the argument is a request spec that UrlParser parses for
     * method type, target, parameters, headers, callbacks and timeout. With no success callback id
     * the target is only reported through reportAdData and no request is sent. Otherwise the
     * request is sent asynchronously, and both listeners give loadUlr the original spec so
     * callback ids can be resolved again. An empty target reports "url is null" to the error
     * callback.
     */
    @JavascriptInterface
    public void requestUrl(final String url) {
        Logger.info(TAG, "requestUrl urlParams" + url);

        int type = UrlParser.getRequestType(url);
        String targetUrl = UrlParser.getTargetUrl(url, type);

        UrlParser.getCallbackName(url);

        if (!TextUtils.isEmpty(targetUrl)) {

            String callbackId = UrlParser.getCallbackId(url, 0);
            if (TextUtils.isEmpty(callbackId)) {
                reportAdData(targetUrl);
                return;
            }


            String tag = getTag(getClass().getSimpleName());
            Map<String, Object> requsetParams = UrlParser.parseRequestParams(type, url);
            Map<String, Object> headers = UrlParser.getHeaders(url);
            // The Host header comes from the target URL and replaces any Host the spec supplied.
            headers.put("Host", UrlParser.getHost(targetUrl));

            UrlParser.sendRequest(targetUrl, type, requsetParams, headers, new NetworkRequest.SuccessListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Logger.info(TAG, "requestUrl onSuccess:" + response);
                            loadUlr(url, response, null, 0);
                        }
                    },
                    new NetworkRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.debug(TAG, "[requestUrl.getDataFromDns.onErrorResponse]");
                            // Timeouts are told apart so the page receives "timeout" instead of
                            // the generic "error".
                            if (error instanceof TimeoutError) {
                                loadUlr(url, null, "timeout", 1);
                            } else {
                                loadUlr(url, null, "error", 1);
                            }
                        }
                    }, false, null, tag, getTimeOut(url), true);
            return;
        } else {
            loadUlr(url, null, "url is null", 1);
        }
    }

    /**
     * Replaces the cache file for a key: any existing file is deleted, created again, then written
     * with value. Keys that escape the cache directory are ignored without notice, and a
     * createFile IOException is only printed while the write is still attempted.
     */
    @JavascriptInterface
    public void setDataCache(String key, String value) {
        Logger.info(TAG, "[setDataCache] key:" + key + " json:" + value);
        String fileName = new StringBuilder(key).append(DOT_TXT).toString();
        if (!isInCacheDir(fileName)) {
            return;
        }
        mFileHelper.deleteFile(mFilePath, fileName);
        try {
            mFileHelper.createFile(mFilePath, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mFileHelper.writeFile(value, mFilePath, fileName);
    }

    /**
     * Renders the page HTML captured by the last "snmi" callback, tagging the view with adData and
     * pageTag first. It does nothing without a WebView or before mPage is set. post() moves the
     * work to the view's UI thread, where WebView calls must run, and mPage is read when the
     * runnable runs, not when it is posted.
     */
    public void webViewLoadPage(final AdData adData, final String pageTag) {
        if (null != mBaseWebView && !TextUtils.isEmpty(mPage)) {

            mBaseWebView.post(new Runnable() {
                @Override
                public void run() {
                    mBaseWebView.setAd(adData, true, pageTag);
                    mBaseWebView.loadDataWithBaseURL(null, mPage, "text/html", "utf-8", null);
                }
            });

        }
    }
}
