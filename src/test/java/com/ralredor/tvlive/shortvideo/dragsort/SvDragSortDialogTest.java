package com.ralredor.tvlive.shortvideo.dragsort;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ShortVideoTypeEntity;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.shortvideo.SvFragmentAdapter;
import com.ralredor.tvlive.ui.activity.SvActivity;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Sorting the short-video categories: the sort sheet of the tab, in edit mode, saved to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SvDragSortDialogTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/shortvideo"));
        ShortVideoTestData.signIn(server, "13900000001", "135790");
    }

    @After
    public void stopServer() {
        com.ralredor.tvlive.theme.LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    @Test
    public void aHiddenCategoryIsAddedAndDraggedForwardThenTheTabsFollowTheSavedOrder() throws Exception {
        SvActivity activity = Robolectric.buildActivity(SvActivity.class).setup().get();
        ShortVideoHomeFragment home = (ShortVideoHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("sv_fragment");
        waitFor(() -> home.getView() != null && tabs(home).size() == 2);

        home.getView().findViewById(R.id.shortvideo_typeimg).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View edit = dialog.findViewById(R.id.btn_edit);
        edit.performClick();
        DragSortGridView shown = dialog.findViewById(R.id.history_grid);
        DragSortGridView hidden = dialog.findViewById(R.id.recommend_grid);
        idle(100);
        tap(hidden, 0);
        idle(100);
        assertEquals(3, shown.getAdapter().getCount());
        drag(shown, 2, 1);
        edit.performClick();

        waitFor(() -> tabs(home).size() == 3);
        List<String> order = new ArrayList<>();
        for (JsonElement category : server.kept("sv-categories")) {
            order.add(category.getAsJsonObject().get("cateId").getAsString());
        }
        assertEquals(List.of("10000", "7", "3"), order);
        assertEquals(List.of("推荐", "美食", "搞笑"), tabs(home));
    }

    private static List<String> tabs(ShortVideoHomeFragment home) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = home.getView().findViewById(R.id.shortvideo_viewpager);
        if (pager.getAdapter() instanceof SvFragmentAdapter) {
            for (ShortVideoTypeEntity entity : ((SvFragmentAdapter) pager.getAdapter()).getEntities()) {
                titles.add(entity.getName());
            }
        }
        return titles;
    }

    private static void tap(DragSortGridView grid, int position) {
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(DragSortGridView grid, int from, int to) {
        View a = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View b = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        float y = a.getTop() + a.getHeight() / 2f;
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
    }
}
