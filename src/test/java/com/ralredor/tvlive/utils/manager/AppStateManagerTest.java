package com.ralredor.tvlive.utils.manager;

import static org.junit.Assert.assertEquals;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStateManagerTest {

    /** After a reboot the sensor starts again from zero; its new reading adds to the day's count. */
    @Test
    public void aRebootLaterTheSameDayKeepsTheStepsCountedBeforeIt() {
        // Read earlier today: the sensor stood at 10000, of which 800 steps were today's.
        PreferenceStore store = PreferenceStore.getInstance();
        store.putLong("STEP_TIME_LAST_READ", DateUtil.getCurrentServerTime());
        store.putFloat("STEP_TOTAL_LAST_READ", 10000f);
        store.putInt("STEP_COUNT_LAST_READ", 800);

        assertEquals(1700, GlobalApplication.getInstance().getTaskManager().computeStepCount(900f));
    }
}
