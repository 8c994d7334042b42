package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertNotNull;

import com.ralredor.tvlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsHisActivityTest {

    /** The leaderboard history page shows its layout (its list and title). */
    @Test
    public void showsItsLayout() {
        ChartsHisActivity activity = Robolectric.buildActivity(ChartsHisActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.rv));
        assertNotNull(activity.findViewById(R.id.title));
    }
}
