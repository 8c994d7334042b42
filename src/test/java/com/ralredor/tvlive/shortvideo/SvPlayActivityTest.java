package com.ralredor.tvlive.shortvideo;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.SvActivity;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The vertical player, opened from a card of the short-video tab. */
@RunWith(RobolectricTestRunner.class)
public class SvPlayActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/shortvideo"));
    }

    @After
    public void stopServer() {
        ShortVideoCache.getInstance().clearCache("10000");
        server.close();
    }

    @Test
    public void playsTheTappedVideoThenTheNextOnSwipeAndPausesOnTheIcon() {
        SvPlayActivity player = openFromTheTab(1);
        waitFor(() -> player.currentVideo != null && ShareVideoContext.getPlayController2(player).isPlaying());
        assertEquals("v2", player.currentVideo.getVideoId());
        PlayerController controller = ShareVideoContext.getPlayController2(player);
        SvViewHolder holder = (SvViewHolder) player.mShortVideoRecyclerView.findViewHolderForAdapterPosition(1);
        assertSame(holder.coverContainer, controller.getVideoView().getParent());

        // Two taps: the first hides the controls, the second shows the pause icon.
        player.mShortVideoRecyclerView.getOnConsumeClickEventCallback().onSingleTapConfirmed2();
        player.mShortVideoRecyclerView.getOnConsumeClickEventCallback().onSingleTapConfirmed2();
        assertEquals(View.VISIBLE, holder.pauseIcon.getVisibility());
        holder.pauseIcon.performClick();
        assertFalse(controller.isPlaying());
        holder.pauseIcon.performClick();
        assertTrue(controller.isPlaying());

        player.mShortVideoRecyclerView.smoothScrollToPosition(2);
        waitFor(() -> "v3".equals(player.currentVideo.getVideoId()));
        waitFor(controller::isPlaying);
    }

    @Test
    public void aShortPageEndsTheFeedOfTheChannel() {
        SvPlayActivity player = openFromTheTab(0);
        waitFor(() -> player.currentVideo != null);
        RecyclerView list = player.mShortVideoRecyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !ShortVideoCache.getInstance().getChannel("10000").isEnabled());
        assertEquals(12, ShortVideoCache.getInstance().getVideos("10000").size());
    }

    @Test
    public void aDislikedVideoGivesWayToTheOneAfterIt() {
        SvPlayActivity player = openFromTheTab(1);
        waitFor(() -> player.currentVideo != null && "v2".equals(player.currentVideo.getVideoId()));
        player.findViewById(2131296692).performClick();
        idle(50);
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) player.getSupportFragmentManager().findFragmentByTag("JbDialog");
        dialog.getDialog().findViewById(2131299343).performClick();

        waitFor(() -> !"v2".equals(player.currentVideo.getVideoId()));
        assertEquals("v3", player.currentVideo.getVideoId());
        assertEquals(1, player.currentPosition);
    }

    /** Taps the card at position in the first category's grid, then opens the screen it starts. */
    private SvPlayActivity openFromTheTab(int position) {
        SvActivity tab = Robolectric.buildActivity(SvActivity.class).setup().get();
        ShortVideoHomeFragment home = (ShortVideoHomeFragment) tab.getSupportFragmentManager().findFragmentByTag("sv_fragment");
        waitFor(() -> home.getPageFragment(0) instanceof SvWtfNormalFragment && home.getPageFragment(0).getView() != null
                && card(home.getPageFragment(0).getView().findViewById(R.id.rv_container), position) != null);
        RecyclerView grid = home.getPageFragment(0).getView().findViewById(R.id.rv_container);
        card(grid, position).performClick();
        idle(50);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SvPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SvPlayActivity.class, intent).setup().get();
    }

    /** The video card at position once the page's videos are in (not the footer). */
    private static View card(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.cl_video_root_layout);
    }
}
