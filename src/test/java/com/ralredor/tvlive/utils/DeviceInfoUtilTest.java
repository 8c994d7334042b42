package com.ralredor.tvlive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import java.lang.reflect.Field;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {

    /** No device id leaves the app before the user agrees to the privacy protocol. */
    @Test
    public void deviceIdIsWithheldUntilPrivacyConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        try {
            forgetConsent();
            assertEquals("", DeviceInfoUtil.getDeviceId(app));

            PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
            assertEquals("a1b2c3d4", DeviceInfoUtil.getDeviceId(app));
        } finally {
            forgetConsent();
        }
    }

    /** Consent and the device id are kept for the life of the process. */
    private static void forgetConsent() throws Exception {
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", false);
        Field agreeState = PrivateProtocolDialogManager.class.getDeclaredField("agreeState");
        agreeState.setAccessible(true);
        agreeState.setInt(PrivateProtocolDialogManager.getInstance(), 0);
        GlobalApplication.extraInfo = "";
    }

    /** Server switches name the channels and versions they apply to: "all", or a "#"-separated list. */
    @Test
    public void channelAndVersionListsOfTheSwitches() {
        String saved = GlobalApplication.appChannel;
        try {
            GlobalApplication.appChannel = "xiaomi_mobile";
            assertTrue(DeviceInfoUtil.isChannelAllowed("all", null));
            assertTrue(DeviceInfoUtil.isChannelAllowed("huawei_mobile#xiaomi_mobile", null));
            assertFalse(DeviceInfoUtil.isChannelAllowed("xiaomi", null));
            assertFalse(DeviceInfoUtil.isChannelAllowed("", null));
            assertTrue(DeviceInfoUtil.isChannelAllowed("a,xiaomi_mobile", ","));
            GlobalApplication.appChannel = "";
            assertFalse(DeviceInfoUtil.isChannelAllowed("huawei_mobile", null));
        } finally {
            GlobalApplication.appChannel = saved;
        }
        String version = DeviceInfoUtil.getVersionCodeStr(RuntimeEnvironment.getApplication());
        assertTrue(DeviceInfoUtil.isVersionAllowed("1#" + version, null));
        assertFalse(DeviceInfoUtil.isVersionAllowed(version + "0", "#"));
    }
}
