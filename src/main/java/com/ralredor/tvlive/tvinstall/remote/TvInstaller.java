/*
 * Adapts BaseInstaller to a TV on the network. Discovery and connection state come from the
 * ServiceManager singleton, and app installs go through ManagerFacade. Checks and requests go
 * through a TvClient that is kept per address, and reachability is tested with an HTTP ping in
 * PingTask. Results from the TvClient and ManagerFacade callbacks are delivered through
 * HandlerUtils.post. PingTask instead reports from onPostExecute after setting its fields in the
 * HTTP callback.
 */
package com.ralredor.tvlive.tvinstall.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.ralredor.tvlive.tvinstall.BaseInstaller;
import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.ralredor.tvlive.tvinstall.remote.manager.ManagerFacade;
import com.ralredor.tvlive.tvinstall.remote.listener.InstallListener;
import com.ralredor.tvlive.tvinstall.remote.service.ServiceManager;
import com.ralredor.tvlive.tvinstall.remote.client.ClientListener;
import com.ralredor.tvlive.tvinstall.remote.client.HttpHelper;
import com.ralredor.tvlive.tvinstall.remote.client.ProgressCallback;
import com.ralredor.tvlive.tvinstall.remote.client.ResponseCallback;
import com.ralredor.tvlive.tvinstall.remote.client.TvClient;
import com.ralredor.tvlive.tvinstall.remote.util.FileUtil;
import com.ralredor.tvlive.tvinstall.remote.util.InstallLog;
import com.tg.brick.utils.HandlerUtils;

import java.util.HashMap;

public class TvInstaller extends BaseInstaller {
    /**
     * Created by connectTo and reused while the address stays the same. sendRequest needs it to be
     * set already.
     */
    private TvClient client;

    public TvInstaller(Context context, InstallCallback listener) {
        super(context, listener);
        // Logging is set up before any request can call InstallLog.finish.
        InstallLog.init(context);
        ManagerFacade.getInstance();

    }

    @Override
    public void uninstall(String pkgName) {
        // pkgName is passed on as the address, so the result arrives through onCheckResult.
        connectTo(0, pkgName);
    }

    private void connectTo(int port, final String ip) {
        // Reuse the client unless it points to another address.
        if (client == null || !ip.equals(client.getIp())) {
            client = TvClient.create(ip);
        }
        client.check(new ClientListener() {

            @Override
            public void onResult(final String version, final String serial, final boolean status) {
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        // The first two arguments, true and -1, mean success with no error code,
                        // which matches the -1 used for "no error" elsewhere in this class.
                        listener.onCheckResult(true, -1, status, version);
                    });
                }
            }

            @Override
            public void onError(int error_code, final String message) {
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        listener.onCheckResult(false, error_code, false, message);
                    });
                }
            }
        });
    }

    @Override
    public void stopScan() {
        ServiceManager.getInstance(context).stopScan();
    }

    @Override
    public void start() {
        ServiceManager.getInstance(context).start(true);
    }

    @Override
    public boolean isConnecting() {
        // Returns true whatever the actual state is.
        return true;
    }

    @Override
    public boolean isConnected() {
        return ServiceManager.getInstance(context).isConnected();
    }

    @Override
    public void sendRequest(String url, String method, String params) {
        // Calling this before connectTo leaves client null and throws, and a null params also
        // throws at trim.
        String data = params.trim();
        client.send(method, data, new ProgressCallback() {
            @Override
            public void onSuccess(String data) {
                // The log is finished on both success and error, before the listener hears of the
                // outcome.
                InstallLog.finish();
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        listener.onStatus(true, -1, "");
                    });
                }
            }

            @Override
            public void onError(int error_code, final String message) {
                InstallLog.finish();
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        listener.onStatus(false, error_code, "");
                    });
                }
            }
        });
    }

    @Override
    public void refresh() {
        ServiceManager.getInstance(context).refresh(listener);
    }
    @Override
    public void connect(String ip) {
        // The ping runs on an AsyncTask background thread, and its result comes back through
        // onConnectResult.
        new PingTask().execute(ip);
    }

    @Override
    public void install(String fileType, String tvPath, final String source) {
        // The source is formatted with an empty second argument and a true flag before it is
        // handed to ManagerFacade.
        String content = FileUtil.format(source, "", true);
        ManagerFacade.getInstance().install(fileType, content, tvPath, new InstallListener() {
            @Override
            public void onFailure() {
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        // A failure reports code 0, while a success below reports -1.
                        listener.onInstallResult(false, 0);
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    HandlerUtils.post(() -> {
                        // A success fires two callbacks in order, the install result and then
                        // onReady.
                        listener.onInstallResult(true, -1);
                        listener.onReady(true, -1);
                    });
                }

            }
        });
    }

    /**
     * Holds the result of one ping in its three fields. Its defaults mean "not alive, no error".
     */
    @SuppressLint("StaticFieldLeak")
    public class PingTask extends AsyncTask<String, Void, Void> {
        private boolean alive = false;
        private String errorMessage = "";
        private int errorCode = -1;

        protected PingTask() {
        }

        public void ping(String ip) {
            // Every ping goes to port 6095 at the /request path, with the single parameter
            // action=isAlive.
            String url = "http://" + ip + ":" + 6095 + "/request";
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "isAlive");
            HttpHelper.request(url, params, "UTF-8", new ResponseCallback(){
                @Override
                public void onError(final String err) {

                    // A failed request maps to alive false with code 0 and an empty message.
                    alive = false;
                    errorCode = 0;
                    errorMessage = "";
                }

                @Override
                public void onSuccess(String resText) {
                    alive = true;
                    errorCode = -1;
                    errorMessage = "";
                }
            });
            ManagerFacade.getInstance();
        }

        @Override
        public Void doInBackground(String... params) {
            String ip = params[0];
            // Resetting alive first means the task reports "not alive" unless onSuccess sets it.
            alive = false;
            ping(ip);
            return null;
        }

        /**
         * Called back on the UI thread with the ping result.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Passes along whatever values the response callback has stored in the three fields.
            if (listener != null) {
                listener.onConnectResult(alive, errorCode, errorMessage);
            }
        }
    }
}
