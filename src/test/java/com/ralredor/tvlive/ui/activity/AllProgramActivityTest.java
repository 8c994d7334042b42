package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.livevideo.LiveChannelProgramActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The program library: the programs of the first type and category; a tapped program opens its page with its details. */
@RunWith(RobolectricTestRunner.class)
public class AllProgramActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueSession.startServer();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void listsTheProgramsOfACategoryAndOpensOne() throws Exception {
        AllProgramActivity page = Robolectric.buildActivity(AllProgramActivity.class).setup().visible().get();
        // 电视剧 / 古装: 山海之间 and 长安旧事
        assertTrue(CatalogueSession.await(() -> page.mProgramListView.getAdapter().getItemCount() == 2
                && page.mProgramListView.findViewHolderForAdapterPosition(1) != null));

        page.mProgramListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent program = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveChannelProgramActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("p3", program.getStringExtra("programId"));

        // the program's page shows its details from the server
        LiveChannelProgramActivity programPage = Robolectric.buildActivity(LiveChannelProgramActivity.class, program).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> shows(programPage.getWindow().getDecorView(), "导演: 李四")));
    }

    @Test
    public void showsTheNoResultRowAboveTheProgramsWhenOpenedWithoutAProgram() throws Exception {
        // as a video's program check opens it when the program has no id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllProgramActivity.class).putExtra("isHasProgramId", false);
        AllProgramActivity page = Robolectric.buildActivity(AllProgramActivity.class, intent).setup().visible().get();
        assertTrue(CatalogueSession.await(() -> page.mProgramListView.getAdapter().getItemCount() == 3));
        assertEquals(2, page.mProgramListView.getAdapter().getItemViewType(0));
        assertEquals(0, page.mProgramListView.getAdapter().getItemViewType(1));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
