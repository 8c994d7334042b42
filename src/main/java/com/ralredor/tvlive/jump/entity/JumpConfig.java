package com.ralredor.tvlive.jump.entity;

/**
 * The JSON of a "wake another app" operations jump: the app's package, the link that wakes it, and
 * the apk to download (with its file name) when it is not installed. {@code enable} switches the
 * jump on. Material.checkLegal and OperateActionHandler parse it with Gson.
 */
public class JumpConfig {

    private boolean enable;
    private String pkg;
    private String url;
    private String downloadUrl;
    private String apkName;

    public boolean isEnabled() {
        return enable;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPackageName() {
        return pkg;
    }

    public String getUrl() {
        return url;
    }

    public String getWakeUpUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkName() {
        return apkName;
    }
}
