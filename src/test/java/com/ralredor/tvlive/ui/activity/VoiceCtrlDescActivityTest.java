package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.server.StubServer;

/** The voice help: questions and answers from the configuration document, the hint kept for the voice page. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCtrlDescActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/cast/config"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theHelpListsTheConfiguredQuestions() throws Exception {
        CopyWritingManager.getInstance().loadCopyWritingSync();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.goRemoteCtrlDescPage(host, true);
        VoiceCtrlDescActivity help = Robolectric.buildActivity(VoiceCtrlDescActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView list = help.findViewById(R.id.rv);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        assertEquals("怎么换台？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_question)).getText().toString());
        assertEquals("你可以说：我想看中央一台", PreferenceStore.getInstance().getStringOr("HINT_VOICE", ""));
    }
}
