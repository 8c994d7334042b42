package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;

import stubs.server.StubServer;

/** The interactive-TV tab's voice remote page: a recognised phrase is acted on. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTvTabFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
        // the phone has microphone permission and a speech recognition service
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @After
    public void tearDown() {
        VoiceParserHelper.getInstance().clear();
        server.close();
    }

    /**
     * Without the plugin that tells a remote TV (TrackFix.isRemoteTV), the phone itself is the device;
     * a phrase that names no channel opens the search with its keyword.
     */
    @Test
    public void aPhraseSpokenOnTheVoicePageIsSearchedOnThePhone() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractiveTvTabFragment tab = new InteractiveTvTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ((ViewPager) tab.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        VoiceFragment voice = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof VoiceFragment) {
                voice = (VoiceFragment) f;
            }
        }
        assertFalse(VoiceParserHelper.getInstance().isRemoteDevice());

        voice.getView().findViewById(R.id.btn).performClick();
        Bundle results = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("我想看纪录片");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // the search gets the phrase without its play word
        assertEquals("纪录片", next.getStringExtra("key"));
    }
}
