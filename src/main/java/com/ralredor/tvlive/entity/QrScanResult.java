/*
 * Holds two flags from a QR scan. The constructor sets them together, and setters can change them
 * later; there is no other state.
 */
package com.ralredor.tvlive.entity;

public class QrScanResult {
    private boolean isHandled;//是否处理
    private boolean isWx;//是否是微信二维码

    public QrScanResult(boolean isHandled, boolean isWx) {
        this.isHandled = isHandled;
        this.isWx = isWx;
    }

    public boolean isHandled() {
        return isHandled;
    }

    public boolean isWx() {
        return isWx;
    }

    public void setHandled(boolean handled) {
        isHandled = handled;
    }

    public void setWx(boolean wx) {
        isWx = wx;
    }
}
