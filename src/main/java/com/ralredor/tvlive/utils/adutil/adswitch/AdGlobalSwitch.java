/*
 * Holds the remotely configured channel and version lists that turn all ads off or the full switch
 * on, deserialized by Gson through the SerializedName keys. Each switch method checks whether
 * DeviceInfoUtil accepts the listed channels and whether the app's version code equals the listed
 * version, then caches the answer in an int state field on its first call, so setter changes made
 * after the first query are not seen.
 */
package com.ralredor.tvlive.utils.adutil.adswitch;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdGlobalSwitch implements Serializable {
    @SerializedName("closeChannels")
    private String globalCloseChannel;
    @SerializedName("closeVersions")
    private String globalCloseVersion;
    @SerializedName("switchChannels")
    private String fullChannel;
    @SerializedName("switchVersions")
    private String fullVersion;
    // 全局开关状态 -1 未计算 0 开 1 关
    private int globalState = -1;
    /**
     * Same -1/0/1 caching as globalState, but here 1 means the full switch is on.
     */
    private int fullState = -1;

    public String getFullChannel() {
        return fullChannel;
    }

    public boolean getFullSwitch() {
        // The first call stores 0 before checking, so an empty setting or an exception stays
        // cached as off; only a channel and version match stores 1 and returns true.
        if (fullState == -1) {
            fullState = 0;
        } else {
            return fullState == 1;
        }
        if (TextUtils.isEmpty(getFullChannel()) || TextUtils.isEmpty(getFullVersion())) {
            return false;
        }
        try {
            boolean isInclude = DeviceInfoUtil.isChannelAllowed(getFullChannel(), null);
            boolean isVersion = TextUtils.equals(DeviceInfoUtil.getVersionCodeSafe(GlobalApplication.getAppInstance()), getFullVersion());
            if (isInclude && isVersion) {
                fullState = 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getFullVersion() {
        return fullVersion;
    }

    public String getGlobalCloseChannel() {
        return globalCloseChannel;
    }

    public String getGlobalCloseVersion() {
        return globalCloseVersion;
    }

    // 获取全局开关
    public boolean getGlobalSwitch() {
        // Simple UI mode turns ads off before the cache is read or written, so it overrides any
        // cached state.
        if (CopyWritingManager.getInstance().isSimpleUi()){
            return false;
        }
        if (globalState == -1) {
            globalState = 0;
        } else {
            return globalState == 0 ? true : false;
        }
        // With no close channel or no close version the switch stays on (state 0); ads are closed
        // only when both the channel check and the exact version match succeed.
        if (TextUtils.isEmpty(getGlobalCloseChannel()) || TextUtils.isEmpty(getGlobalCloseVersion())) {
            return true;
        }
        try {
            boolean isInclude = DeviceInfoUtil.isChannelAllowed(getGlobalCloseChannel(), null);
            boolean isVersion = TextUtils.equals(DeviceInfoUtil.getVersionCodeSafe(GlobalApplication.getAppInstance()), getGlobalCloseVersion());
            if (isInclude && isVersion) {
                globalState = 1;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void setFullChannel(String fullChannel) {
        this.fullChannel = fullChannel;
    }

    public void setFullVersion(String fullVersion) {
        this.fullVersion = fullVersion;
    }

    public void setGlobalCloseChannel(String globalCloseChannel) {
        this.globalCloseChannel = globalCloseChannel;
    }

    public void setGlobalCloseVersion(String globalCloseVersion) {
        this.globalCloseVersion = globalCloseVersion;
    }
}
