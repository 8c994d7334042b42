package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtdidManagerTest {

    @Test
    public void utdidIsMadeOnceAndStaysTheSame() {
        assertNull(UtdidManager.getInstance(null));
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo info = UtdidManager.getInstance(context);
        String utdid = UTDevice.getUtdid(context);
        assertEquals(24, utdid.length());
        assertEquals(utdid, info.getUtdid());
        assertEquals(utdid, UTDevice.getUtdid(context));
        assertEquals(utdid, IdentityStore.getInstance(context).getValue());
    }
}
