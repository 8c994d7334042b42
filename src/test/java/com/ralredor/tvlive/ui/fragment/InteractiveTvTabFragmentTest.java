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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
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
import java.util.Collections;

import stubs.server.StubServer;

/** The interactive-TV tab's voice remote page: a recognised phrase is acted on. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveTvTabFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private FragmentActivity host;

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

    /** Opens the tab's voice page and hands it the phrase as recognised speech. */
    private VoiceFragment speak(String phrase) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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
        texts.add(phrase);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        return voice;
    }

    /**
     * Without the plugin that tells a remote TV (TrackFix.isRemoteTV), the phone itself is the device;
     * a phrase that names no channel opens the search with its keyword.
     */
    @Test
    public void aPhraseSpokenOnTheVoicePageIsSearchedOnThePhone() throws Exception {
        speak("我想看纪录片");

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // the search gets the phrase without its play word
        assertEquals("纪录片", next.getStringExtra("key"));
    }

    /** A phrase naming a stored channel plays it, and the page says so in finished words. */
    @Test
    public void aChannelNamedOnTheVoicePageIsPlayed() throws Exception {
        ChannelEntity channel = CatalogueSession.channel("test-voice-1", "语音测试台");
        // a group of this test alone: the channel store outlives a test
        channel.setParentItemId("test-voice");
        CatalogueSession.awaitLeftThreads();
        DbManager.getInstance().insertAllChannelsByBatch(Collections.singletonList(channel));
        try {
            VoiceFragment voice = speak("我想看语音测试台");

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("test-voice-1", ((ChannelEntity) next.getSerializableExtra("info")).getChannelId());
            String shown = ((TextView) voice.getView().findViewById(R.id.voice_record_times)).getText().toString();
            assertFalse(shown, shown.isEmpty() || shown.contains("%"));
        } finally {
            DbManager.getInstance().delChannelsByTypeId("test-voice");
        }
    }
}
