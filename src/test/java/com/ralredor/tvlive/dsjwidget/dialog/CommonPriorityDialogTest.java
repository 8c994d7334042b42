package com.ralredor.tvlive.dsjwidget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonPriorityDialogTest {
    private Activity activity;

    static class PriorityDialog extends CommonPriorityDialog {
        PriorityDialog(Activity activity, int priority) {
            super(activity);
            setPriority(priority);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dialogsShowInPriorityOrder() {
        PriorityDialog middle = new PriorityDialog(activity, 5);
        middle.show();
        assertTrue(middle.isShowing());

        PriorityDialog lower = new PriorityDialog(activity, 3);
        lower.show();
        assertFalse("a lower priority waits", lower.isShowing());

        PriorityDialog equal = new PriorityDialog(activity, 5);
        equal.show();
        assertTrue("an equal priority shows beside", equal.isShowing());

        PriorityDialog higher = new PriorityDialog(activity, 7);
        higher.show();
        ShadowLooper.idleMainLooper();
        assertTrue(higher.isShowing());
        assertFalse("a higher priority closes the lower", middle.isShowing());
        assertFalse(equal.isShowing());

        higher.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(CommonPriorityDialog.hasDialogShowing());
    }

    @Test
    public void priorityZeroStaysOutOfTheOrder() {
        PriorityDialog ranked = new PriorityDialog(activity, 9);
        ranked.show();
        PriorityDialog free = new PriorityDialog(activity, 0);
        free.show();
        ShadowLooper.idleMainLooper();
        assertTrue(free.isShowing());
        assertTrue(ranked.isShowing());
        ranked.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(CommonPriorityDialog.hasDialogShowing());
        free.dismiss();
    }
}
