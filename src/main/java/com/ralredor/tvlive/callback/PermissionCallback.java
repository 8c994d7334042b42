package com.ralredor.tvlive.callback;

/**
 * Result of a permission request: whether it was granted, the permission's code and the request
 * code that asked for it.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean granted, int permissionCode, int requestCode);
}
