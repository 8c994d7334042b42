package com.ralredor.tvlive.widget.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.deviceDiag.VoiceMicroWaveDiag;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.activity.VoiceCtrlDescActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The floating voice button: shown on the screens that allow it once the switch is on; a tap opens the voice dialog. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFloatManagerTest {

    @After
    public void tearDown() {
        VoiceFloatManager.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View floatButton(android.app.Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("voice".contentEquals(String.valueOf(content.getChildAt(i).getContentDescription()))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTapOnTheFloatOpensTheVoiceDialog() {
        PreferenceStore.getInstance().putBoolean("SWITCH_VOICE_FLOAT", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceCtrlDescActivity screen = Robolectric.buildActivity(VoiceCtrlDescActivity.class).setup().get();
        View button = floatButton(screen);
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean dialog = false;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            dialog |= f instanceof VoiceMicroWaveDiag;
        }
        assertTrue(dialog);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void aTapAfterTheFirstScreenClosedAsksForTheMicrophoneOnTheScreenShown() {
        PreferenceStore.getInstance().putBoolean("SWITCH_VOICE_FLOAT", true);
        ActivityController<VoiceCtrlDescActivity> first = Robolectric.buildActivity(VoiceCtrlDescActivity.class).setup();
        first.pause().stop().destroy();
        PreferenceStore.getInstance().putBoolean("SWITCH_VOICE_FLOAT", true);
        VoiceCtrlDescActivity screen = Robolectric.buildActivity(VoiceCtrlDescActivity.class).setup().get();

        floatButton(screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof OxDialog;
        }
        assertTrue(asked);
    }

    @Test
    public void noFloatWhileTheSwitchIsOffNorOnTheSearch() {
        PreferenceStore.getInstance().putBoolean("SWITCH_VOICE_FLOAT", false);
        assertNull(floatButton(Robolectric.buildActivity(VoiceCtrlDescActivity.class).setup().get()));
        PreferenceStore.getInstance().putBoolean("SWITCH_VOICE_FLOAT", true);
        View onSearch = floatButton(Robolectric.buildActivity(SearchActivity.class).setup().get());
        assertTrue(onSearch == null || onSearch.getVisibility() != View.VISIBLE);
    }
}
