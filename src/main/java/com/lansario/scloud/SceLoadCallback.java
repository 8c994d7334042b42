package com.lansario.scloud;

/**
 * SceManager.initSce hands this callback to ServiceHelper.
 */
public interface SceLoadCallback {
    /**
     * 回调函数
     * @param handler port
     */
    void loadComplete(long handler);
}
