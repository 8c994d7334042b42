package com.lansario.lib.kt.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hollow label: its size follows its text. */
@RunWith(RobolectricTestRunner.class)
public class HollowTextViewTest {

    @Test
    public void growsWithALongerTextAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        HollowTextView label = new HollowTextView(activity);
        label.setSize(30f);
        label.setText("直播");
        FrameLayout root = new FrameLayout(activity);
        root.addView(label);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        int before = label.getWidth();

        label.setText("直播 正在播出");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(label.getWidth() > before);
        assertEquals(label.getMeasuredWidth(), label.getWidth());
    }
}
