package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;

import com.ralredor.tvlive.manager.AccountSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountSession.startServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Walk-to-earn opens with its man and dog walking. */
    @Test
    public void theWalkersWalkWhenThePageOpens() {
        StepActivity page = Robolectric.buildActivity(StepActivity.class).setup().visible().get();

        assertTrue(((AnimationDrawable) page.mManImg.getBackground()).isRunning());
        assertTrue(((AnimationDrawable) page.mDogImg.getBackground()).isRunning());
    }
}
