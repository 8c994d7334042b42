package com.ralredor.tvlive.tvinstall.other;

import android.content.Context;
import android.os.Handler;

import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.ralredor.tvlive.tvinstall.transfer.LocalTransfer;

/**
 * Installer of the "other brands" screen (Huawei, Tmall box, OPPO): those TVs take the APK through
 * the LAN file transfer service, so this is the LAN push with the screen's UI handler kept for
 * its callers.
 */
public class OtherBrandInstallPresenter extends LocalTransfer {
    private final Handler uiHandler;

    public OtherBrandInstallPresenter(Handler uiHandler, Context context, InstallCallback callback) {
        super(context, callback);
        this.uiHandler = uiHandler;
    }

}
