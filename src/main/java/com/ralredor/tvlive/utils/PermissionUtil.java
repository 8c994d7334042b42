package com.ralredor.tvlive.utils;

import android.app.Activity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.preference.PreferenceStore;

/**
 * Keeps the stored permission state in step with the system: check() forgets the recorded denial
 * of the phone and storage permissions once the user has granted them (in the system settings),
 * so that PermissionHelper lets the app ask again at once.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static void check(Activity activity) {
        if (activity == null) {
            return;
        }
        for (String permission : new String[]{android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (!PermissionHelper.needsPermission(permission)) {
                PreferenceStore.getInstance().removeKey("DeniedTimeKey_" + permission);
            }
        }
    }

    public static boolean isNotificationEnabled() {
        GlobalApplication app = GlobalApplication.getInstance();
        return app != null && app.isNotificationEnabled();
    }
}
