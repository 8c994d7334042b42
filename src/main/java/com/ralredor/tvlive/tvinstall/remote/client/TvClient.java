package com.ralredor.tvlive.tvinstall.remote.client;

import com.ralredor.tvlive.tvinstall.remote.util.InstallLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Talks to the assistant service of one TV (HTTP on port 6095, path /request, the action as a
 * parameter). Answers are JSON; status 0 means done.
 */
public class TvClient {
    public static final int PORT = 6095;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_ANSWER = 2;
    private final String ip;

    private TvClient(String ip) {
        this.ip = ip;
    }

    public static TvClient create(String ip) {
        return new TvClient(ip);
    }

    public String getIp() {
        return ip;
    }

    String url() {
        return "http://" + ip + ":" + PORT + "/request";
    }

    /** Asks the TV for its assistant version and serial, on a background thread. */
    public void check(final ClientListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "getVersion");
                HttpHelper.request(url(), params, "UTF-8", new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        InstallLog.log("check " + ip + " failed: " + error);
                        listener.onError(ERROR_NETWORK, error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject o = new JSONObject(body);
                            JSONObject data = o.optJSONObject("data");
                            if (data == null) {
                                data = o;
                            }
                            InstallLog.log("check " + ip + ": " + body);
                            listener.onResult(data.optString("version"), data.optString("serial"), o.optInt("status", -1) == 0);
                        } catch (Exception e) {
                            listener.onError(ERROR_ANSWER, body);
                        }
                    }
                });
            }
        }, "tv-check").start();
    }

    /** Runs one action with its data on the TV, on a background thread. */
    public void send(final String action, final String data, final ProgressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", action);
                params.put("data", data);
                HttpHelper.request(url(), params, "UTF-8", new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        InstallLog.log(action + " failed: " + error);
                        callback.onError(ERROR_NETWORK, error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        InstallLog.log(action + ": " + body);
                        int status;
                        try {
                            status = new JSONObject(body).optInt("status", -1);
                        } catch (Exception e) {
                            status = -1;
                        }
                        if (status == 0) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(ERROR_ANSWER, body);
                        }
                    }
                });
            }
        }, "tv-send").start();
    }
}
