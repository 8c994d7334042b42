package com.hpplay;

/**
 * Test-mode switch of the cast library (HpplayLinkControl.setDebug): in test mode the audio
 * capture keeps PCM dumps and the app list is read from the test port of the API.
 */
public class EnvConfig {
    private static volatile boolean testMode = false;

    public static boolean getTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean mode) {
        testMode = mode;
    }
}
