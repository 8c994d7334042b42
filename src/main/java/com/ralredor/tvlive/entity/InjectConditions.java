/*
 * Holds install and usage figures (install time, launch count, watch duration and restore count)
 * plus two flags. Gson's @SerializedName maps the JSON keys "import" and "inject" to the fields
 * isImport and isInject. "import" could not be a field name anyway, because it is a Java keyword.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InjectConditions implements Serializable {

    private long installTime;
    private int launchTimes;
    @SerializedName("import")
    private boolean isImport;
    @SerializedName("inject")
    private boolean isInject;
    private long watchDuration;
    private int restoreTimes;

    /**
     * Explicit no-arg constructor; every field starts at 0 or false.
     */
    public InjectConditions() {

    }

    public boolean isImport() {
        return isImport;
    }

    public boolean isInject() {
        return isInject;
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getLaunchTimes() {
        return launchTimes;
    }

    public int getRestoreTimes() {
        return restoreTimes;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public void setInject(boolean inject) {
        isInject = inject;
    }

    public long getWatchDuration() {
        return watchDuration;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    public void setRestoreTimes(int restoreTimes) {
        this.restoreTimes = restoreTimes;
    }

    public void setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
    }
}
