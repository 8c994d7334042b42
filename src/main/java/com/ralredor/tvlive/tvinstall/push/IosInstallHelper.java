package com.ralredor.tvlive.tvinstall.push;

import com.ralredor.tvlive.tvinstall.push.device.IosDevice;
import com.ralredor.tvlive.tvinstall.remote.http.HttpHelper;
import com.ralredor.tvlive.tvinstall.remote.http.ResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks a connected TV's receiver to install an app: POST /install on the receiver's port with
 * the APK's URL and the extra parameters. The receiver answers {"code":0} when it took the job;
 * any other code is reported as the failure code (-1 when the receiver is unreachable, -2 when
 * there is no connected device).
 */
public class IosInstallHelper {
    public static final int ERROR_UNREACHABLE = -1;
    public static final int ERROR_NO_DEVICE = -2;
    private final String port;

    private IosInstallHelper(String port) {
        this.port = port;
    }

    public static IosInstallHelper forPort(String port) {
        return new IosInstallHelper(port);
    }

    public void install(IosDevice device, String apkUrl, String data, final IosInstallCallback callback) {
        if (device == null || device.host == null) {
            callback.onFail(ERROR_NO_DEVICE);
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("url", apkUrl);
            body.put("data", data);
            if (device.info != null) {
                body.put("dnum", device.info.devNum);
            }
        } catch (Exception e) {
            callback.onFail(ERROR_UNREACHABLE);
            return;
        }
        final String url = "http://" + device.host + ":" + port + "/install";
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                HttpHelper.post(url, headers, body.toString(), "utf-8", 60, new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        callback.onFail(ERROR_UNREACHABLE);
                    }

                    @Override
                    public void onSuccess(String answer) {
                        int code = codeOf(answer);
                        if (code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(code);
                        }
                    }
                });
            }
        }, "ios-install").start();
    }

    private static int codeOf(String answer) {
        try {
            return new JSONObject(answer).optInt("code", ERROR_UNREACHABLE);
        } catch (Exception e) {
            return ERROR_UNREACHABLE;
        }
    }
}
