/*
 * Installer that works with a service on port 1993 of a TV reached by IP. Scanning is passed to an
 * IosClient created on that port. connect posts a fixed device name to the TV's connect endpoint
 * on a background thread and turns the returned data object into the stored IosDevice. install
 * hands that stored device to the port's IosInstallHelper, so connect has to succeed before
 * install has a device to use.
 */
package com.ralredor.tvlive.tvinstall.ios;

import android.content.Context;

import com.ralredor.tvlive.tvinstall.BaseInstaller;
import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.ralredor.tvlive.tvinstall.push.device.IosClient;
import com.ralredor.tvlive.tvinstall.push.device.IosDevice;
import com.ralredor.tvlive.tvinstall.push.device.IosDeviceInfo;
import com.ralredor.tvlive.tvinstall.remote.http.HttpHelper;
import com.ralredor.tvlive.tvinstall.remote.http.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IosInstaller extends BaseInstaller {
    /**
     * Replaced only after a connect whose response holds a data object, and stays null until the
     * first one.
     */
    private IosDevice device = null;
    /**
     * Owns scanning and the connection state that isConnected reports.
     */
    private IosClient client = null;


    public IosInstaller(Context context, InstallCallback listener) {
        super(context, listener);
        // The same port number is used in connect's URL and in install, so all three must agree.
        client = new IosClient(context, 1993);
    }

    @Override
    public void install(String host, String path, String data) {
        com.ralredor.tvlive.tvinstall.push.IosInstallHelper.forPort(String.valueOf(1993)).install(device, path, data, new com.ralredor.tvlive.tvinstall.push.IosInstallCallback() {
            @Override
            public void onFail(int code) {
                if (listener != null) {
                    listener.onInstallResult(false, code);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onInstallResult(true, -1);
                    // onReady follows only a successful install.
                    listener.onReady(true, -1);
                }
            }
        });
    }

    @Override
    public boolean isSupported() {
        // Returns false even though InstallerHelper would report true.
        return false;
    }

    @Override
    public boolean isConnected() {
        // Comes from the client's state, while connect here only sets device.
        return client.isConnected();
    }

    @Override
    public boolean isConnecting() {
        // Returns false even while connect's thread is running.
        return false;
    }

    @Override
    public void connect(String ip) {
        // Runs the HTTP request off the calling thread, so connect returns before any result is
        // reported.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://" + ip + ":1993/connect";
                HashMap<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                // Fixed request headers sent with every connect.
                headers.put("User-Agent", " Mozilla/5.0 (iPhone; CPU iPhone OS 16_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 MicroMessenger/8.0.33(0x18002125) NetType/WIFI Language/zh_CN");
                JSONObject object = new JSONObject();
                // The catch only logs the error. The request is still sent with whatever the
                // object holds.
                try {
                    object.put("devName", "iPhone 14 Pro<iPhone15,2>");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpHelper.post(url, headers, object.toString(), "utf-8", 60, new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        // Request errors are reported the same way as parse failures: type 0 and
                        // an empty message.
                        if (listener != null) {
                            listener.onConnectResult(false, 0, "");
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        try {
                            // A body that is not valid JSON throws here and is reported as a
                            // failed connect.
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject bodyObject = jsonObject.getJSONObject("data");
                            // A body without a data object throws, and the connect is reported
                            // failed below; the previous device is kept.
                            if (bodyObject != null) {
                                // Built fresh on each successful parse, so no field carries over
                                // from an earlier device.
                                device = new IosDevice();
                                IosDeviceInfo info = new IosDeviceInfo();
                                // Each key is read in its own try block, so a missing or mistyped
                                // key leaves that field unset and the remaining keys are still
                                // read.
                                try {
                                    String appname = bodyObject.getString("appname");
                                } catch (Throwable e) {
                                }
                                try {
                                    int appstate = bodyObject.getInt("appstate");
                                } catch (Throwable e) {
                                }
                                try {
                                    info.devMark = bodyObject.getString("devMark");
                                } catch (Throwable e) {
                                }
                                try {
                                    info.devModel = bodyObject.getString("devmodel");
                                } catch (Throwable e) {
                                }
                                try {
                                    info.devNum = bodyObject.getString("dnum");
                                } catch (Throwable e) {
                                }
                                try {
                                    int installState = bodyObject.getInt("installState");
                                } catch (Throwable e) {
                                }
                                try {
                                    int installVercode = bodyObject.getInt("installVercode");
                                } catch (Throwable e) {
                                }
                                try {
                                    int localVercode = bodyObject.getInt("localVercode");
                                } catch (Throwable e) {
                                }
                                try {
                                    int num = bodyObject.getInt("num");
                                } catch (Throwable e) {
                                }
                                try {
                                    info.pkgName = bodyObject.getString("pkgName");
                                } catch (Throwable e) {
                                }
                                try {
                                    int progress = bodyObject.getInt("progress");
                                } catch (Throwable e) {
                                }
                                try {
                                    int state = bodyObject.getInt("state");
                                } catch (Throwable e) {
                                }
                                try {
                                    int upVercode = bodyObject.getInt("upVercode");
                                } catch (Throwable e) {
                                }

                                // The display name is the model string read from "devmodel".
                                device.name = info.devModel;
                                // The host is the IP that connect was called with, and the port is
                                // the fixed 1993.
                                device.host = ip;
                                device.port = 1993;
                                device.info = info;
                            }
                        } catch (Throwable e) {
                            if (listener != null) {
                                listener.onConnectResult(false, 0, "");
                            }
                            // Returning here stops the success report below from following a
                            // failure.
                            return;
                        }
                        // Reported as long as the data object was present, even if none of its
                        // keys could be read.
                        if (listener != null) {
                            listener.onConnectResult(true, -1, "");
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    public void refresh() {
        // Passes the listener, which is also a ScanListener, so scan results reach the same
        // callback as the install results.
        client.refresh(listener);
    }

    @Override
    public void stopScan() {
        client.stop();
    }

    @Override
    public void start() {
        // Replaces BaseInstaller's refresh-based start by starting the client directly.
        client.start(true);
    }

}
