package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The remote's mode choice: the picked card's mode goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class VoicePageChoiceActivityTest {

    @Test
    public void thePickedModeIsReturnedAndTheScreenCloses() {
        VoicePageChoiceActivity screen = Robolectric.buildActivity(VoicePageChoiceActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rv);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1800);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder keys = cards.findViewHolderForAdapterPosition(1);
        keys.itemView.performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(202, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("index", -1));
    }
}
