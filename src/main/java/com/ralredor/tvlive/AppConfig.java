package com.ralredor.tvlive;

/**
 * Process-wide state of the ad SDK set-up: whether each SDK has been initialised, so that it is
 * set up once.
 */
public final class AppConfig {
    /** The mediation (TT / GroMore) SDK. */
    public static volatile boolean sdkInitialized;
    public static volatile boolean fusionSdkInitialized;
    public static volatile boolean ksSdkInitialized;

    private AppConfig() {
    }

    /**
     * Forgets the set-up state when the app is closed, so that the next start sets the SDKs up
     * again.
     */
    public static void clearCache() {
        sdkInitialized = false;
        fusionSdkInitialized = false;
        ksSdkInitialized = false;
    }
}
