/*
 * Event with one final flag, set in the constructor and read through isRefreshUser.
 */
package com.ralredor.tvlive.entity;

/**
 * 刷新本地用户信息
 */
public class RefreshUserInfo {

    final boolean refreshUser;

    public RefreshUserInfo(boolean refreshUser) {
        this.refreshUser = refreshUser;
    }

    public boolean isRefreshUser() {
        return refreshUser;
    }
}
