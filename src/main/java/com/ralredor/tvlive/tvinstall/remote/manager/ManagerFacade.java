package com.ralredor.tvlive.tvinstall.remote.manager;

import com.ralredor.tvlive.tvinstall.remote.client.ProgressCallback;
import com.ralredor.tvlive.tvinstall.remote.client.TvClient;
import com.ralredor.tvlive.tvinstall.remote.listener.InstallListener;
import com.ralredor.tvlive.tvinstall.remote.util.InstallLog;

import org.json.JSONObject;

/** Install jobs for TVs with the assistant service: the TV downloads the APK from its URL. */
public class ManagerFacade {
    private static final ManagerFacade INSTANCE = new ManagerFacade();

    public static ManagerFacade getInstance() {
        return INSTANCE;
    }

    /** host: the TV; params: extra install parameters; apkUrl: where the TV gets the APK. */
    public void install(String host, String params, String apkUrl, final InstallListener listener) {
        JSONObject job = new JSONObject();
        try {
            job.put("url", apkUrl);
            job.put("params", params);
        } catch (Exception e) {
            listener.onFailure();
            return;
        }
        InstallLog.log("install on " + host + ": " + apkUrl);
        TvClient.create(host).send("install", job.toString(), new ProgressCallback() {
            @Override
            public void onSuccess(String data) {
                listener.onSuccess();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onFailure();
            }
        });
    }
}
