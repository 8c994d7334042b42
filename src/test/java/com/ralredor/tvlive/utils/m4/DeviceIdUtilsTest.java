package com.ralredor.tvlive.utils.m4;

import static org.junit.Assert.assertEquals;

import com.ralredor.tvlive.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import security.sign.util.hash.SignUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void uniqueIdIsTheSignedOaidAndStaysTheSameOnceStored() {
        PreferenceStore.getInstance().setStringValue("key_local_existed_unique_id", "");
        PreferenceStore.getInstance().setStringValue("key_device_id_utils_oa_id", "oaid-1");
        String id = DeviceIdUtils.getUniqueId();
        assertEquals(SignUtil.sign("oaid-1"), id);
        PreferenceStore.getInstance().setStringValue("key_device_id_utils_oa_id", "oaid-2");
        assertEquals(id, DeviceIdUtils.getUniqueId());
        assertEquals("oaid-2", DeviceIdUtils.getOaid());
    }
}
