/*
 * Lazily created singleton that performs analytics SDK setup as a LifecycleListener. Each resume
 * call runs the whole initialization, while pause does nothing and isActive always reports false.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.lifecycle.LifecycleListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.union.UMUnionSdk;

import org.json.JSONObject;

public class UmengManager implements LifecycleListener {
    private static UmengManager instance;

    private UmengManager() {
    }

    /**
     * Creates the single instance on first call, checking again under the class lock.
     */
    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    @Override // com.ralredor.tvlive.utils.lifecycle.LifecycleListener
    public void resume() {
        UMConfigure.setLogEnabled(false);
        // preInit runs before init, both with the application context, the same key and
        // GlobalApplication.appChannel.
        UMConfigure.preInit(GlobalApplication.appContext, "YOUR_UMENG_APP_KEY", GlobalApplication.appChannel);
        UMConfigure.init(GlobalApplication.appContext, "YOUR_UMENG_APP_KEY", GlobalApplication.appChannel, 1, "YOUR_UMENG_MESSAGE_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        UMConfigure.setProcessEvent(true);
        JSONObject commonConfig = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        // The ad SDK is opt-in: a missing common_config_v3 object, or a missing or false
        // open_um_ad_sdk, leaves it uninitialized.
        boolean openUmAdSdk = commonConfig != null && commonConfig.optBoolean("open_um_ad_sdk", false);
        if (openUmAdSdk) {
            UMUnionSdk.init(GlobalApplication.appContext);
        }
    }

    @Override // com.ralredor.tvlive.utils.lifecycle.LifecycleListener
    public void pause() {

    }

    @Override // com.ralredor.tvlive.utils.lifecycle.LifecycleListener
    public boolean isActive() {
        // Always false, whatever resume has done.
        return false;
    }
}
