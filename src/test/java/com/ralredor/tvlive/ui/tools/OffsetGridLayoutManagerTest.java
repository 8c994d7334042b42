package com.ralredor.tvlive.ui.tools;

import static com.ralredor.tvlive.ui.tools.ListFixture.items;
import static com.ralredor.tvlive.ui.tools.ListFixture.layOut;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffsetGridLayoutManagerTest {

    /**
     * Two columns; items 0 to 5 (rows 0 to 2) are 100 px tall and the rest 50 px. Scrolled by
     * 240 px (two 100 px rows passed, 40 px of the third hidden), then laid out again.
     */
    @Test
    public void offsetCountsEachPassedRowOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetGridLayoutManager manager = new OffsetGridLayoutManager(activity, 2);
        list.setLayoutManager(manager);
        list.setAdapter(items(40, position -> ViewGroup.LayoutParams.MATCH_PARENT, position -> position < 6 ? 100 : 50));
        layOut(list, 200, 300);
        list.scrollBy(0, 240);

        list.requestLayout();
        layOut(list, 200, 300);

        assertEquals(240, manager.computeVerticalScrollOffset(new RecyclerView.State()));
    }

    /** Two rows of 100 px wide columns scrolled sideways by 340 px: three columns passed and 40 px of the fourth hidden. */
    @Test
    public void horizontalOffsetCountsTheHiddenPartOfTheFirstColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetGridLayoutManager manager = new OffsetGridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        list.setLayoutManager(manager);
        list.setAdapter(items(40, position -> 100, position -> ViewGroup.LayoutParams.MATCH_PARENT));
        layOut(list, 500, 100);

        list.scrollBy(340, 0);

        assertEquals(340, manager.computeHorizontalScrollOffset(new RecyclerView.State()));
    }
}
