package com.ralredor.tvlive.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void valuesAreKeptForANewInstanceUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper first = new PrefsHelper(context, "USER_INFO");
        first.putString("nick_name", "张三");
        first.putInt("CategoryIndex", 3);
        first.putBoolean("needToUpdate", true);

        PrefsHelper second = new PrefsHelper(context, "USER_INFO");
        assertEquals("张三", second.getString("nick_name", "未登录"));
        assertEquals(3, second.getInt("CategoryIndex", 2));
        assertTrue(second.getBoolean("needToUpdate"));
        assertEquals("", second.getString("open_id"));

        assertTrue(second.clear());
        PrefsHelper third = new PrefsHelper(context, "USER_INFO");
        assertEquals("未登录", third.getString("nick_name", "未登录"));
        assertFalse(third.getBoolean("needToUpdate"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileNeedsAName() {
        new PrefsHelper(RuntimeEnvironment.getApplication(), "");
    }
}
