/*
 * Serves the installer interface by pushing an APK to a LAN device through FileTransferManager and
 * finding devices through LanDeviceScanner. The constructor installs a global transfer listener
 * that turns transfer states into one install result per push, posted through HandlerUtils.
 * connect checks the receiver port on a background AsyncTask.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralredor.tvlive.tvinstall.BaseInstaller;
import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

// 本地推送，利用TCP推送到局域网设备
public class LocalTransfer extends BaseInstaller {

    /**
     * Set by the first final state of a push and reset by install, so any later state from the
     * same push produces no second result.
     */
    private boolean transferDone;

    public LocalTransfer(Context context, InstallCallback callback) {
        super(context, callback);
        this.transferDone = false;
        // A static field, so the most recently built LocalTransfer receives every transfer state.
        FileTransferManager.listener = new FileTransferManager.TransferListener() {

            @Override
            public void onState(int state) {
                // BUSY only shows a toast, and FINISHED reports success then readiness. Any code
                // above 100, for example STATE_NO_IP 103, reports failure with that code, and
                // lower codes such as startState are ignored.
                if (state == FileTransferManager.STATE_BUSY) {
                    ToastUtil.show("已在推送中");
                } else if (state == FileTransferManager.STATE_FINISHED) {
                    if (null != listener && !transferDone) {
                        transferDone = true;
                        HandlerUtils.post(() -> {
                            listener.onInstallResult(true, -1);
                            listener.onReady(true, 0);
                        });
                    }
                } else if (state > 100) {
                    if (null != listener && !transferDone) {
                        transferDone = true;
                        HandlerUtils.post(() -> listener.onInstallResult(false, state));
                    }
                }
            }
        };
    }

    // 通过TCP推送安装包
    @Override
    public void install(String ip, String localFilePath, String packageName) {
        transferDone = false;
        File file = new File(localFilePath);
        FileBean fb = new FileBean();
        fb.filePath = localFilePath;
        String fileSize = file.length() + "";
        // Fixed to apk; the receiver's supported-type list must contain it, or the push ends with
        // STATE_UNSUPPORTED_TYPE.
        fb.extension = "apk";
        String timeStamp = file.lastModified() + "";
        fb.fileName = file.getName();
        // An empty phone name means the connect request carries no PHONENAME field.
        FileTransferManager.getInstance().sendFile(fb, "", ip);
    }

    // 是否正在扫描
    @Override
    public boolean isConnected() {

        // Reports whether a device scan is running, not a connection state.
        return LanDeviceScanner.getInstance(context).isScanning();
    }

    // connect，开启异步线程。连接服务器端地址
    @Override
    public void connect(String ip) {
        new PingTask().execute(ip);
    }

    // 开始扫描
    @Override
    public void refresh() {
        LanDeviceScanner.getInstance(context).startScan(listener);
    }

    // 停止扫描
    @Override
    public void stopScan() {
        LanDeviceScanner.getInstance(context).stopScan(true);
    }

    @Override
    public boolean isConnecting() {
        return true;
    }

    // 异步检测对端端口是否可连接
    public class PingTask extends AsyncTask<String, Void, Void> {

        protected PingTask() {
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                String host = params[0];
                Socket server = new Socket();
                // Waits up to 1000 ms for the receiver port; any Throwable, such as an
                // unresolvable host or a missing argument, is reported as false.
                server.connect(new InetSocketAddress(host, 64335), 1000);
                InputStream is = server.getInputStream();
                OutputStream os = server.getOutputStream();
                os.close();
                is.close();
                server.close();
                if (null != listener) { // 是否存在TCP连接的服务器端
                    HandlerUtils.post(() -> listener.onConnectResult(true, -1, ""));
                }
            } catch (Throwable ignored) {
                if (null != listener) {
                    HandlerUtils.post(() -> listener.onConnectResult(false, -1, ""));
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
        }

    }

}
