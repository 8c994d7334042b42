/*
 * Builds the mediation SDK configuration from caller-supplied user id, channel, version and app
 * name, then starts the SDK once per process. Callers set the fields through the setters and then
 * call init. buildAdConfig reads those fields at that moment, so setters called after init do not
 * reach the SDK. A static flag in AppConfig guards init, so any later call on any instance returns
 * without touching the SDK. A local JSON config from the app's assets is attached when it can be
 * read and parsed.
 */
package com.ralredor.tvlive.ad.mediation;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMLocation;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.ralredor.tvlive.AppConfig;
import com.ralredor.tvlive.utils.DownloadFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkInitializer {
    /**
     * Set by init just before buildAdConfig runs, which needs it to read the asset file.
     */
    private Context context;
    /**
     * These fields default to empty strings, so values the caller never sets reach the SDK as
     * empty text rather than null.
     */
    private String userId = "";
    private String channel = "";
    private String version = "";
    private String appName = "";

    /**
     * Combines the segment info, the optional local config and fixed Pangle and privacy options
     * into one GMAdConfig. It reads the current field values, so the setters must run before it.
     */
    private GMAdConfig buildAdConfig(){
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        //用户ID
        userInfoForSegment.setUserId(userId);
        //用户性别
        userInfoForSegment.setGender("unknown");
        //渠道
        userInfoForSegment.setChannel(channel);
        // The sub-channel is derived from the channel: channel "store" gives "store_Dsj", and an
        // unset channel gives just "_Dsj".
        userInfoForSegment.setSubChannel(channel + "_Dsj");
        //用户年龄
        userInfoForSegment.setAge(999);
        //用户等级
        userInfoForSegment.setUserValueGroup("user_value_group");
        //自定义信息
        Map<String,String> customInfos = new HashMap<>();
        // Channel and version are repeated as custom key-value pairs, and an unset version is sent
        // as an empty string.
        customInfos.put("channel", channel);
        customInfos.put("version", version);
        userInfoForSegment.setCustomInfos(customInfos);

        // Stays null when the asset is missing, empty or not valid JSON; in that case no local
        // config is attached below.
        JSONObject cfg = null;

        // Throwable is caught so that a read or parse failure only prints a stack trace and
        // initialization goes on without the local config.
        try {
            String localCfg = DownloadFileUtils.readAssetFile(context, "site_config_5012880.json");
            // An empty string is treated like a missing file, because new JSONObject would throw
            // on it.
            if(localCfg != null && localCfg.length() > 0){
                cfg = new JSONObject(localCfg);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        GMAdConfig.Builder builder = new GMAdConfig.Builder()
                .setAppId("YOUR_GROMORE_APP_ID")
                .setAppName(appName)
                .setDebug(false)
                .setPublisherDid(userId)
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(false)
                        .setDirectDownloadNetworkType(4, 3, 5)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public GMLocation getTTLocation() {
                        return super.getTTLocation();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean appList() {
                        return super.appList();
                    }
                });

        // The local config is applied only when the asset was read and parsed.
        if(cfg != null){
            builder.setCustomLocalConfig(cfg);
        }
        return builder.build();
    }

    public void init(Context context){
        // This is a static flag shared across instances, so once any instance has initialized the
        // SDK, later calls return at once, even with different field values.
        if(AppConfig.sdkInitialized){
            return;
        }
        this.context = context;
        GMMediationAdSdk.initialize(context, buildAdConfig());
        // The flag is set only after initialize returns. If initialize throws, the flag stays
        // false and a later call tries again.
        AppConfig.sdkInitialized = true;
    }

    /**
     * Sets the name that buildAdConfig passes to setAppName; it must be called before init to take
     * effect.
     */
    public void setAppName2(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
