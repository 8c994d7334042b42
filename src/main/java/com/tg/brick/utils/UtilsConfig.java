package com.tg.brick.utils;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * What the brick utilities need from the app: its context, its version and whether the user has
 * agreed to the privacy protocol. The app calls init once, as early as it can.
 */
public class UtilsConfig {
    /** Tells whether the user has agreed to the privacy protocol; asked anew on every check. */
    public interface PrivacyAgreement {
        boolean isAgreed();
    }

    private static Application sAppContext;
    private static PrivacyAgreement sPrivacyAgreement;

    public static void init(Application application, PrivacyAgreement privacyAgreement) {
        sAppContext = application;
        sPrivacyAgreement = privacyAgreement;
    }

    public static Application getAppContext() {
        return sAppContext;
    }

    public static boolean isIsUserAgreePrivateProtocol() {
        PrivacyAgreement agreement = sPrivacyAgreement;
        return agreement != null && agreement.isAgreed();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private static PackageInfo getPackageInfo() {
        Application context = sAppContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
