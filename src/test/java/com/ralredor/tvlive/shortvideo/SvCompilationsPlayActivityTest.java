package com.ralredor.tvlive.shortvideo;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.program.SvDetailInfo;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** A short-video collection played from its own screen, and picked from its list. */
@RunWith(RobolectricTestRunner.class)
public class SvCompilationsPlayActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/shortvideo"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void playsTheCollectionAndThePickedEpisode() {
        SvCompilationsPlayActivity page = open("c1", null);
        waitFor(() -> page.currentVideo != null && ShareVideoContext.getPlayController2(page).isPlaying());
        assertEquals("cv1", page.currentVideo.getVideoId());
        assertEquals("看懂一场球", page.shortVideoNewCompilationsBtn.getText().toString());

        page.shortVideoNewCompilationsBtnLayout.performClick();
        idle(100);
        DialogFragment list = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SvCompilationsListDialog");
        RecyclerView rows = list.getDialog().findViewById(R.id.rv_sv_compilations);
        assertEquals(4, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "cv2".equals(page.currentVideo.getVideoId()));
    }

    @Test
    public void anUnknownCollectionFallsBackToTheDataHandedOver() {
        SvCollectionData handed = new SvCollectionData();
        handed.setTitle("离线合集");
        List<SvDetailInfo> videos = new ArrayList<>();
        SvDetailInfo one = new SvDetailInfo();
        one.setSvId("h1");
        one.setTitle("一");
        one.setSource("/nowhere/h1.m3u8");
        videos.add(one);
        handed.setVideos(videos);
        SvCompilationsPlayActivity page = open("missing", handed);
        waitFor(() -> "离线合集".contentEquals(((TextView) page.shortVideoNewCompilationsBtn).getText()));
        assertEquals(1, page.mShortVideoRecyclerView.getAdapter().getItemCount());
    }

    private SvCompilationsPlayActivity open(String id, SvCollectionData data) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.openSvCompilationPage(from, id, "测试", data);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(SvCompilationsPlayActivity.class, intent).setup().get();
    }
}
