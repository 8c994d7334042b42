package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The keyboard remote: a finger lifted on the direction pad names the key under it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeyBoardFragmentTest {

    @Test
    public void aTapOnThePadNamesItsKey() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RemoteKeyBoardFragment()).commitNow();
        View pad = host.findViewById(R.id.key_view);
        pad.layout(0, 0, 600, 600);

        assertEquals("Ok", keyAt(pad, 300, 300));
        // Off the centre, the side the tap lies towards.
        assertEquals("Left", keyAt(pad, 40, 280));
        assertEquals("Bottom", keyAt(pad, 320, 560));
    }

    private static String keyAt(View pad, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
